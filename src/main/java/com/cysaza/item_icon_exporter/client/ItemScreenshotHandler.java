/*
 * Renders queued item stacks offscreen and saves each one as square PNG icons at every configured
 * size. Callers add CaptureTask entries through enqueue or enqueueModItems. processQueue, called
 * once per frame, opens a timestamped batch folder on its first non-empty call and captures up to
 * a per-call limit. On the first call that finds the queue empty, it writes a name-to-ID mapping
 * file and posts a chat summary. The batch fields are shared by these steps and reset only in
 * startNewBatch and finishBatchExport.
 */
package com.cysaza.item_icon_exporter.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexSorting;
import com.cysaza.item_icon_exporter.config.ItemShotConfig;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLPaths;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public class ItemScreenshotHandler {

    /**
     * Pending captures in first-in, first-out order. processQueue removes entries from index 0,
     * and several error paths clear the whole list.
     */
    private static final List<CaptureTask> QUEUE = new ArrayList<>();

    // Rendering settings
    private static final int BASE_RENDER_SIZE = 1024;

    // State maintenance
    private static Path currentBatchDir = null;
    /**
     * Holds one line per dequeued item, for example minecraft/Stick -> minecraft:stick. The lines
     * are written to the mapping file when the batch ends.
     */
    private static final List<String> currentMappingLines = new ArrayList<>();
    /**
     * Counts successful captures, not items: in glint mode 3 one item can add two.
     */
    private static int currentSuccessCount = 0;
    /**
     * Keys have the form namespace:name, so the same display name in two namespaces needs no
     * suffix.
     */
    private static final Set<String> usedNames = new LinkedHashSet<>();
    /**
     * True from startNewBatch until finishBatchExport. processQueue uses it to tell the end of a
     * batch from an idle frame.
     */
    private static boolean isExporting = false;

    public record CaptureTask(ItemStack stack, String fileName) {}

    public static void enqueue(ItemStack stack, String fileName) {
        if (stack.isEmpty()) return;
        // The task keeps its own copy, so later changes to the player's stack do not alter what
        // gets rendered.
        QUEUE.add(new CaptureTask(stack.copy(), fileName));
    }

    public static int enqueueModItems(String modId) {
        int added = 0;
        for (Map.Entry<ResourceKey<Item>, Item> entry : BuiltInRegistries.ITEM.entrySet()) {
            ResourceLocation id = entry.getKey().location();
            // The string all selects every namespace; any other value must equal the namespace
            // exactly.
            boolean match = modId.equals("all") || id.getNamespace().equals(modId);
            if (match) {
                Item item = entry.getValue();
                ItemStack stack = new ItemStack(item);
                // An ItemStack built from the air item is empty, which keeps air out of full
                // exports.
                if (!stack.isEmpty()) {
                    // Use shared logic to generate file name
                    enqueue(stack, toFileName(stack));
                    added++;
                }
            }
        }
        return added;
    }

    public static void processQueue() {
        // When the queue drains during a batch, this call ends the batch; idle frames return here
        // with no other work.
        if (QUEUE.isEmpty()) {
            if (isExporting) finishBatchExport();
            return;
        }

        List<Integer> invalid = ItemShotConfig.getInvalidSizes();
        // Any invalid size drops the whole queue, including items left over from a running batch,
        // and reports the bad values to the player.
        if (!invalid.isEmpty()) {
            QUEUE.clear();
            sendConfigErrorMessage(invalid);
            return;
        }

        List<? extends Integer> sizeEntries = ItemShotConfig.IMAGE_SIZES.get();
        if (sizeEntries.isEmpty()) {
            QUEUE.clear();
            Minecraft mc = Minecraft.getInstance();
            if (mc.player != null) {
                mc.player.sendSystemMessage(Component.translatable("message.item_icon_exporter.no_sizes_configured").withStyle(ChatFormatting.RED));
            }
            return;
        }

        List<Integer> sizes = (List<Integer>) sizeEntries;

        // Initialize new batch if needed
        if (!isExporting) {
            // A batch starts only on the first non-empty call. Everything queued before the queue
            // next drains shares one folder, even items added later by another command.
            startNewBatch();
        }
        // When startNewBatch cannot create the folder, it clears the queue, so the loop below does
        // nothing.
        if (currentBatchDir == null) return;

        // Process items according to limit
        int limit = ItemShotConfig.MAX_EXPORTS_PER_TICK.get();
        // The limit counts dequeued items, not images. An item in glint mode 3 with three sizes
        // counts once, yet it writes six files.
        int processedThisTick = 0;

        // Get glint export mode
        int glintMode = ItemShotConfig.GLINT_EXPORT_MODE.get();

        while (!QUEUE.isEmpty() && processedThisTick < limit) {
            CaptureTask task = QUEUE.remove(0);
            processedThisTick++;

            String rawName = task.fileName();
            // toFileName can return an empty string, for example when the display name is made
            // only of illegal characters, so a fallback name is used.
            if (rawName == null || rawName.isEmpty()) rawName = "Unnamed";

            // Prepare names
            ResourceLocation resourceLocation = BuiltInRegistries.ITEM.getKey(task.stack().getItem());
            String namespace = resourceLocation.getNamespace();
            String itemId = resourceLocation.toString();

            // Rename logic (ensure unique names)
            String baseName = rawName;
            int suffix = 1;
            // Appends (1), (2) and so on until the name is free: the third Stick in one namespace
            // becomes Stick(2).
            while (usedNames.contains(namespace + ":" + baseName)) {
                baseName = rawName + "(" + suffix + ")";
                suffix++;
            }
            usedNames.add(namespace + ":" + baseName);

            // Prepare log lines
            currentMappingLines.add(namespace + "/" + baseName + " -> " + itemId);

            // Determine final save directory (Subfolder by modId)
            Path modDir = currentBatchDir.resolve(namespace);
            try {
                // Runs for each item; if the folder already exists, createDirectories leaves it as
                // it is.
                Files.createDirectories(modDir);
            } catch (IOException e) {
                modDir = currentBatchDir; // If folder creation fails, fallback to root directory
            }

            // Check if item has glint
            boolean hasGlint = task.stack().hasFoil();

            if (hasGlint) {
                // Item has glint - handle based on glint export mode
                ItemStack noGlintStack = task.stack().copy();
                // Forcing the glint override off renders the same item without the shimmer.
                // Because this is a copy, the queued stack stays unchanged for the glint pass.
                noGlintStack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, false);

                if (glintMode == 1) {
                    // Only export by hiding glint effect - create stack without glint
                    boolean success = captureAndProcess(noGlintStack, baseName, sizes, modDir);
                    if (success) currentSuccessCount++;
                } else if (glintMode == 2) {
                    // Only export with glint effect
                    boolean success = captureAndProcess(task.stack(), baseName, sizes, modDir);
                    if (success) currentSuccessCount++;
                } else if (glintMode == 3) {
                    // Export both without and with glint effect
                    boolean success = captureAndProcess(noGlintStack, baseName, sizes, modDir);
                    if (success) currentSuccessCount++;
                    // The glinted render reuses the unique base name plus _glint, giving for
                    // example Sword_glint_64x64.png next to Sword_64x64.png.
                    success = captureAndProcess(task.stack(), baseName + "_glint", sizes, modDir);
                    if (success) currentSuccessCount++;
                }
            } else {
                // Item doesn't have glint - capture normally
                boolean success = captureAndProcess(task.stack(), baseName, sizes, modDir);
                if (success) currentSuccessCount++;
            }
        }
    }

    private static void startNewBatch() {
        isExporting = true;
        currentSuccessCount = 0;
        usedNames.clear();
        currentMappingLines.clear();

        String basePathStr = ItemShotConfig.SAVE_PATH.get();
        // A relative save path is resolved under the game directory.
        Path baseDir = Path.of(basePathStr).isAbsolute()
                ? Path.of(basePathStr)
                : FMLPaths.GAMEDIR.get().resolve(basePathStr);

        // Resolution is one second, so a later batch in the same second gets "(1)", "(2)" suffixes.
        String timestamp = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(LocalDateTime.now());
        currentBatchDir = baseDir.resolve(timestamp);
        // Probes until it finds an unused name: timestamp, then timestamp(1), timestamp(2) and so
        // on.
        for (int suffix = 1; Files.exists(currentBatchDir); suffix++) {
            currentBatchDir = baseDir.resolve(timestamp + "(" + suffix + ")");
        }

        try {
            Files.createDirectories(currentBatchDir);
        } catch (IOException e) {
            // With the queue cleared and the flag reset, later frames stay idle instead of trying
            // to create the folder again.
            isExporting = false;
            QUEUE.clear();
            Minecraft mc = Minecraft.getInstance();
            if (mc.player != null) {
                mc.player.sendSystemMessage(
                        Component.translatable("message.item_icon_exporter.create_dir_failed", e.getMessage())
                                .withStyle(ChatFormatting.RED)
                );
            }
        }
    }

    private static void finishBatchExport() {
        isExporting = false;

        // Mapping lines are added before capturing, so this file is written even when every
        // capture failed.
        if (!currentMappingLines.isEmpty() && currentBatchDir != null) {
            Minecraft mc = Minecraft.getInstance();
            String langCode = mc.options.languageCode;
            // Any language code containing zh, such as zh_cn or zh_tw, selects the Chinese file
            // name.
            boolean isZh = langCode != null && langCode.toLowerCase(Locale.ROOT).contains("zh");

            String txtFileName = isZh
                    ? "0物品名称和物品ID对照表.txt"
                    : "0Item Name and ID Mapping.txt";

            Path txtPath = currentBatchDir.resolve(txtFileName);

            try {
                // Write errors are ignored, so a missing mapping file does not block the summary
                // message.
                Files.write(txtPath, currentMappingLines, StandardCharsets.UTF_8);
            } catch (IOException ignored) {}
        }

        // No summary is sent when nothing was saved.
        if (currentSuccessCount > 0 && currentBatchDir != null) {
            sendSummaryMessage(currentSuccessCount, currentBatchDir);
        }

        // Stays null until startNewBatch sets the folder for the next batch.
        currentBatchDir = null;
        usedNames.clear();
        currentMappingLines.clear();
    }

    /**
     * Renders one stack and writes one PNG per entry in sizes, returning true if at least one file
     * was saved. The current render target, projection and vertex sorting are saved first and
     * restored at the end, so the game's own frame keeps drawing as before.
     */
    private static boolean captureAndProcess(ItemStack stack, String baseName, List<Integer> sizes, Path destDir) {
        Minecraft mc = Minecraft.getInstance();
        boolean anySuccess = false;

        RenderTarget previousTarget = mc.getMainRenderTarget();
        Matrix4f previousProjection = new Matrix4f(RenderSystem.getProjectionMatrix());
        VertexSorting previousVertexSorting = RenderSystem.getVertexSorting();

        // A 1024 by 1024 target with a depth buffer, so 3D block models depth-test correctly.
        TextureTarget offscreen = new TextureTarget(BASE_RENDER_SIZE, BASE_RENDER_SIZE, true, Minecraft.ON_OSX);

        // Cleared to fully transparent, so empty space keeps alpha 0 and the bounding scan ignores
        // it.
        offscreen.setClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        offscreen.clear(Minecraft.ON_OSX);
        offscreen.bindWrite(true);
        GL11.glViewport(0, 0, BASE_RENDER_SIZE, BASE_RENDER_SIZE);

        // The origin is top-left with y growing downward, matching GUI item coordinates, and the z
        // range is -10000 to 10000.
        Matrix4f projection = new Matrix4f().ortho(0.0F, BASE_RENDER_SIZE, BASE_RENDER_SIZE, 0.0F, -10000.0F, 10000.0F);
        RenderSystem.setProjectionMatrix(projection, VertexSorting.ORTHOGRAPHIC_Z);

        Matrix4fStack modelView = RenderSystem.getModelViewStack();
        modelView.pushMatrix();
        modelView.identity();
        modelView.translate(0.0F, 0.0F, -2000.0F);
        // Centers, then scales: the item's 16-unit GUI square becomes 256 pixels, and the -8
        // offset moves its middle onto pixel 512. A normal icon therefore covers pixels 384 to
        // 639.
        modelView.translate(BASE_RENDER_SIZE / 2, BASE_RENDER_SIZE / 2, 0.0F);
        float baseScale = 16.0F;
        modelView.scale(baseScale, baseScale, baseScale);
        modelView.translate(-8.0F, -8.0F, 0.0F);

        // Uploads the changed model-view matrix so the draw below uses it.
        RenderSystem.applyModelViewMatrix();

        MultiBufferSource.BufferSource bufferSource = mc.renderBuffers().bufferSource();
        GuiGraphics guiGraphics = new GuiGraphics(mc, bufferSource);
        guiGraphics.renderItem(stack, 0, 0);
        // renderItem only buffers geometry; endBatch flushes it into the offscreen target before
        // the pixels are read.
        bufferSource.endBatch();

        // Blocks until the GPU has finished drawing, so glReadPixels sees the complete item.
        GL11.glFinish();
        offscreen.bindWrite(true);
        GL11.glViewport(0, 0, BASE_RENDER_SIZE, BASE_RENDER_SIZE);

        // 4 bytes per pixel: 1024 * 1024 * 4 = 4,194,304 bytes.
        ByteBuffer buf = BufferUtils.createByteBuffer(BASE_RENDER_SIZE * BASE_RENDER_SIZE * 4);
        GL11.glReadPixels(0, 0, BASE_RENDER_SIZE, BASE_RENDER_SIZE, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buf);

        NativeImage rawImage = new NativeImage(NativeImage.Format.RGBA, BASE_RENDER_SIZE, BASE_RENDER_SIZE, false);

        try {
            int minX = BASE_RENDER_SIZE, maxX = -1, minY = BASE_RENDER_SIZE, maxY = -1;

            for (int y = 0; y < BASE_RENDER_SIZE; y++) {
                for (int x = 0; x < BASE_RENDER_SIZE; x++) {
                    int idx = (y * BASE_RENDER_SIZE + x) * 4;
                    int r = buf.get(idx) & 0xFF;
                    int g = buf.get(idx + 1) & 0xFF;
                    int b = buf.get(idx + 2) & 0xFF;
                    int a = buf.get(idx + 3) & 0xFF;

                    // glReadPixels returns the bottom row first, so rows are flipped to get a
                    // top-down image. The bounds are tracked in the flipped coordinates.
                    int flippedY = (BASE_RENDER_SIZE - 1) - y;
                    // Red goes in the low byte and alpha in the high byte.
                    rawImage.setPixelRGBA(x, flippedY, (a << 24) | (b << 16) | (g << 8) | r);

                    // Pixels with alpha 5 or less count as empty, so faint edges do not widen the
                    // crop.
                    if (a > 5) {
                        if (x < minX) minX = x;
                        if (x > maxX) maxX = x;
                        if (flippedY < minY) minY = flippedY;
                        if (flippedY > maxY) maxY = flippedY;
                    }
                }
            }

            // Nothing above the threshold was drawn, so the bounds collapse to pixel 512. That
            // point lies in the standard square, which selects the fixed crop.
            if (minX > maxX || minY > maxY) {
                minX = BASE_RENDER_SIZE / 2;
                maxX = BASE_RENDER_SIZE / 2;
                minY = BASE_RENDER_SIZE / 2;
                maxY = BASE_RENDER_SIZE / 2;
            }

            int finalSqMinX, finalSqMinY;
            int finalMaxDim;

            // standardSize is 256, standardMin 384 and standardMax 639: the square a normal 16x16
            // icon fills at 16x scale.
            int standardSize = BASE_RENDER_SIZE / 4;
            int standardMin = (BASE_RENDER_SIZE - standardSize) / 2;
            int standardMax = standardMin + standardSize - 1;

            // An item that stays inside that square keeps the fixed 256-pixel crop. Ordinary icons
            // therefore keep the same scale and position instead of being zoomed to their opaque
            // pixels.
            if (minX >= standardMin && maxX <= standardMax && minY >= standardMin && maxY <= standardMax) {
                finalMaxDim = standardSize;
                finalSqMinX = standardMin;
                finalSqMinY = standardMin;
            } else {
                int width = maxX - minX + 1;
                int height = maxY - minY + 1;
                int actualMaxDim = Math.max(width, height);

                // Oversized models get a square crop around their bounds with a 10% margin. Bounds
                // 300 wide and 280 high give 330, centered on the middle of the box.
                finalMaxDim = (int) (actualMaxDim * 1.10F);
                int centerX = minX + (width / 2);
                int centerY = minY + (height / 2);
                finalSqMinX = centerX - (finalMaxDim / 2);
                finalSqMinY = centerY - (finalMaxDim / 2);
            }

            for (int size : sizes) {
                NativeImage scaledImage = new NativeImage(NativeImage.Format.RGBA, size, size, false);
                try {
                    for (int ty = 0; ty < size; ty++) {
                        for (int tx = 0; tx < size; tx++) {
                            // Nearest-neighbour sampling: with the standard crop and size 32,
                            // output pixel tx reads source x = 384 + tx * 8.
                            int sx = finalSqMinX + (int) (((float)tx / size) * finalMaxDim);
                            int sy = finalSqMinY + (int) (((float)ty / size) * finalMaxDim);
                            // A crop square can extend past the 1024-pixel canvas; pixels sampled
                            // from outside it become transparent.
                            if (sx >= 0 && sx < BASE_RENDER_SIZE && sy >= 0 && sy < BASE_RENDER_SIZE) {
                                scaledImage.setPixelRGBA(tx, ty, rawImage.getPixelRGBA(sx, sy));
                            } else {
                                scaledImage.setPixelRGBA(tx, ty, 0);
                            }
                        }
                    }

                    // For example Stick_64x64, saved as Stick_64x64.png.
                    String sizedFileName = baseName + "_" + size + "x" + size;

                    Path saved = savePng(scaledImage, sizedFileName, destDir);
                    // One saved size is enough for the capture to count as a success.
                    if (saved != null) anySuccess = true;

                } finally {
                    scaledImage.close();
                }
            }

        } finally {
            rawImage.close();
        }

        modelView.popMatrix();
        RenderSystem.applyModelViewMatrix();
        RenderSystem.setProjectionMatrix(previousProjection, previousVertexSorting);
        // A new target is built on every call, so its GPU buffers are freed here before the
        // previous target is bound again.
        offscreen.destroyBuffers();
        previousTarget.bindWrite(true);

        return anySuccess;
    }

    /**
     * Returns the written path, or null after telling the player. The caller's size loop
     * continues, so one failed size does not stop the others.
     */
    private static Path savePng(NativeImage image, String fileName, Path destDir) {
        try {
            Path output = destDir.resolve(fileName + ".png");
            image.writeToFile(output);
            return output;
        } catch (IOException e) {
            Minecraft mc = Minecraft.getInstance();
            if (mc.player != null) {
                mc.player.sendSystemMessage(
                        Component.translatable("message.item_icon_exporter.save_failed", fileName, e.getMessage())
                                .withStyle(ChatFormatting.RED)
                );
            }
            return null;
        }
    }

    /**
     * Does nothing without a player; by then processQueue has already dropped the queue.
     */
    private static void sendConfigErrorMessage(List<Integer> invalidEntries) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        Path configDir = FMLPaths.CONFIGDIR.get();
        String configDirStr = configDir.toAbsolutePath().toString();
        String invalidList = String.join(", ", invalidEntries.stream().map(Object::toString).toList());

        // Clickable open folder link
        MutableComponent openLink = Component.translatable("message.item_icon_exporter.open_config_folder")
                .withStyle(style -> style
                        .withUnderlined(true)
                        .withColor(ChatFormatting.YELLOW)
                        .withClickEvent(new ClickEvent(ClickEvent.Action.OPEN_FILE, configDirStr))
                        .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal(configDirStr)))
                );

        // Line 1: Error (Red)
        MutableComponent errorMsg = Component.translatable("message.item_icon_exporter.invalid_sizes", invalidList)
                .withStyle(ChatFormatting.RED);

        // Line 2: Guide (Gold), includes clickable link
        MutableComponent guideMsg = Component.translatable("message.item_icon_exporter.fix_config_guide", openLink)
                .withStyle(ChatFormatting.GOLD);

        // Sends two chat lines: the red error listing the invalid values, then the gold guide
        // holding the clickable link that opens the config folder.
        mc.player.sendSystemMessage(errorMsg);
        mc.player.sendSystemMessage(guideMsg);
    }

    private static void sendSummaryMessage(int count, Path dir) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // The absolute path is both shown and used as the click target, so the link works whether
        // the configured save path was relative or absolute.
        String absoluteDirPath = dir.toAbsolutePath().toString();

        MutableComponent pathComponent = Component.literal(absoluteDirPath)
                .withStyle(style -> style
                        .withUnderlined(true)
                        .withColor(ChatFormatting.AQUA)
                        .withClickEvent(new ClickEvent(ClickEvent.Action.OPEN_FILE, absoluteDirPath))
                        .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.translatable("message.item_icon_exporter.hover_open_folder")))
                );

        MutableComponent countComponent = Component.literal(String.valueOf(count))
                .withStyle(ChatFormatting.GREEN);

        MutableComponent message = Component.translatable("message.item_icon_exporter.export_summary", countComponent, pathComponent);
        mc.player.sendSystemMessage(message);
    }

    // =========================
    // Utilities
    // =========================
    public static String toFileName(ItemStack stack) {
        // Uses the displayed name, so a renamed stack exports under its custom name, and the
        // result depends on the client language.
        String name = stack.getHoverName().getString();
        // Replace filesystem-illegal characters (Windows/Linux compatible)
        // Windows: \ / : * ? " < > |
        name = name.replaceAll("[\\\\/:*?\"<>|]", " ");
        // Trimming can leave an empty string, which processQueue replaces with Unnamed. For
        // example, "A/B: C" becomes "A B  C".
        return name.trim();
    }

    public static List<ItemStack> collectInventoryItems(Inventory inventory) {
        List<ItemStack> result = new ArrayList<>();
        // Only the inventory's items list is scanned.
        for (ItemStack stack : inventory.items) {
            if (!stack.isEmpty()) {
                // Check if similar item already exists to avoid duplicates
                boolean duplicate = result.stream().anyMatch(s -> ItemStack.isSameItemSameComponents(s, stack));
                if (!duplicate) result.add(stack);
            }
        }
        // The returned stacks are the inventory's own; enqueue makes the copies.
        return result;
    }
}
