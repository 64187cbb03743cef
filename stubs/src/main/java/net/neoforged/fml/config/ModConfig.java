// Stand-in of the loader's config kinds: only what the mod uses.
package net.neoforged.fml.config;

public class ModConfig {
    public enum Type { CLIENT }
}
