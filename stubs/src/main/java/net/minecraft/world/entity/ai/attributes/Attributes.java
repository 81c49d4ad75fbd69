// Stand-in for Minecraft's Attributes: the vanilla attribute the add-on modifies.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> ATTACK_DAMAGE = new Holder<>(new Attribute(1.0D));

    private Attributes() {}
}
