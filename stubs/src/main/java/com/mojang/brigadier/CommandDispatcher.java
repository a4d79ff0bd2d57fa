package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

/** Stand-in for Brigadier's CommandDispatcher: keeps the command tree and runs input through it. */
public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Runs the command of the node where the input ends; input that ends on no command throws. */
    public int execute(String input, S source) {
        Map<String, String> arguments = new HashMap<>();
        ArgumentBuilder<S> node = walk(input, arguments);
        if (node == null || node.command == null) {
            throw new IllegalArgumentException("Unknown or incomplete command: " + input);
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }

    /** The suggestions for the last, partly typed word of the input. */
    public List<String> getSuggestions(String input, S source) {
        int space = input.lastIndexOf(' ');
        String typed = input.substring(space + 1);
        Map<String, String> arguments = new HashMap<>();
        ArgumentBuilder<S> node = walk(space < 0 ? "" : input.substring(0, space), arguments);
        List<String> suggestions = new ArrayList<>();
        for (ArgumentBuilder<S> child : node == null ? List.<ArgumentBuilder<S>>of() : node.children) {
            if (child.type == null && child.name.startsWith(typed)) {
                suggestions.add(child.name);
            } else if (child.suggestions != null) {
                suggestions.addAll(child.suggestions.getSuggestions(new CommandContext<>(source, arguments), new SuggestionsBuilder()).join());
            }
        }
        return suggestions;
    }

    /** Walks the tree token by token: a literal matches its word, a word argument takes one token, a greedy one the rest. */
    private ArgumentBuilder<S> walk(String input, Map<String, String> arguments) {
        ArgumentBuilder<S> node = root;
        while (!input.isEmpty()) {
            int space = input.indexOf(' ');
            String word = space < 0 ? input : input.substring(0, space);
            ArgumentBuilder<S> match = null;
            for (ArgumentBuilder<S> child : node.children) {
                String taken = child.type == null ? (child.name.equals(word) ? word : null)
                    : child.type.greedy ? input : (word.isEmpty() ? null : word);
                if (taken != null) {
                    if (child.type != null) {
                        arguments.put(child.name, taken);
                    }
                    match = child;
                    input = input.substring(Math.min(input.length(), taken.length() + 1));
                    break;
                }
            }
            if (match == null) {
                return null;
            }
            node = match;
        }
        return node;
    }
}
