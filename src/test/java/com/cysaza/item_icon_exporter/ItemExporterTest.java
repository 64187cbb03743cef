/*
 * Drives the exporter end to end through typed lines, key presses and frames, then checks the chat
 * replies, the PNG files and the mapping file it leaves under the save folder. joinWorld starts
 * the game once into the static mc. Before each test it gives a fresh player, empty chat, English
 * and a known config that points at this test's temporary folder. lastChat reads the newest reply,
 * folder finds the minecraft namespace folder inside the first batch, and centre samples an
 * image's middle pixel. Because mc and the config are static, every value a test changes must be
 * reset by joinWorld or by the test itself.
 */
package com.cysaza.item_icon_exporter;

import com.cysaza.item_icon_exporter.client.ClientModEvents;
import com.cysaza.item_icon_exporter.config.ItemShotConfig;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import static org.junit.jupiter.api.Assertions.*;

/** Runs the mod in the stand-in host as a player would: typed lines, each followed by 100 frames. */
class ItemExporterTest {
    /**
     * Static so the window and game start only once per run; the first joinWorld fills it.
     */
    private static Minecraft mc;
    /**
     * A new empty folder per test, used as the export root, so listings see only this test's batch
     * folders.
     */
    @TempDir
    Path save;

    @BeforeEach
    void joinWorld() throws Exception {
        if (mc == null) {
            Main.start(Files.createTempDirectory("game"));
            mc = Minecraft.getInstance();
        }
        // Replaces the previous test's player, along with anything it held.
        mc.player = new LocalPlayer();
        // Tests read chat by index from 0, so earlier tests' messages must go.
        mc.chat.clear();
        mc.options.languageCode = "en_us";
        // Resets the settings that tests change; the save path is this test's own temporary
        // folder.
        ItemShotConfig.SAVE_PATH.set(save.toString());
        ItemShotConfig.IMAGE_SIZES.set(List.of(36, 168));
        ItemShotConfig.GLINT_EXPORT_MODE.set(1);
        ItemShotConfig.MAX_EXPORTS_PER_TICK.set(10);
    }

    /**
     * Each line goes through Main.run, whether it is a command or a key press such as "key KP_4".
     */
    private static void run(String... lines) {
        for (String line : lines) Main.run(line);
    }

    private String lastChat() {
        // Throws IndexOutOfBoundsException on an empty chat, so call it only after a reply is
        // expected.
        return mc.chat.get(mc.chat.size() - 1).getString();
    }

    /**
     * Each export makes one batch folder under save, so when a test exports once the first listed
     * entry is its batch; items sit in a subfolder per namespace. This throws
     * NoSuchElementException if nothing was exported.
     */
    private Path folder() throws Exception {
        try (var batches = Files.list(save)) {
            return batches.findFirst().orElseThrow().resolve("minecraft");
        }
    }

    private int centre(String file) throws Exception {
        BufferedImage image = ImageIO.read(folder().resolve(file + ".png").toFile());
        // Middle pixel, e.g. (18, 18) for a 36x36 image; getRGB returns ARGB.
        return image.getRGB(image.getWidth() / 2, image.getHeight() / 2);
    }

    @Test
    void loadingWritesTheConfigAndRegistersKeysAndCommand() throws Exception {
        // The expected savePath is the default, not the temporary folder that joinWorld sets, so
        // the file reflects what loading wrote.
        String config = Files.readString(FMLPaths.CONFIGDIR.get().resolve("item_icon_exporter-client.toml"));
        for (String line : List.of("[general]", "#Path to save exported images.", "savePath = \"item_icon_exporter_output\"",
                "imageSizes = [36, 168]", "#3 = Export BOTH", "glintExportMode = 1", "enableKeybindings = true", "maxExportsPerTick = 10")) {
            assertTrue(config.contains(line), line);
        }
        // Held-item key first, then inventory; keysQueueTheHandAndTheInventory relies on index 0
        // being the held-item key.
        List<KeyMapping> keys = mc.options.keyMappings;
        assertEquals(List.of("key.item_icon_exporter.screenshot_held", "key.item_icon_exporter.screenshot_inventory"),
                keys.stream().map(KeyMapping::getName).toList());
        assertEquals(List.of(GLFW.GLFW_KEY_KP_4, GLFW.GLFW_KEY_KP_5), keys.stream().map(KeyMapping::getKey).toList());
        assertEquals("Item Icon Exporter", Component.translatable(keys.get(0).getCategory()).getString());
        // The trailing space leaves an empty last word, so every subcommand literal is suggested
        // in registration order.
        assertEquals(List.of("mod", "all", "hand", "inventory"), mc.commands.getCompletionSuggestions("itemexport ", new CommandSourceStack()));

        // With keybindings off, registering must add nothing. The flag is restored before the
        // assert, so a failure still leaves it on for other tests.
        List<KeyMapping> disabled = new ArrayList<>();
        ItemShotConfig.ENABLE_KEYBINDINGS.set(false);
        ClientModEvents.onRegisterKeyMappings(new RegisterKeyMappingsEvent(disabled));
        ItemShotConfig.ENABLE_KEYBINDINGS.set(true);
        assertEquals(List.of(), disabled);
    }

    @Test
    void handExportsTheHeldItem() throws Exception {
        run("/itemexport hand");
        // An empty hand gives one red reply at index 0 and creates no batch folder.
        assertEquals("Your main hand is empty", lastChat());
        assertEquals(ChatFormatting.RED, ((MutableComponent) mc.chat.get(0)).getStyle().color());
        assertFalse(Files.list(save).findAny().isPresent());

        run("/give minecraft:diamond_sword", "/itemexport hand");
        // Index 1 because the empty-hand reply is still at 0.
        assertEquals("Queued the held item for export", mc.chat.get(1).getString());
        // One PNG per configured size (36 and 168), named <display name>_<w>x<h>.png.
        for (int size : List.of(36, 168)) {
            assertEquals(size, ImageIO.read(folder().resolve("Diamond Sword_" + size + "x" + size + ".png").toFile()).getWidth());
        }
        // >>> 24 keeps the alpha byte of ARGB; 0xFF means the centre is fully opaque, so the item
        // was drawn there.
        assertEquals(0xFF, centre("Diamond Sword_36x36") >>> 24);
        // The mapping file sits in the batch folder, with one line per item: namespace/file name
        // -> registry id.
        assertEquals(List.of("minecraft/Diamond Sword -> minecraft:diamond_sword"),
                Files.readAllLines(folder().getParent().resolve("0Item Name and ID Mapping.txt")));
        // The count is of items, not files: one sword gives 1 though two PNGs were written.
        assertEquals("Exported 1 icons to " + folder().getParent(), lastChat());
    }

    @Test
    void inventoryExportsEachDistinctStackOnce() throws Exception {
        run("/give minecraft:stone", "/give minecraft:stone", "/give minecraft:diamond_sword", "/itemexport inventory");
        // Two stone gives and one sword count as 2 distinct stacks, so stone is queued once.
        assertEquals("Queued 2 inventory items for export", mc.chat.get(0).getString());
        // Sorted because Files.list order is unspecified; 4 files are 2 items times 2 sizes.
        assertEquals(List.of("Diamond Sword_168x168.png", "Diamond Sword_36x36.png", "Stone_168x168.png", "Stone_36x36.png"),
                Files.list(folder()).map(file -> file.getFileName().toString()).sorted().toList());
    }

    @Test
    void modAndAllQueueByNamespace() throws Exception {
        // BuiltInRegistries is static, so this item stays registered for any test that runs later.
        Registry.register(BuiltInRegistries.ITEM, "testmod:gadget", new Item(new Item.Properties()));
        run("/itemexport mod testmod");
        assertEquals(List.of("minecraft", "testmod"), mc.commands.getCompletionSuggestions("itemexport mod ", new CommandSourceStack()));
        assertEquals("Queued 1 items of testmod for export", mc.chat.get(0).getString());
        Path batch = folder().getParent();
        // Only the testmod folder exists, so a mod export writes just that namespace.
        assertEquals(List.of(batch.resolve("testmod")), Files.list(batch).filter(Files::isDirectory).toList());
        // The file name here is the item's translation key, since the item has no translated name.
        assertTrue(Files.exists(batch.resolve("testmod/item.testmod.gadget_36x36.png")));

        run("/itemexport mod nosuchmod", "/itemexport all");
        // An unknown namespace is not an error; it just queues 0.
        assertEquals("Queued 0 items of nosuchmod for export", mc.chat.get(2).getString());
        // 4 counts every registered item at this point, testmod:gadget included.
        assertEquals("Queued 4 items for export", mc.chat.get(3).getString());
    }

    @Test
    void keysQueueTheHandAndTheInventory() throws Exception {
        // KP_4 exports only the held stack, so the count is 1.
        run("/give minecraft:stone", "/give minecraft:stone", "/give minecraft:diamond_sword", "key KP_4");
        assertTrue(lastChat().startsWith("Exported 1 icons to "), lastChat());
        // KP_5 exports both distinct inventory stacks into a second batch folder, hence 2 entries
        // under save below.
        run("key KP_5");
        assertTrue(lastChat().startsWith("Exported 2 icons to "), lastChat());
        assertEquals(2, Files.list(save).count());

        // In singleplayer the server's own player ticks too, on the server thread: it takes no press.
        int lines = mc.chat.size();
        KeyMapping held = mc.options.keyMappings.get(0);
        // The press must survive a tick of another player on another thread and two GUI frames
        // without a client player tick. No reply is added and the click is still pending.
        held.click();
        // join makes the post finish before the asserts run.
        Thread server = new Thread(() -> NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(new Player())));
        server.start();
        server.join();
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post());
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post());
        assertEquals(lines, mc.chat.size());
        assertTrue(held.consumeClick());
    }

    @Test
    void glintModes() throws Exception {
        run("/give minecraft:enchanted_golden_apple");
        Path root = save;
        int[] colours = new int[4];
        // Modes 1 to 3; colours[0] stays unused so the index equals the mode.
        for (int mode = 1; mode <= 3; mode++) {
            ItemShotConfig.GLINT_EXPORT_MODE.set(mode);
            // A separate save folder per mode lets folder() find that mode's only batch.
            save = Files.createDirectory(root.resolve("mode" + mode));
            ItemShotConfig.SAVE_PATH.set(save.toString());
            run("/itemexport hand");
            // Mode 3 writes plain and _glint images, giving 4 files at two sizes; modes 1 and 2
            // give 2.
            assertEquals(mode == 3 ? 4 : 2, Files.list(folder()).count());
            colours[mode] = centre("Enchanted Golden Apple_36x36");
        }
        // Mode 1 matches mode 3's plain image while mode 2 differs, so only mode 2 draws the
        // glint; mode 3's _glint file equals mode 2's image.
        assertEquals(colours[1], colours[3]);
        assertNotEquals(colours[1], colours[2]);
        assertEquals(colours[2], centre("Enchanted Golden Apple_glint_36x36"));
    }

    @Test
    void repeatedAndIllegalNamesAreMadeSafe() throws Exception {
        run("/give minecraft:stone", "/give minecraft:diamond_sword", "/give minecraft:diamond_sword");
        // Going by the give order, slots 0 to 2 hold stone, sword, sword.
        List<net.minecraft.world.item.ItemStack> items = mc.player.getInventory().items;
        // Naming the first sword "Stone" collides with the real stone's file name, so the later
        // one gets "(1)".
        items.get(1).set(DataComponents.CUSTOM_NAME, Component.literal("Stone"));
        // Each of \ / : * ? " < > | becomes a space and the outer spaces are trimmed, giving "a b
        // c d e f g h i j".
        items.get(2).set(DataComponents.CUSTOM_NAME, Component.literal(" a\\b/c:d*e?f\"g<h>i|j "));
        run("/itemexport inventory");
        for (String name : List.of("Stone", "Stone(1)", "a b c d e f g h i j")) {
            assertTrue(Files.exists(folder().resolve(name + "_36x36.png")), name);
        }
    }

    @Test
    void maxExportsPerTickLimitsEachFrame() throws Exception {
        // With one item per frame and two sizes, each frame adds 2 files.
        ItemShotConfig.MAX_EXPORTS_PER_TICK.set(1);
        run("/give minecraft:stone", "/give minecraft:diamond_sword");
        // Executed directly, without Main.run's frames, so only runTick below drains the queue.
        mc.commands.execute("itemexport inventory", new CommandSourceStack());
        for (int frame = 1; frame <= 2; frame++) {
            mc.runTick();
            // Frame 1 gives 2 files and frame 2 gives 4.
            assertEquals(2 * frame, Files.list(folder()).count());
        }
    }

    @Test
    void badSettingsAndFoldersGiveRedMessages() throws Exception {
        run("/give minecraft:stone");
        ItemShotConfig.IMAGE_SIZES.set(List.of(8, 36));
        run("/itemexport hand");
        MutableComponent error = (MutableComponent) mc.chat.get(1);
        // Index 1 is the red error and index 2 is the gold guide ending in an "[Open config
        // folder]" link.
        MutableComponent guide = (MutableComponent) mc.chat.get(2);
        assertTrue(error.getString().startsWith("Invalid image sizes: 8."), error.getString());
        assertEquals(ChatFormatting.RED, error.getStyle().color());
        assertEquals(ChatFormatting.GOLD, guide.getStyle().color());
        assertTrue(guide.getString().endsWith("[Open config folder]"), guide.getString());

        // An empty size list gets its own message and makes no batch folder.
        ItemShotConfig.IMAGE_SIZES.set(List.of());
        run("/itemexport hand");
        assertEquals("No image sizes are set: add some to imageSizes in the config.", lastChat());
        assertFalse(Files.list(save).findAny().isPresent());

        ItemShotConfig.IMAGE_SIZES.set(List.of(36));
        // A regular file as the save path makes folder creation fail.
        ItemShotConfig.SAVE_PATH.set(Files.createFile(save.resolve("file")).toString());
        run("/itemexport hand");
        assertTrue(lastChat().startsWith("Could not create the export folder: "), lastChat());
    }

    @Test
    void chineseGameLanguageNamesTheMappingFileInChinese() throws Exception {
        // Set after joinWorld's en_us; the mapping file's name follows the game language.
        mc.options.languageCode = "zh_cn";
        run("/give minecraft:stone", "/itemexport hand");
        assertTrue(Files.exists(folder().getParent().resolve("0物品名称和物品ID对照表.txt")));
    }
}
