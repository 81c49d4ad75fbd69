// Stand-in for Minecraft's EquipmentSlot: the hands and the four armour slots.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, HEAD, CHEST, LEGS, FEET
}
