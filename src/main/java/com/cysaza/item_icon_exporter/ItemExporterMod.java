/*
 * Entry point that registers the client-side config spec and, on the client only, subscribes the
 * key-mapping handler to the mod event bus.
 */
package com.cysaza.item_icon_exporter;

import com.mojang.logging.LogUtils;
import com.cysaza.item_icon_exporter.client.ClientModEvents;
import com.cysaza.item_icon_exporter.config.ItemShotConfig;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

/**
 * The loader builds this class for the mod whose id matches MODID.
 */
@Mod(ItemExporterMod.MODID)
public class ItemExporterMod {
    public static final String MODID = "item_icon_exporter";
    public static final Logger LOGGER = LogUtils.getLogger();

    public ItemExporterMod(IEventBus modBus, ModContainer modContainer) {
        // CLIENT type keeps these settings client-side, without server syncing.
        modContainer.registerConfig(ModConfig.Type.CLIENT, ItemShotConfig.SPEC);

        // Key mappings exist only on the client
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // The event type comes from the handler's parameter.
            modBus.addListener(ClientModEvents::onRegisterKeyMappings);
        }

    }
}
