// Stand-in of the game's command source: the client's player, answering in chat.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class CommandSourceStack {
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        Minecraft.getInstance().addChatMessage(message.get());
    }
}
