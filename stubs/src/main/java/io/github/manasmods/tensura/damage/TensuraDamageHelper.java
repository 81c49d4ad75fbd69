// Stand-in for Tensura's TensuraDamageHelper: damage categories, read from Tensura's damage type tags.
package io.github.manasmods.tensura.damage;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;

public final class TensuraDamageHelper {
    private static final TagKey<DamageType> IS_MAGIC = tag("is_magic");
    private static final TagKey<DamageType> IS_FIRE = tag("is_fire");
    private static final TagKey<DamageType> IS_COLD = tag("is_cold");
    private static final TagKey<DamageType> IS_WATER = tag("is_water");
    private static final TagKey<DamageType> IS_PHYSICAL = tag("is_physical");

    private TensuraDamageHelper() {}

    private static TagKey<DamageType> tag(final String path) {
        return new TagKey<>(ResourceLocation.fromNamespaceAndPath("tensura", path));
    }

    public static boolean isTensuraMagic(final DamageSource source) {
        return source.is(IS_MAGIC);
    }

    public static boolean isFireDamage(final DamageSource source) {
        return source.is(IS_FIRE);
    }

    public static boolean isCold(final DamageSource source) {
        return source.is(IS_COLD);
    }

    public static boolean isWaterDamage(final DamageSource source) {
        return source.is(IS_WATER);
    }

    public static boolean isPhysicalAttack(final DamageSource source) {
        return source.is(IS_PHYSICAL);
    }
}
