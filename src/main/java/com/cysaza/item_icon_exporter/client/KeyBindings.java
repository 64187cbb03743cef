/*
 * Creates the two key mappings read by ClientEventHandler's tick handler, both in one controls
 * category. The public fields stay null until register runs. ClientModEvents calls register only
 * when the key binding config option is on, so readers must null-check the fields.
 */
package com.cysaza.item_icon_exporter.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

public class KeyBindings {

    public static KeyMapping SCREENSHOT_HELD;
    public static KeyMapping SCREENSHOT_INVENTORY;

    public static final String CATEGORY = "key.categories.item_icon_exporter";

    public static void register(RegisterKeyMappingsEvent event) {
        SCREENSHOT_HELD = new KeyMapping(
                "key.item_icon_exporter.screenshot_held",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_KP_4, // Default: Numpad 4
                CATEGORY
        );
        SCREENSHOT_INVENTORY = new KeyMapping(
                "key.item_icon_exporter.screenshot_inventory",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_KP_5, // Default: Numpad 5
                CATEGORY
        );

        event.register(SCREENSHOT_HELD);
        event.register(SCREENSHOT_INVENTORY);
    }
}
