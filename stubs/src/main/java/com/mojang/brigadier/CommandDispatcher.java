// Stand-in for Brigadier's CommandDispatcher: registers literal commands and runs typed input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralCommandNode<S>> roots = new LinkedHashMap<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        roots.put(node.getLiteral(), node);
        return node;
    }

    /** host: runs one typed command ("/name" or "name") for a source and returns its result */
    public int execute(String input, S source) throws CommandSyntaxException {
        // Brigadier's execute does not strip a leading slash; this stub does.
        String line = input.startsWith("/") ? input.substring(1) : input;
        String[] words = line.trim().split("\\s+");
        LiteralCommandNode<S> node = roots.get(words[0]);
        if (node == null || !node.canUse(source) || node.getCommand() == null)
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error at position 0: <--[HERE]");
        // Any word after the literal fails here; Brigadier walks child nodes and parses arguments.
        if (words.length > 1)
            throw new CommandSyntaxException("Incorrect argument for command at position " + (words[0].length() + 1) + ": " + line);
        return node.getCommand().run(new CommandContext<>(source, line));
    }
}
