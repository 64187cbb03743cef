// Stand-in of the game's start: the host's part and no more.
package net.minecraft.client.main;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Arrays;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLPaths;

import org.lwjgl.glfw.GLFW;

/**
 * Main [--gameDir DIR], then typed lines on standard input: /command, key GLFW_KEY_NAME (e.g. key KP_4),
 * tab /partly typed command. Each line is followed by 100 frames.
 */
public class Main {
    public static void main(String[] args) throws Exception {
        int gameDir = Arrays.asList(args).indexOf("--gameDir");
        // Only --gameDir is read from the arguments, and the process then reads lines from
        // standard input, while the game's own Main parses many launch options and opens the game
        // window.
        start(Path.of(gameDir < 0 ? "." : args[gameDir + 1]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) run(line);
    }

    /** Sets the game folder, loads the mods, lists the key mappings, adds /give and joins a world. */
    public static void start(Path gameDir) throws Exception {
        FMLPaths.setGameDir(gameDir);
        ModLoader.load();
        Minecraft minecraft = Minecraft.getInstance();
        for (KeyMapping mapping : minecraft.options.keyMappings) {
            System.out.println("Controls: " + Component.translatable(mapping.getName()).getString()
                    + " [" + Component.translatable(mapping.getCategory()).getString() + "] " + keyName(mapping.getKey()));
        }
        minecraft.commands.register(Commands.literal("give").then(Commands.argument("item", StringArgumentType.string())
                .executes(context -> give(StringArgumentType.getString(context, "item")))));
        // Joining a world here only sets a player that has no level or connection, whereas the
        // game's client creates its LocalPlayer from the level and network connection when it
        // joins.
        minecraft.player = new LocalPlayer();
    }

    public static void run(String line) {
        Minecraft minecraft = Minecraft.getInstance();
        try {
            if (line.startsWith("/")) {
                minecraft.commands.execute(line.substring(1), new CommandSourceStack());
            } else if (line.startsWith("key ")) {
                int key = GLFW.class.getField("GLFW_KEY_" + line.substring(4).trim()).getInt(null);
                minecraft.options.keyMappings.stream().filter(mapping -> mapping.getKey() == key).forEach(KeyMapping::click);
            } else if (line.startsWith("tab /")) {
                System.out.println("Suggestions: " + minecraft.commands.getCompletionSuggestions(line.substring(5), new CommandSourceStack()));
            }
        } catch (Exception e) {
            minecraft.addChatMessage(Component.literal(e.getMessage()));
        }
        for (int frame = 0; frame < 100; frame++) minecraft.runTick();
    }

    /** Puts one stack of the item in the first empty slot. */
    private static int give(String id) throws CommandSyntaxException {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        if (item == null) throw new CommandSyntaxException("Unknown item: " + id);
        LocalPlayer player = Minecraft.getInstance().player;
        player.getInventory().items.set(player.getInventory().items.indexOf(ItemStack.EMPTY), new ItemStack(item));
        return 1;
    }

    private static String keyName(int key) throws IllegalAccessException {
        for (Field field : GLFW.class.getFields()) {
            if (field.getName().startsWith("GLFW_KEY_") && field.getInt(null) == key) return field.getName().substring(9);
        }
        return String.valueOf(key);
    }
}
