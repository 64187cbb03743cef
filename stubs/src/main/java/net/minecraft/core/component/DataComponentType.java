// Stand-in of the game's data component type: a key for one kind of item data.
package net.minecraft.core.component;

public class DataComponentType<T> {
}
