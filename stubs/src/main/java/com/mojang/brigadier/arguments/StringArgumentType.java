// Stand-in of the game's command library (brigadier): only what the mod and the host call.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

/** One word, or a "quoted string" without its quotes. */
public class StringArgumentType implements ArgumentType<String> {
    public static StringArgumentType string() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String word) {
        return word.startsWith("\"") ? word.substring(1, word.length() - 1) : word;
    }
}
