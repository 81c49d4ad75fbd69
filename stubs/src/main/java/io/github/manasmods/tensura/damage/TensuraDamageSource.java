// Stand-in for Tensura's TensuraDamageSource: what Tensura's mixin adds to every damage source.
package io.github.manasmods.tensura.damage;

import io.github.manasmods.tensura.ability.magic.Element;

public interface TensuraDamageSource {
    /** 0 keeps every resistance, 1 or more ignores them all. */
    double tensura$getResistanceBypassLevel();

    /** The element of the damage, or null. */
    Element tensura$getElement();
}
