// Stand-in of the game's chat click event: only what the mod calls.
package net.minecraft.network.chat;

public record ClickEvent(Action action, String value) {
    public enum Action { OPEN_FILE }
}
