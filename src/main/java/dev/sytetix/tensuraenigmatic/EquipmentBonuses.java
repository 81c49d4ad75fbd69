/*
 * Totals the percentages of all non-restoration effects from enigmaticlegacyplus items in curio
 * slots, both hands, armor slots and unexpired consumable buffs. It checks them in that order, and
 * a shared set of family names lets each family contribute only once. update turns each
 * attribute-backed total into one transient ADD_MULTIPLIED_TOTAL modifier whose id comes from the
 * mod id and the effect key. When any modifier changes, it trims current magicule, aura and
 * spiritual health to the new maxima. GameplayEvents calls update on every server tick and collect
 * for damage scaling.
 */
package dev.sytetix.tensuraenigmatic;

import auviotre.enigmatic.legacy.handlers.EnigmaticHandler;

import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;
import io.github.manasmods.tensura.util.EnergyHelper;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;

/** Collects every bonus from equipped or active items and applies the stat modifiers. */
public final class EquipmentBonuses {
    /**
     * Persistent-data key of a compound that maps an item path to the game time when its buff
     * expires.
     */
    public static final String BUFFS = "SytetixEnigmaticConsumables";

    private EquipmentBonuses() {}

    /**
     * Overworld time gives one clock across dimensions; getServer is only available server-side,
     * so callers must run there.
     */
    static long now(final Player player) { return player.getServer().overworld().getGameTime(); }

    public static Map<BonusCatalog.Effect, Double> collect(final Player player) {
        final EnumMap<BonusCatalog.Effect, Double> totals = new EnumMap<>(BonusCatalog.Effect.class);
        // Dead players, spectators and an unloaded config yield an empty map, which the damage
        // handler treats as no bonuses.
        if (!player.isAlive() || player.isSpectator() || !AddonConfig.SPEC.isLoaded()) return totals;

        // The first source seen for a family wins, so a duplicate item or a second amulet colour
        // adds nothing.
        final Set<String> seen = new HashSet<>();
        CuriosApi.getCuriosInventory(player).ifPresent(inventory -> inventory.getCurios().forEach((slot, stacks) -> {
            for (int i = 0; i < stacks.getStacks().getSlots(); i++) {
                addStack(player, stacks.getStacks().getStackInSlot(i), BonusCatalog.Mode.CURIO, totals, seen);
            }
        }));

        addStack(player, player.getMainHandItem(), BonusCatalog.Mode.MAINHAND, totals, seen);
        addStack(player, player.getOffhandItem(), BonusCatalog.Mode.HELD, totals, seen);
        addStack(player, player.getItemBySlot(EquipmentSlot.HEAD), BonusCatalog.Mode.HEAD, totals, seen);
        addStack(player, player.getItemBySlot(EquipmentSlot.CHEST), BonusCatalog.Mode.CHEST, totals, seen);
        addStack(player, player.getItemBySlot(EquipmentSlot.LEGS), BonusCatalog.Mode.LEGS, totals, seen);
        addStack(player, player.getItemBySlot(EquipmentSlot.FEET), BonusCatalog.Mode.FEET, totals, seen);

        final CompoundTag buffs = player.getPersistentData().getCompound(BUFFS);
        final long time = now(player);
        // Iterates over a copy of the keys because expired entries are removed from the tag inside
        // the loop.
        for (final String item : new HashSet<>(buffs.getAllKeys())) {
            final BonusCatalog.Bonus bonus = BonusCatalog.forItem(item);
            // Expired buffs and paths without a catalog bonus are pruned from the tag here.
            if (buffs.getLong(item) <= time || bonus == null) {
                buffs.remove(item);
                continue;
            }
            // Builds a default stack of the buff's item so canUse can be checked without the
            // player holding it.
            final ItemStack stack = BuiltInRegistries.ITEM.get(
                ResourceLocation.fromNamespaceAndPath("enigmaticlegacyplus", item)).getDefaultInstance();
            // Buffs are checked after equipped items, so a buff from a family already worn
            // contributes nothing.
            if (AddonConfig.active(bonus) && EnigmaticHandler.canUse(player, stack)
                && seen.add(BonusRules.family(item))) {
                merge(bonus, totals);
            }
        }
        return totals;
    }

    private static void addStack(final Player player, final ItemStack stack,
                                 final BonusCatalog.Mode actualMode,
                                 final Map<BonusCatalog.Effect, Double> totals,
                                 final Set<String> seen) {
        if (stack.isEmpty()) return;
        final ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (!id.getNamespace().equals("enigmaticlegacyplus")) return;
        final BonusCatalog.Bonus bonus = BonusCatalog.forItem(id.getPath());
        if (bonus == null || !AddonConfig.active(bonus)) return;
        final BonusCatalog.Mode required = BonusCatalog.mode(bonus);
        // The mode check uses the real item path, and deduplication uses the bonus's family.
        if (!BonusRules.matches(id.getPath(), required, actualMode)
            || !EnigmaticHandler.canUse(player, stack) || !seen.add(BonusRules.family(bonus.item()))) return;
        merge(bonus, totals);
    }

    private static void merge(final BonusCatalog.Bonus bonus,
                              final Map<BonusCatalog.Effect, Double> totals) {
        for (final BonusCatalog.Entry entry : bonus.entries()) {
            if (!entry.effect().isRestoration()) {
                // Different families add up: two families each giving 10 percent MAX_MAGICULE
                // total 20.
                totals.merge(entry.effect(), AddonConfig.percent(bonus, entry), Double::sum);
            }
        }
    }

    /**
     * Only effects whose isAttribute is true are passed here; any other effect throws.
     */
    private static Holder<Attribute> attribute(final BonusCatalog.Effect effect) {
        return switch (effect) {
            case MAX_MAGICULE -> TensuraAttributes.MAX_MAGICULE;
            case MAX_AURA -> TensuraAttributes.MAX_AURA;
            case MAGICULE_REGEN -> TensuraAttributes.MAGICULE_REGENERATION_MULTIPLIER;
            case AURA_REGEN -> TensuraAttributes.AURA_REGENERATION_MULTIPLIER;
            case MAX_SHP -> TensuraAttributes.MAX_SPIRITUAL_HEALTH;
            case SHP_REGEN -> TensuraAttributes.SPIRITUAL_HEALTH_REGENERATION;
            case MELEE_DAMAGE -> Attributes.ATTACK_DAMAGE;
            default -> throw new IllegalArgumentException("Not a stat: " + effect);
        };
    }

    /** Refreshes the add-on attribute modifiers and trims current values when a maximum drops. */
    public static void update(final Player player) {
        final Map<BonusCatalog.Effect, Double> totals = collect(player);
        // Maxima are read before the modifiers change so afterCapacityDrop can compare the old and
        // new capacity.
        final double oldMP = EnergyHelper.getMaxMagicule(player);
        final double oldAP = EnergyHelper.getMaxAura(player);
        final double oldSHP = player.getAttributeValue(TensuraAttributes.MAX_SPIRITUAL_HEALTH);

        boolean changed = false;
        for (final BonusCatalog.Effect effect : BonusCatalog.Effect.values()) {
            if (!effect.isAttribute()) continue;
            final AttributeInstance instance = player.getAttribute(attribute(effect));
            if (instance == null) continue;

            final ResourceLocation id =
                ResourceLocation.fromNamespaceAndPath(TensuraEnigmaticAddon.MOD_ID, effect.key());
            final AttributeModifier previous = instance.getModifier(id);
            // Percent becomes a fraction: 25 gives 0.25, and ADD_MULTIPLIED_TOTAL scales the final
            // attribute value by 1.25.
            final double amount = totals.getOrDefault(effect, 0.0D) / 100.0D;
            // An unchanged modifier, or none wanted and none present, is left alone, so nothing is
            // re-added each tick.
            if (previous != null && previous.amount() == amount
                && previous.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
                || previous == null && amount == 0.0D) continue;
            // An attribute instance holds one modifier per id, so the old one is removed before
            // the new amount is added.
            if (previous != null) instance.removeModifier(id);
            // A total of zero leaves the modifier removed.
            if (amount != 0.0D) instance.addTransientModifier(new AttributeModifier(
                id, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            changed = true;
        }
        // Trimming runs only when some modifier actually changed, which is the only time a maximum
        // can have moved here.
        if (!changed) return;
        final IExistence existence = TensuraStorages.getExistenceFrom(player);
        if (existence == null) return;

        // Example: current 180, old max 200, new max 150 removes min(30, 50) = 30, giving 150; a
        // current of 100 is unchanged.
        final double mp = BonusMath.afterCapacityDrop(existence.getMagicule(), oldMP,
            EnergyHelper.getMaxMagicule(player));
        final double ap = BonusMath.afterCapacityDrop(existence.getAura(), oldAP,
            EnergyHelper.getMaxAura(player));
        final double shp = BonusMath.afterCapacityDrop(existence.getSpiritualHealth(), oldSHP,
            player.getAttributeValue(TensuraAttributes.MAX_SPIRITUAL_HEALTH));
        // All three values are written, and the store marked dirty once, only if any of them
        // changed.
        if (mp != existence.getMagicule() || ap != existence.getAura()
            || shp != existence.getSpiritualHealth()) {
            existence.setMagicule(mp);
            existence.setAura(ap);
            existence.setSpiritualHealth(shp);
            existence.markDirty();
        }
    }
}
