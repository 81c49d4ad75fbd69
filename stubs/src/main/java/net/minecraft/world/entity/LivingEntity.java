// Stand-in for Minecraft's LivingEntity: its level, equipment slots, attributes and NeoForge's
// persistent data (which a clone does not copy).
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity {
    private final Level level;
    private final Map<EquipmentSlot, ItemStack> slots = new EnumMap<>(EquipmentSlot.class);
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final CompoundTag persistentData = new CompoundTag();

    protected LivingEntity(final Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    /** Nothing dies here: a death is played as a clone. */
    public boolean isAlive() {
        return true;
    }

    public ItemStack getItemBySlot(final EquipmentSlot slot) {
        return slots.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(final EquipmentSlot slot, final ItemStack stack) {
        slots.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    /** Every living entity here has every attribute, starting at its default value. */
    public AttributeInstance getAttribute(final Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, a -> new AttributeInstance(a.value().getDefaultValue()));
    }

    public double getAttributeValue(final Holder<Attribute> attribute) {
        return getAttribute(attribute).getValue();
    }
}
