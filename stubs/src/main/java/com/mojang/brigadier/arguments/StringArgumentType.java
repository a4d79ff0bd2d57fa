package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

/** Stand-in for Brigadier's StringArgumentType: one word, or the rest of the input. */
public class StringArgumentType {
    public final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    /**
     * A missing argument gives null here; Brigadier throws instead.
     */
    public static String getString(CommandContext<?> context, String name) {
        return context.arguments().get(name);
    }
}
