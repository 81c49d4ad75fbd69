/*
 * Builds the server config spec from BonusCatalog and answers whether a bonus is on and which
 * percentage it uses. The static block first defines a general section with master, duration,
 * tooltip and per-category switches. It then adds one section per catalog item, with its own
 * switch and one bounded percentage per effect, keeping each value handle in a map. active,
 * showTooltips and percent read those handles once the spec is loaded, and before that fall back
 * to enabled and the catalog defaults.
 */
package dev.sytetix.tensuraenigmatic;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class AddonConfig {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.IntValue CONSUMABLE_DURATION;
    public static final ModConfigSpec.BooleanValue ENABLED;
    public static final ModConfigSpec.BooleanValue TOOLTIPS;

    /**
     * These maps exist before the static block runs because field initializers run in textual
     * order; moving them below the block would leave them null while it fills them.
     */
    private static final Map<BonusCatalog.Category, ModConfigSpec.BooleanValue> CATEGORIES = new EnumMap<>(BonusCatalog.Category.class);
    private static final Map<String, ModConfigSpec.BooleanValue> ITEMS = new LinkedHashMap<>();
    private static final Map<String, Map<BonusCatalog.Effect, ModConfigSpec.DoubleValue>> VALUES = new LinkedHashMap<>();

    static {
        var b = new ModConfigSpec.Builder();
        b.comment("Tensura x Enigmatic Addon by ExampleAuthor.",
                "Server-authoritative; automatically synchronized to connected clients.",
                "Percentages use 10.0 = 10%, not 0.10.",
                "Bonuses require the displayed equipment/use method and Enigmatic eligibility.",
                "Copies do not stack. Different items' stat bonuses add before multiplying.",
                "No weapon/armor EP growth or permanent skills are added.").push("general");
        ENABLED = b.define("enabled", true);
        CONSUMABLE_DURATION = b.defineInRange("consumableDurationSeconds", 120, 1, 3600);
        TOOLTIPS = b.define("showTooltips", true);
        for (var c : BonusCatalog.Category.values())
            CATEGORIES.put(c, b.define(c.name().toLowerCase(Locale.ROOT), true));
        b.pop();
        for (var bonus : BonusCatalog.ALL) {
            b.comment("enigmaticlegacyplus:" + bonus.item()).push(bonus.item());
            ITEMS.put(bonus.item(), b.define("enabled", true));
            var entries = new EnumMap<BonusCatalog.Effect, ModConfigSpec.DoubleValue>(BonusCatalog.Effect.class);
            for (var entry : bonus.entries()) {
                // True only for the *_REDUCTION effects, the one group that matches none of the
                // three predicates. For example, FIRE_REDUCTION 40 gets the damage-reduction
                // comment and range 0 to 100, while MAGIC_VULNERABILITY 10 gets range 0 to 1000.
                boolean reduction = !entry.effect().isAttribute() && !entry.effect().isVulnerability() && !entry.effect().isRestoration();
                // Reductions and restorations are capped at 100%, other bonuses at 1000%
                entries.put(entry.effect(), b.comment(reduction ? "Damage reduction percentage; 0 disables this effect."
                                : "Bonus percentage; 0 disables this effect.")
                        .defineInRange(entry.effect().key(), entry.percent(), 0D,
                                (reduction || entry.effect().isRestoration()) ? 100D : 1000D));
            }
            VALUES.put(bonus.item(), entries);
            b.pop();
        }
        SPEC = b.build();
    }

    /**
     * Before the spec is loaded every bonus counts as active. After that, the master switch, the
     * bonus's category switch and its own item switch must all be on, since && binds tighter than
     * ||.
     */
    public static boolean active(BonusCatalog.Bonus bonus) {
        return !SPEC.isLoaded() || ENABLED.get()
                && CATEGORIES.get(bonus.category()).get()
                && ITEMS.get(bonus.item()).get();
    }

    public static boolean showTooltips() {
        return !SPEC.isLoaded() || TOOLTIPS.get();
    }

    public static double percent(BonusCatalog.Bonus bonus, BonusCatalog.Entry entry) {
        return SPEC.isLoaded()
                ? VALUES.get(bonus.item()).get(entry.effect()).get()
                : entry.percent();
    }

    private AddonConfig() {
    }
}
