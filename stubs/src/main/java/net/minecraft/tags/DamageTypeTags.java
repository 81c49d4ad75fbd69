// Stand-in for Minecraft's DamageTypeTags: the damage type tags the add-on reads.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/**
 * These keys hold only an id, without the registry that Minecraft's TagKey carries.
 */
public final class DamageTypeTags {
    public static final TagKey<DamageType> BYPASSES_INVULNERABILITY = tag("bypasses_invulnerability");
    public static final TagKey<DamageType> BYPASSES_RESISTANCE = tag("bypasses_resistance");
    public static final TagKey<DamageType> IS_FIRE = tag("is_fire");
    public static final TagKey<DamageType> IS_FREEZING = tag("is_freezing");

    private DamageTypeTags() {}

    private static TagKey<DamageType> tag(final String path) {
        return new TagKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", path));
    }
}
