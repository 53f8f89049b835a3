// Stand-in for Brigadier's LiteralCommandNode: a registered literal with its requirement and command.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.function.Predicate;

/**
 * Unlike Brigadier's node, this stub holds no children or redirect, and its constructor takes the
 * requirement before the command.
 */
public class LiteralCommandNode<S> {
    private final String literal;
    private final Predicate<S> requirement;
    private final Command<S> command;

    public LiteralCommandNode(String literal, Predicate<S> requirement, Command<S> command) {
        this.literal = literal;
        this.requirement = requirement;
        this.command = command;
    }

    public String getLiteral() { return literal; }

    public Command<S> getCommand() { return command; }

    public boolean canUse(S source) { return requirement.test(source); }
}
