// Stand-in for Brigadier's LiteralArgumentBuilder: builds a literal command node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.function.Predicate;

/**
 * Unlike Brigadier's builder, this stub has no then(), redirect or fork, so each node it builds
 * has no children.
 */
public class LiteralArgumentBuilder<S> {
    private final String literal;
    private Predicate<S> requirement = s -> true;
    private Command<S> command;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    public LiteralArgumentBuilder<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    public LiteralArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public LiteralCommandNode<S> build() {
        return new LiteralCommandNode<>(literal, requirement, command);
    }
}
