// Stand-in of the loader: finds each mod on the class path through META-INF/neoforge.mods.toml and wires
// it to the host.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

public class ModLoader {
    /**
     * For each [[mods]] modId: constructs its @Mod class (found among the classes beside the metadata file)
     * with a mod bus and a ModContainer, which loads the configs it registers; posts RegisterKeyMappingsEvent
     * on the mod bus and registers the mod's @EventBusSubscriber classes of this side. Then loads the lang
     * files and posts RegisterClientCommandsEvent.
     */
    public static void load() throws Exception {
        Minecraft minecraft = Minecraft.getInstance();
        ClassLoader loader = ModLoader.class.getClassLoader();
        List<String> namespaces = new ArrayList<>(List.of("minecraft"));
        for (URL metadata : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            Path root = Path.of(metadata.toURI()).getParent().getParent();
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(file -> file.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
                }
            }
            List<Config> mods = TomlFormat.instance().createParser().parse(metadata).get("mods");
            for (Config mod : mods) {
                String modId = mod.get("modId");
                Class<?> modClass = classes.stream()
                        .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                        .findFirst()
                        .orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class beside " + metadata));
                IEventBus modBus = BusBuilder.builder().build();
                modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer(modId));
                modBus.post(new RegisterKeyMappingsEvent(minecraft.options.keyMappings));
                for (Class<?> c : classes) {
                    EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
                    if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                        NeoForge.EVENT_BUS.register(c);
                    }
                }
                namespaces.add(modId);
            }
        }
        Language.load(minecraft.options.languageCode, namespaces);
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(minecraft.commands));
    }
}
