// Stand-in of the game's player: only what the mod calls.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer extends Player {
    private final Inventory inventory = new Inventory();

    public ItemStack getMainHandItem() {
        return inventory.items.get(inventory.selected);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void sendSystemMessage(Component message) {
        Minecraft.getInstance().addChatMessage(message);
    }
}
