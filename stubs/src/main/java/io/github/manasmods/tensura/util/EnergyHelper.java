// Stand-in for Tensura's EnergyHelper: an entity's energy maxima, from its attributes.
package io.github.manasmods.tensura.util;

import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;

import net.minecraft.world.entity.LivingEntity;

public final class EnergyHelper {
    private EnergyHelper() {}

    public static double getMaxMagicule(final LivingEntity entity) {
        return entity.getAttributeValue(TensuraAttributes.MAX_MAGICULE);
    }

    public static double getMaxAura(final LivingEntity entity) {
        return entity.getAttributeValue(TensuraAttributes.MAX_AURA);
    }
}
