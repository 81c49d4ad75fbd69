/*
 * Handles finished item uses for enigmaticlegacyplus items whose bonus mode is CONSUMED.
 * Restoration entries raise current magicule, aura or spiritual health at once by a percentage of
 * the maximum. Any other positive entry starts a timed buff, stored as an expiry game time under
 * EquipmentBonuses.BUFFS in the player's persistent data. EquipmentBonuses.update is then called
 * to turn those buffs into stat modifiers. On cloning, the buff tag is dropped after a death and
 * copied otherwise.
 */
package dev.sytetix.tensuraenigmatic;

import auviotre.enigmatic.legacy.contents.item.food.ForbiddenFruit;
import auviotre.enigmatic.legacy.handlers.EnigmaticHandler;

import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;
import io.github.manasmods.tensura.util.EnergyHelper;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** Applies consumable restorations, starts temporary consumable bonuses and carries them across clones. */
@EventBusSubscriber(modid = TensuraEnigmaticAddon.MOD_ID)
public final class ConsumableEvents {
    private ConsumableEvents() {}

    @SubscribeEvent
    public static void cloned(final PlayerEvent.Clone event) {
        // Death clears every timed buff; other clones copy the original's compound so the new
        // entity gets its own tag rather than a shared one.
        if (event.isWasDeath()) {
            event.getEntity().getPersistentData().remove(EquipmentBonuses.BUFFS);
        } else if (event.getOriginal().getPersistentData().contains(EquipmentBonuses.BUFFS)) {
            event.getEntity().getPersistentData().put(EquipmentBonuses.BUFFS,
                event.getOriginal().getPersistentData().getCompound(EquipmentBonuses.BUFFS).copy());
        }
    }

    @SubscribeEvent
    public static void finished(final LivingEntityUseItemEvent.Finish event) {
        // Only server-side, living players with the config loaded are handled.
        if (!(event.getEntity() instanceof final Player player) || player.level().isClientSide()
            || !AddonConfig.SPEC.isLoaded() || !player.isAlive()) return;

        final ResourceLocation id = BuiltInRegistries.ITEM.getKey(event.getItem().getItem());
        if (!id.getNamespace().equals("enigmaticlegacyplus")) return;
        final BonusCatalog.Bonus bonus = BonusCatalog.forItem(id.getPath());
        if (bonus == null || BonusCatalog.mode(bonus) != BonusCatalog.Mode.CONSUMED
            || !AddonConfig.active(bonus) || !EnigmaticHandler.canUse(player, event.getItem())) return;
        // The unholy grail only takes effect when EnigmaticHandler and ForbiddenFruit both report
        // the player as cursed.
        if (bonus.item().equals("unholy_grail")
            && (!EnigmaticHandler.isTheCursedOne(player) || !ForbiddenFruit.isForbiddenCursed(player))) return;

        final IExistence existence = TensuraStorages.getExistenceFrom(player);
        boolean temporary = false;
        boolean changed = false;
        for (final BonusCatalog.Entry entry : bonus.entries()) {
            final double value = AddonConfig.percent(bonus, entry);
            // A zero or negative configured value skips the entry entirely, so an all-zero bonus
            // neither restores nor starts a buff.
            if (value <= 0.0D) continue;
            if (!entry.effect().isRestoration()) {
                temporary = true;
                continue;
            }
            // Without an existence store, restorations are skipped, but timed buffs are still
            // recorded.
            if (existence == null) continue;

            switch (entry.effect()) {
                case RESTORE_MAGICULE -> {
                    final double current = existence.getMagicule();
                    // Example: current 40, maximum 200, 25 percent gives min(200, 40 + 50) = 90; a
                    // current of 250 over a maximum of 200 stays 250.
                    final double next = BonusMath.restore(current, EnergyHelper.getMaxMagicule(player), value);
                    // Writing only on a real change keeps markDirty from firing when the value is
                    // already at the cap.
                    if (next != current) { existence.setMagicule(next); changed = true; }
                }
                case RESTORE_AURA -> {
                    final double current = existence.getAura();
                    final double next = BonusMath.restore(current, EnergyHelper.getMaxAura(player), value);
                    if (next != current) { existence.setAura(next); changed = true; }
                }
                case RESTORE_SHP -> {
                    final double current = existence.getSpiritualHealth();
                    final double next = BonusMath.restore(
                        current, player.getAttributeValue(TensuraAttributes.MAX_SPIRITUAL_HEALTH), value);
                    if (next != current) { existence.setSpiritualHealth(next); changed = true; }
                }
                default -> { }
            }
        }

        // Marks the store dirty once after all restorations rather than once per entry.
        if (changed) existence.markDirty();
        if (temporary) {
            final CompoundTag data = player.getPersistentData();
            final CompoundTag buffs = data.getCompound(EquipmentBonuses.BUFFS);
            // The duration is in seconds and converted to ticks, so 120 becomes 2400 ticks.
            // putLong overwrites any earlier expiry, so eating again refreshes the buff instead of
            // stacking it.
            buffs.putLong(bonus.item(), EquipmentBonuses.now(player)
                + AddonConfig.CONSUMABLE_DURATION.get() * 20L);
            data.put(EquipmentBonuses.BUFFS, buffs);
            // Applies the new buff immediately instead of waiting for the next player tick.
            EquipmentBonuses.update(player);
        }
    }
}
