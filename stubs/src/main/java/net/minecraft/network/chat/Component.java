// Stand-in of the game's chat text: only what the mod and the host call.
package net.minecraft.network.chat;

public interface Component {
    /** The text, translated through the loaded lang files. */
    String getString();

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }
}
