// Stand-in for Minecraft's ItemStack: one item in a slot; air is empty.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(BuiltInRegistries.ITEM.air);

    private final Item item;

    public ItemStack(final Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    public boolean isEmpty() {
        return item == BuiltInRegistries.ITEM.air;
    }
}
