package com.mojang.brigadier.context;

import java.util.Map;

/** Stand-in for Brigadier's CommandContext: the source and the parsed arguments by name. */
public record CommandContext<S>(S source, Map<String, String> arguments) {
    public S getSource() {
        return source;
    }
}
