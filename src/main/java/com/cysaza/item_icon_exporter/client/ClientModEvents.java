package com.cysaza.item_icon_exporter.client;

import com.cysaza.item_icon_exporter.config.ItemShotConfig;

import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

public class ClientModEvents {

    /**
     * Register key mappings.
     */
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // Use config value to decide registration
        if (ItemShotConfig.ENABLE_KEYBINDINGS.get()) {
            // When disabled, the KeyBindings fields stay null, and the tick handler checks for
            // that.
            KeyBindings.register(event);
        }
    }
}
