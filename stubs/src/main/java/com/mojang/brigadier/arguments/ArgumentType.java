// Stand-in of the game's command library (brigadier): only what the mod and the host call.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** Reads one typed word. */
    T parse(String word) throws CommandSyntaxException;
}
