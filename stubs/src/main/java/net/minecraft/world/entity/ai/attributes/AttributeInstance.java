// Stand-in for Minecraft's AttributeInstance: one entity's value of an attribute, with its modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class AttributeInstance {
    private final double baseValue;
    private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(final double baseValue) {
        this.baseValue = baseValue;
    }

    public AttributeModifier getModifier(final ResourceLocation id) {
        return modifiers.get(id);
    }

    public void removeModifier(final ResourceLocation id) {
        modifiers.remove(id);
    }

    public void addTransientModifier(final AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    /**
     * Each modifier multiplies by 1 + amount, e.g. 1.0 × 1.5 × 0.8 = 1.2, with no clamping to the
     * attribute's range as Minecraft does.
     */
    public double getValue() {
        double value = baseValue;
        for (final AttributeModifier modifier : modifiers.values()) value *= 1.0D + modifier.amount();
        return value;
    }
}
