// Stand-in for Minecraft's Item: a kind of item, known by its registry id.
package net.minecraft.world.item;

public class Item {
    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }
}
