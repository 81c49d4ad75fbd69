// Stand-in for Tensura's TensuraDamageTypes: the cold and water damage types the add-on names.
package io.github.manasmods.tensura.damage;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class TensuraDamageTypes {
    public static final ResourceKey<DamageType> ICE_ELEMENTAL = key("ice_elemental");
    public static final ResourceKey<DamageType> ICE_BREATH = key("ice_breath");
    public static final ResourceKey<DamageType> WATER_BLADE = key("water_blade");
    public static final ResourceKey<DamageType> WATER_BREATH = key("water_breath");
    public static final ResourceKey<DamageType> WATER_ELEMENTAL = key("water_elemental");

    private TensuraDamageTypes() {}

    private static ResourceKey<DamageType> key(final String path) {
        return new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("tensura", path));
    }
}
