/*
 * On the client, appends a gold header to the tooltip of each enigmaticlegacyplus item that has a
 * catalog bonus. It then adds either a disabled note, or the activation mode plus an optional buff
 * duration, an amulet-family note and one line per non-zero effect percentage. Every line is a
 * translation key built from PREFIX.
 */
package dev.sytetix.tensuraenigmatic;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/** Adds the activation rule and bonus percentages to item tooltips. */
@EventBusSubscriber(modid = TensuraEnigmaticAddon.MOD_ID, value = Dist.CLIENT)
public final class TooltipEvents {
    /**
     * Keys are PREFIX plus a suffix, such as activation.curio from the lowercased mode name or the
     * effect's key.
     */
    private static final String PREFIX = "tooltip.tensura_enigmatic_addon.";

    private TooltipEvents() {}

    @SubscribeEvent
    public static void tooltip(final ItemTooltipEvent event) {
        if (!AddonConfig.showTooltips()) return;
        final ResourceLocation id = BuiltInRegistries.ITEM.getKey(event.getItemStack().getItem());
        if (!id.getNamespace().equals("enigmaticlegacyplus")) return;
        final BonusCatalog.Bonus bonus = BonusCatalog.forItem(id.getPath());
        if (bonus == null) return;

        final List<Component> lines = event.getToolTip();
        lines.add(Component.translatable(PREFIX + "header").withStyle(ChatFormatting.GOLD));
        if (!AddonConfig.active(bonus)) {
            lines.add(Component.translatable(PREFIX + "disabled").withStyle(ChatFormatting.GRAY));
            return;
        }
        // Marks the lines as a preview while the server config is not loaded.
        if (!AddonConfig.SPEC.isLoaded()) {
            lines.add(Component.translatable(PREFIX + "preview").withStyle(ChatFormatting.GRAY));
        }

        final String mode = BonusCatalog.mode(bonus).name().toLowerCase(Locale.ROOT);
        lines.add(Component.translatable(PREFIX + "activation." + mode).withStyle(ChatFormatting.GRAY));
        // A duration appears only for consumables with at least one timed entry; pure restorations
        // take effect at once.
        if (BonusCatalog.mode(bonus) == BonusCatalog.Mode.CONSUMED
            && bonus.entries().stream().anyMatch(entry -> !entry.effect().isRestoration())) {
            final int duration = AddonConfig.SPEC.isLoaded()
                ? AddonConfig.CONSUMABLE_DURATION.get() : 120;
            lines.add(Component.translatable(PREFIX + "duration", duration).withStyle(ChatFormatting.GRAY));
        }
        if (bonus.item().startsWith("enigmatic_amulet_")) {
            lines.add(Component.translatable(PREFIX + "amulet_family").withStyle(ChatFormatting.GRAY));
        }

        for (final BonusCatalog.Entry entry : bonus.entries()) {
            final double percent = AddonConfig.percent(bonus, entry);
            if (percent == 0.0D) continue;
            // Stripping zeros and printing plainly turns 12.50 into "12.5" and 10.0 into "10"
            // rather than "1E+1".
            final String number = BigDecimal.valueOf(percent).stripTrailingZeros().toPlainString();
            lines.add(Component.translatable(PREFIX + entry.effect().key(), number)
                .withStyle(entry.effect().isVulnerability() ? ChatFormatting.RED : ChatFormatting.AQUA));
        }
    }
}
