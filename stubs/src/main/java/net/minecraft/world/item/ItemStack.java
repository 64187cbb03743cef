// Stand-in of the game's item stack: an item and its data components. Only what the mod and the host call.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR);

    private final Item item;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(Item item) {
        this(item, new HashMap<>(item.components));
    }

    private ItemStack(Item item, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.components = components;
    }

    /**
     * Only the air item counts as empty here, while the game's stacks are also empty at a count of
     * zero or below; these stacks carry no count.
     */
    public boolean isEmpty() {
        return item == Items.AIR;
    }

    public ItemStack copy() {
        return new ItemStack(item, new HashMap<>(components));
    }

    public Item getItem() {
        return item;
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    public boolean hasFoil() {
        return Boolean.TRUE.equals(components.get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE));
    }

    /** The custom name, else the item's translated name. */
    public Component getHoverName() {
        Object customName = components.get(DataComponents.CUSTOM_NAME);
        if (customName != null) return (Component) customName;
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        return Component.translatable("item." + id.getNamespace() + "." + id.getPath());
    }

    public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
        return first.item == second.item && first.components.equals(second.components);
    }
}
