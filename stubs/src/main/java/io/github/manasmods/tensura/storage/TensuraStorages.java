// Stand-in for Tensura's TensuraStorages: each entity's existence, all three energies starting at 0.
package io.github.manasmods.tensura.storage;

import io.github.manasmods.tensura.storage.ep.IExistence;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

public final class TensuraStorages {
    private static final Map<LivingEntity, IExistence> EXISTENCES = new WeakHashMap<>();

    private TensuraStorages() {}

    public static IExistence getExistenceFrom(final LivingEntity entity) {
        return EXISTENCES.computeIfAbsent(entity, e -> new Existence());
    }

    private static final class Existence implements IExistence {
        private double magicule;
        private double aura;
        private double spiritualHealth;

        @Override public double getMagicule() { return magicule; }

        @Override public void setMagicule(final double magicule) { this.magicule = magicule; }

        @Override public double getAura() { return aura; }

        @Override public void setAura(final double aura) { this.aura = aura; }

        @Override public double getSpiritualHealth() { return spiritualHealth; }

        @Override public void setSpiritualHealth(final double spiritualHealth) { this.spiritualHealth = spiritualHealth; }

        /** There is no client to sync to here. */
        @Override public void markDirty() { }
    }
}
