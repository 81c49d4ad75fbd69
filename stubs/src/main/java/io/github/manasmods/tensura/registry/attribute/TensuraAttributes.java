// Stand-in for Tensura's TensuraAttributes: the energy attributes the add-on modifies.
package io.github.manasmods.tensura.registry.attribute;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;

public final class TensuraAttributes {
    public static final Holder<Attribute> MAX_MAGICULE = attribute(1000.0D);
    public static final Holder<Attribute> MAX_AURA = attribute(1000.0D);
    public static final Holder<Attribute> MAX_SPIRITUAL_HEALTH = attribute(100.0D);
    public static final Holder<Attribute> MAGICULE_REGENERATION_MULTIPLIER = attribute(1.0D);
    public static final Holder<Attribute> AURA_REGENERATION_MULTIPLIER = attribute(1.0D);
    public static final Holder<Attribute> SPIRITUAL_HEALTH_REGENERATION = attribute(1.0D);

    private TensuraAttributes() {}

    private static Holder<Attribute> attribute(final double defaultValue) {
        return new Holder<>(new Attribute(defaultValue));
    }
}
