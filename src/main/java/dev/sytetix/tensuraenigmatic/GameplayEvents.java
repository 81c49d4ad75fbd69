/*
 * Refreshes the add-on's stat modifiers on every server-side player tick and rescales incoming
 * player damage. The damage handler runs at the lowest priority. For each matching category
 * (magic, fire, cold, water, physical), it multiplies in a factor built from the collected
 * reduction and vulnerability totals. A source that matches several categories compounds their
 * factors. Damage that bypasses invulnerability is left untouched.
 */
package dev.sytetix.tensuraenigmatic;

import io.github.manasmods.tensura.ability.magic.Element;
import io.github.manasmods.tensura.damage.TensuraDamageHelper;
import io.github.manasmods.tensura.damage.TensuraDamageSource;
import io.github.manasmods.tensura.damage.TensuraDamageTypes;

import java.util.Map;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Maintains transient stats and scales incoming damage by the collected reductions and vulnerabilities. */
@EventBusSubscriber(modid = TensuraEnigmaticAddon.MOD_ID)
public final class GameplayEvents {
    private GameplayEvents() {}

    @SubscribeEvent
    public static void tick(final PlayerTickEvent.Pre event) {
        final Player player = event.getEntity();
        // Only the server updates modifiers, because the update reads server game time.
        if (!player.level().isClientSide()) EquipmentBonuses.update(player);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void incoming(final LivingIncomingDamageEvent event) {
        // Non-players, client-side events, non-positive amounts and invulnerability-bypassing
        // damage pass through unchanged.
        if (!(event.getEntity() instanceof final Player player) || player.level().isClientSide()
            || event.getAmount() <= 0.0F || event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return;

        final Map<BonusCatalog.Effect, Double> bonuses = EquipmentBonuses.collect(player);
        if (bonuses.isEmpty()) return;

        final DamageSource source = event.getSource();
        final TensuraDamageSource tensura = (TensuraDamageSource) source;
        // A bypass level of 1 cancels every reduction, but vulnerabilities still apply, because
        // damageFactor scales only the reduction by the kept share.
        final double bypass = source.is(DamageTypeTags.BYPASSES_RESISTANCE)
            ? 1.0D : tensura.tensura$getResistanceBypassLevel();
        double factor = 1.0D;

        // Example: a magical fire source with 20 percent magic and 30 percent fire reduction and
        // no bypass gives 0.8 × 0.7 = 0.56.
        if (TensuraDamageHelper.isTensuraMagic(source)) factor *= factor(bonuses,
            BonusCatalog.Effect.MAGIC_REDUCTION, BonusCatalog.Effect.MAGIC_VULNERABILITY, bypass);
        if (TensuraDamageHelper.isFireDamage(source) || tensura.tensura$getElement() == Element.FLAME
            || source.is(DamageTypeTags.IS_FIRE)) {
            factor *= factor(bonuses, BonusCatalog.Effect.FIRE_REDUCTION,
                BonusCatalog.Effect.FIRE_VULNERABILITY, bypass);
        }
        if (TensuraDamageHelper.isCold(source) || source.is(DamageTypeTags.IS_FREEZING)
            || source.is(TensuraDamageTypes.ICE_ELEMENTAL) || source.is(TensuraDamageTypes.ICE_BREATH)) {
            // Cold, water and physical damage have no vulnerability effect, so null makes that
            // part 0.
            factor *= factor(bonuses, BonusCatalog.Effect.COLD_REDUCTION, null, bypass);
        }
        if (TensuraDamageHelper.isWaterDamage(source) || tensura.tensura$getElement() == Element.WATER
            || source.is(TensuraDamageTypes.WATER_BLADE) || source.is(TensuraDamageTypes.WATER_BREATH)
            || source.is(TensuraDamageTypes.WATER_ELEMENTAL)) {
            factor *= factor(bonuses, BonusCatalog.Effect.WATER_REDUCTION, null, bypass);
        }
        if (TensuraDamageHelper.isPhysicalAttack(source)) {
            factor *= factor(bonuses, BonusCatalog.Effect.PHYSICAL_REDUCTION, null, bypass);
        }
        // Vulnerabilities can push the factor above 1, so the result is capped at Float.MAX_VALUE
        // before narrowing.
        event.setAmount((float) Math.min(Float.MAX_VALUE, event.getAmount() * factor));
    }

    private static double factor(final Map<BonusCatalog.Effect, Double> bonuses,
                                 final BonusCatalog.Effect reduction,
                                 final BonusCatalog.Effect vulnerability,
                                 final double bypass) {
        // Example: 40 percent reduction, 50 percent vulnerability and bypass 0.5 give (1 − 0.4 ×
        // 0.5) × 1.5 = 1.2.
        return BonusMath.damageFactor(bonuses.getOrDefault(reduction, 0.0D),
            vulnerability == null ? 0.0D : bonuses.getOrDefault(vulnerability, 0.0D), bypass);
    }
}
