// Stand-in of the game's registry: only what the mod and the host call.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceKey<T>, T> entries = new LinkedHashMap<>();

    /** id: "namespace:path". */
    public static <T> T register(Registry<? super T> registry, String id, T value) {
        // A second value under an id already present replaces the first here, where the game's
        // registry throws on a duplicate key.
        registry.entries.put(new ResourceKey<>(ResourceLocation.parse(id)), value);
        return value;
    }

    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        return entries.entrySet();
    }

    public Set<ResourceLocation> keySet() {
        return entries.keySet().stream().map(ResourceKey::location).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    public ResourceLocation getKey(T value) {
        for (Map.Entry<ResourceKey<T>, T> entry : entries.entrySet()) {
            if (entry.getValue() == value) return entry.getKey().location();
        }
        return null;
    }

    public T get(ResourceLocation id) {
        return entries.get(new ResourceKey<T>(id));
    }
}
