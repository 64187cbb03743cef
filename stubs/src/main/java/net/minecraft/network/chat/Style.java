// Stand-in of the game's chat style: only what the mod calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Boolean underlined, ChatFormatting color, ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, null, null, null);

    public Style withUnderlined(Boolean underlined) {
        return new Style(underlined, color, clickEvent, hoverEvent);
    }

    public Style withColor(ChatFormatting color) {
        return new Style(underlined, color, clickEvent, hoverEvent);
    }

    public Style withClickEvent(ClickEvent clickEvent) {
        return new Style(underlined, color, clickEvent, hoverEvent);
    }

    public Style withHoverEvent(HoverEvent hoverEvent) {
        return new Style(underlined, color, clickEvent, hoverEvent);
    }
}
