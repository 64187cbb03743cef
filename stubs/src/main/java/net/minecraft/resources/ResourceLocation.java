// Stand-in of the game's resource location: only what the mod and the stand-in call.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    /** "namespace:path"; without a namespace, "minecraft". */
    public static ResourceLocation parse(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? new ResourceLocation("minecraft", id) : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
