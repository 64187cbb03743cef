/*
 * Turns player input into capture work for ItemScreenshotHandler and keeps that work moving. Key
 * presses, read on each tick of the client's own player, and the four /itemexport subcommands only
 * add tasks to the handler's queue; nothing is rendered here. The queue is drained after each GUI
 * render, where a render context exists. So a capture always flows from enqueue, on a tick or a
 * command, to processQueue on the following frames.
 */
package com.cysaza.item_icon_exporter.client;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.cysaza.item_icon_exporter.ItemExporterMod;

import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Subscribed only for the client distribution, so these handlers are never registered on a
 * dedicated server.
 */
@EventBusSubscriber(modid = ItemExporterMod.MODID, value = Dist.CLIENT)
public class ClientEventHandler {

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // With no player there is nothing to read, and presses are not consumed, so they stay
        // buffered until a player exists. In singleplayer the event also fires for the server's
        // player on the server thread; only the client's own player takes the presses.
        if (mc.player == null || event.getEntity() != mc.player) return;

        // Handle key binding presses
        if (KeyBindings.SCREENSHOT_HELD != null) {
            // The key fields stay null when key bindings were never registered, hence the guard
            // above. Looping on consumeClick queues one capture per buffered press, so two presses
            // between ticks queue the held item twice.
            while (KeyBindings.SCREENSHOT_HELD.consumeClick()) {
                ItemStack held = mc.player.getMainHandItem();
                // An empty main hand is skipped silently here, unlike the hand command, which
                // tells the player.
                if (!held.isEmpty()) {
                    ItemScreenshotHandler.enqueue(held, ItemScreenshotHandler.toFileName(held));
                }
            }
        }

        if (KeyBindings.SCREENSHOT_INVENTORY != null) {
            while (KeyBindings.SCREENSHOT_INVENTORY.consumeClick()) {
                // collectInventoryItems returns one stack per distinct item and component set, so
                // a full inventory of identical stacks yields a single task.
                var items = ItemScreenshotHandler.collectInventoryItems(mc.player.getInventory());
                for (ItemStack stack : items) {
                    ItemScreenshotHandler.enqueue(stack, ItemScreenshotHandler.toFileName(stack));
                }
            }
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        // Runs once per rendered frame, so exports advance per frame rather than per tick.
        // processQueue also closes the batch on the first frame that finds the queue empty.
        ItemScreenshotHandler.processQueue();
    }

    // =========================
    // Command registration
    // =========================
    @SubscribeEvent
    public static void onClientCommandRegister(RegisterClientCommandsEvent event) {
        // Registered through the client command event, so these commands run in the client and
        // need no server support.
        event.getDispatcher().register(
                Commands.literal("itemexport")
                        // /itemexport mod <modid|all>
                        .then(Commands.literal("mod")
                                .then(Commands.argument("modid", StringArgumentType.string())
                                        .suggests((ctx, builder) -> {
                                            // Suggest namespaces taken from registry keys
                                            Set<String> namespaces = BuiltInRegistries.ITEM.keySet()
                                                    .stream()
                                                    .map(id -> id.getNamespace())
                                                    .collect(Collectors.toSet());
                                            // The suggestion set is rebuilt on each request from
                                            // every registered item's namespace. The typed value
                                            // is not checked against it, so an unknown namespace
                                            // simply queues zero items.
                                            return SharedSuggestionProvider.suggest(namespaces, builder);
                                        })
                                        .executes(ctx -> {
                                            String modid = StringArgumentType.getString(ctx, "modid");
                                            // The value all typed here matches every namespace
                                            // inside enqueueModItems, exactly like the all
                                            // subcommand.
                                            int count = ItemScreenshotHandler.enqueueModItems(modid);
                                            ctx.getSource().sendSuccess(() ->
                                                    Component.translatable("message.item_icon_exporter.cmd_queued_mod", count, modid), false);
                                            // Each path returns 1, including when zero items were
                                            // queued.
                                            return 1;
                                        })))
                        // /itemexport all
                        .then(Commands.literal("all")
                                .executes(ctx -> {
                                    int count = ItemScreenshotHandler.enqueueModItems("all");
                                    ctx.getSource().sendSuccess(() ->
                                            Component.translatable("message.item_icon_exporter.cmd_queued_all", count), false);
                                    return 1;
                                }))
                        // /itemexport hand
                        .then(Commands.literal("hand")
                                .executes(ctx -> {
                                    Minecraft mc = Minecraft.getInstance();
                                    // With no player, the command sends no feedback but still
                                    // returns 1.
                                    if (mc.player != null) {
                                        ItemStack held = mc.player.getMainHandItem();
                                        if (!held.isEmpty()) {
                                            ItemScreenshotHandler.enqueue(held, ItemScreenshotHandler.toFileName(held));
                                            ctx.getSource().sendSuccess(() ->
                                                    Component.translatable("message.item_icon_exporter.cmd_queued_hand"), false);
                                        } else {
                                            ctx.getSource().sendSuccess(() ->
                                                    Component.translatable("message.item_icon_exporter.cmd_empty_hand").withStyle(ChatFormatting.RED), false);
                                        }
                                    }
                                    return 1;
                                }))
                        // /itemexport inventory
                        .then(Commands.literal("inventory")
                                .executes(ctx -> {
                                    Minecraft mc = Minecraft.getInstance();
                                    if (mc.player != null) {
                                        // The count below equals the number of distinct stacks
                                        // queued, not the total item count.
                                        var items = ItemScreenshotHandler.collectInventoryItems(mc.player.getInventory());
                                        int count = 0;
                                        for (ItemStack stack : items) {
                                            ItemScreenshotHandler.enqueue(stack, ItemScreenshotHandler.toFileName(stack));
                                            count++;
                                        }
                                        // Copied to a final local because the message lambda
                                        // cannot capture the counter that the loop changes.
                                        final int finalCount = count;
                                        ctx.getSource().sendSuccess(() ->
                                                Component.translatable("message.item_icon_exporter.cmd_queued_inventory", finalCount), false);
                                    }
                                    return 1;
                                }))
        );
    }
}
