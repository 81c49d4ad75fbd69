// Stand-in for Minecraft's DamageSource, made by the host from a damage type, its tags, a Tensura
// element and a resistance bypass level. As Tensura's mixin does, every source is a TensuraDamageSource.
package net.minecraft.world.damagesource;

import io.github.manasmods.tensura.ability.magic.Element;
import io.github.manasmods.tensura.damage.TensuraDamageSource;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public final class DamageSource implements TensuraDamageSource {
    private final ResourceKey<DamageType> type;
    private final Set<TagKey<DamageType>> tags;
    private final Element element;
    private final double resistanceBypassLevel;

    public DamageSource(final ResourceKey<DamageType> type, final Set<TagKey<DamageType>> tags,
                        final Element element, final double resistanceBypassLevel) {
        this.type = type;
        this.tags = tags;
        this.element = element;
        this.resistanceBypassLevel = resistanceBypassLevel;
    }

    public boolean is(final TagKey<DamageType> tag) {
        return tags.contains(tag);
    }

    public boolean is(final ResourceKey<DamageType> key) {
        return type.equals(key);
    }

    @Override
    public double tensura$getResistanceBypassLevel() {
        return resistanceBypassLevel;
    }

    @Override
    public Element tensura$getElement() {
        return element;
    }
}
