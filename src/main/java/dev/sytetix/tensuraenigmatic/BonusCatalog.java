/*
 * Defines the fixed table of per-item bonuses and the helpers that classify them. Each Bonus pairs
 * an item id with a Category and a list of Entry values, and each Entry is an Effect with a
 * default percentage. ALL keeps the rows in a fixed order, INDEX maps item ids to rows for
 * forItem, and mode picks how an item must be used for its bonus to count. AddonConfig walks ALL
 * in order to build one config section per item, using each Effect's key and predicates to name
 * and bound its values. The whole table is immutable and built during class initialization.
 */
package dev.sytetix.tensuraenigmatic;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

public final class BonusCatalog {
    /**
     * Grouping used for config switches: AddonConfig turns each constant into a lowercase boolean
     * key under general, so ACCESSORIES becomes accessories, and renaming a constant renames that
     * key. The category does not decide how an item is used; mode decides that by item id.
     */
    public enum Category {
        ACCESSORIES,
        SPELLSTONES,
        SPIRITUAL,
        SEVEN_CURSES,
        EQUIPMENT,
        BOOKS,
        UTILITY,
        CONSUMABLES
    }

    /**
     * The three predicates below split these constants into four disjoint groups: seven attribute
     * effects, two vulnerabilities, three restorations, and the five *_REDUCTION constants. The
     * reductions match none of the predicates, so AddonConfig treats them as damage reductions
     * capped at 100. Any new constant that matches no predicate would be treated the same way.
     */
    public enum Effect {
        MAX_MAGICULE,
        MAX_AURA,
        MAGICULE_REGEN,
        AURA_REGEN,
        MAX_SHP,
        SHP_REGEN,
        MAGIC_REDUCTION,
        FIRE_REDUCTION,
        COLD_REDUCTION,
        WATER_REDUCTION,
        PHYSICAL_REDUCTION,
        MAGIC_VULNERABILITY,
        FIRE_VULNERABILITY,
        MELEE_DAMAGE,
        RESTORE_MAGICULE,
        RESTORE_AURA,
        RESTORE_SHP;

        // Every effect declared up to SHP_REGEN, plus melee damage, is attribute-based
        public boolean isAttribute() {
            // Depends on declaration order: MAX_MAGICULE has ordinal 0 and SHP_REGEN ordinal 5, so
            // the first six constants match. Inserting a new constant before SHP_REGEN would make
            // it count as an attribute.
            return ordinal() <= SHP_REGEN.ordinal() || this == MELEE_DAMAGE;
        }

        /**
         * AddonConfig caps restorations at 100, like reductions, but labels them with the plain
         * bonus-percentage comment.
         */
        public boolean isRestoration() {
            return this == RESTORE_MAGICULE || this == RESTORE_AURA || this == RESTORE_SHP;
        }

        /**
         * Matching here keeps an effect out of AddonConfig's reduction test, so vulnerability
         * values may go up to 1000.
         */
        public boolean isVulnerability() {
            return this == MAGIC_VULNERABILITY || this == FIRE_VULNERABILITY;
        }

        /**
         * Config key for this effect inside an item's section; for example, FIRE_VULNERABILITY
         * gives fire_vulnerability. Locale.ROOT keeps the key from changing with the system's
         * default locale.
         */
        public String key() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /**
     * One effect of one item with its default percentage, where 10 means 10%, not 0.10.
     * AddonConfig uses percent as the config default and returns it directly while the config is
     * not loaded.
     */
    public record Entry(Effect effect, double percent) {
    }

    /**
     * The item id is stored without a namespace, which AddonConfig adds only in the section
     * comment. The category selects a config switch, and entries keep their declaration order.
     */
    public record Bonus(String item, Category category, List<Entry> entries) {
    }

    private static Entry e(Effect effect, double percent) {
        return new Entry(effect, percent);
    }

    /**
     * List.of throws NullPointerException for a null entry, so a malformed row fails during class
     * initialization rather than at lookup time.
     */
    private static Bonus b(String item, Category category, Entry... entries) {
        return new Bonus(item, category, List.of(entries));
    }

    /**
     * The order of these rows is the order of the per-item sections in the generated config,
     * because AddonConfig iterates ALL into LinkedHashMaps. Keep effects distinct within a row,
     * since AddonConfig keys each item's values by effect. Example: cursed_ring lists MAX_MAGICULE
     * 20, meaning 20%, which becomes max_magicule in the cursed_ring section with default 20 and
     * range 0 to 1000. ichoroot's RESTORE_AURA 5 gets range 0 to 100.
     */
    public static final List<Bonus> ALL = List.of(
            b("ascension_amulet", Category.ACCESSORIES, e(Effect.MAX_MAGICULE, 10), e(Effect.MAX_AURA, 15)),
            b("starlight_ring", Category.ACCESSORIES, e(Effect.MAGICULE_REGEN, 20)),
            b("quartz_ring", Category.ACCESSORIES, e(Effect.MAGIC_REDUCTION, 15)),
            b("blazing_core", Category.SPELLSTONES, e(Effect.FIRE_REDUCTION, 40)),
            b("forgotten_ice", Category.SPELLSTONES, e(Effect.COLD_REDUCTION, 40)),
            b("golem_heart", Category.SPELLSTONES, e(Effect.PHYSICAL_REDUCTION, 20), e(Effect.MAGIC_VULNERABILITY, 10)),
            b("ocean_stone", Category.SPELLSTONES, e(Effect.WATER_REDUCTION, 30), e(Effect.FIRE_VULNERABILITY, 10)),
            b("angel_blessing", Category.SPELLSTONES, e(Effect.AURA_REGEN, 20)),
            b("revival_leaf", Category.SPELLSTONES, e(Effect.SHP_REGEN, 20)),
            b("desolation_ring", Category.SPIRITUAL, e(Effect.MAX_SHP, 15)),
            b("eldritch_amulet", Category.SPIRITUAL, e(Effect.MAX_SHP, 25)),
            b("redemption_amulet", Category.SPIRITUAL, e(Effect.SHP_REGEN, 15)),
            b("cursed_ring", Category.SEVEN_CURSES, e(Effect.MAX_MAGICULE, 20), e(Effect.MAX_AURA, 20), e(Effect.MAGICULE_REGEN, 100), e(Effect.AURA_REGEN, 100)),
            b("enigmatic_amulet_red", Category.ACCESSORIES, e(Effect.MAX_AURA, 10)),
            b("enigmatic_amulet_aqua", Category.ACCESSORIES, e(Effect.MAGICULE_REGEN, 15)),
            b("enigmatic_amulet_violet", Category.ACCESSORIES, e(Effect.MAX_MAGICULE, 10)),
            b("enigmatic_amulet_magenta", Category.ACCESSORIES, e(Effect.MAX_SHP, 10)),
            b("enigmatic_amulet_green", Category.ACCESSORIES, e(Effect.SHP_REGEN, 15)),
            b("enigmatic_amulet_black", Category.ACCESSORIES, e(Effect.MAGIC_REDUCTION, 5)),
            b("enigmatic_amulet_blue", Category.ACCESSORIES, e(Effect.AURA_REGEN, 15)),
            b("unwitnessed_amulet", Category.ACCESSORIES, e(Effect.MAX_MAGICULE, 5), e(Effect.MAX_AURA, 5)),
            b("iron_ring", Category.ACCESSORIES, e(Effect.MAX_AURA, 5)),
            b("golden_ring", Category.ACCESSORIES, e(Effect.MAX_MAGICULE, 5)),
            b("miner_ring", Category.ACCESSORIES, e(Effect.AURA_REGEN, 10)),
            b("magnet_ring", Category.ACCESSORIES, e(Effect.MAGICULE_REGEN, 10)),
            b("ender_ring", Category.ACCESSORIES, e(Effect.MAX_MAGICULE, 10), e(Effect.MAGICULE_REGEN, 10)),
            b("dislocation_ring", Category.ACCESSORIES, e(Effect.MAGICULE_REGEN, 15)),
            b("infernal_ring", Category.ACCESSORIES, e(Effect.FIRE_REDUCTION, 15)),
            b("redemption_ring", Category.ACCESSORIES, e(Effect.MAX_MAGICULE, 15), e(Effect.MAX_AURA, 15), e(Effect.MAGICULE_REGEN, 50), e(Effect.AURA_REGEN, 50)),
            b("earth_promise", Category.ACCESSORIES, e(Effect.MAX_AURA, 10), e(Effect.PHYSICAL_REDUCTION, 5)),
            b("mining_charm", Category.ACCESSORIES, e(Effect.AURA_REGEN, 10)),
            b("monster_charm", Category.ACCESSORIES, e(Effect.MAX_AURA, 10), e(Effect.MELEE_DAMAGE, 5)),
            b("insignia", Category.ACCESSORIES, e(Effect.MAX_MAGICULE, 10), e(Effect.MAX_AURA, 10)),
            b("hell_blade_charm", Category.ACCESSORIES, e(Effect.MELEE_DAMAGE, 10), e(Effect.FIRE_REDUCTION, 10)),
            b("ichor_charm", Category.ACCESSORIES, e(Effect.MAX_AURA, 15), e(Effect.AURA_REGEN, 10)),
            b("ethereal_forging_charm", Category.ACCESSORIES, e(Effect.MAGICULE_REGEN, 15), e(Effect.AURA_REGEN, 15)),
            b("berserk_emblem", Category.ACCESSORIES, e(Effect.MELEE_DAMAGE, 15), e(Effect.MAX_AURA, 20)),
            b("totem_of_malice", Category.ACCESSORIES, e(Effect.MAX_AURA, 15), e(Effect.MAX_SHP, 15)),
            b("enchanter_pearl", Category.ACCESSORIES, e(Effect.MAX_MAGICULE, 20)),
            b("forger_crystal", Category.ACCESSORIES, e(Effect.MAGICULE_REGEN, 20), e(Effect.AURA_REGEN, 20)),
            b("scorched_charm", Category.ACCESSORIES, e(Effect.MAX_AURA, 15), e(Effect.FIRE_REDUCTION, 20)),
            b("dimness_charm", Category.ACCESSORIES, e(Effect.MAX_SHP, 20), e(Effect.AURA_REGEN, 20)),
            b("spelltuner", Category.ACCESSORIES, e(Effect.MAGICULE_REGEN, 10)),
            b("enigmatic_eye", Category.ACCESSORIES, e(Effect.MAX_MAGICULE, 5)),
            b("eye_of_nebula", Category.SPELLSTONES, e(Effect.MAX_MAGICULE, 20), e(Effect.MAGICULE_REGEN, 20)),
            b("void_pearl", Category.SPELLSTONES, e(Effect.MAX_SHP, 15), e(Effect.MAGIC_REDUCTION, 10)),
            b("lost_engine", Category.SPELLSTONES, e(Effect.MAX_AURA, 20), e(Effect.AURA_REGEN, 25)),
            b("illusion_lantern", Category.SPELLSTONES, e(Effect.MAX_SHP, 15), e(Effect.SHP_REGEN, 20)),
            b("etherium_core", Category.SPELLSTONES, e(Effect.MAX_MAGICULE, 20), e(Effect.MAX_AURA, 20)),
            b("the_cube", Category.SPELLSTONES, e(Effect.MAX_MAGICULE, 25), e(Effect.MAX_AURA, 25), e(Effect.MAX_SHP, 25)),
            b("creation_heart", Category.SPELLSTONES, e(Effect.MAX_MAGICULE, 30), e(Effect.MAGICULE_REGEN, 30)),
            b("spellstone_sword", Category.EQUIPMENT, e(Effect.MAX_MAGICULE, 15), e(Effect.MELEE_DAMAGE, 10)),
            b("infernal_spear", Category.EQUIPMENT, e(Effect.MAX_AURA, 15), e(Effect.MELEE_DAMAGE, 10)),
            b("execution_axe", Category.EQUIPMENT, e(Effect.MAX_AURA, 20), e(Effect.MELEE_DAMAGE, 15)),
            b("ichor_spear", Category.EQUIPMENT, e(Effect.MAX_AURA, 15), e(Effect.AURA_REGEN, 20)),
            b("etherium_sword", Category.EQUIPMENT, e(Effect.MAX_AURA, 20), e(Effect.MELEE_DAMAGE, 15)),
            b("etherium_hammer", Category.EQUIPMENT, e(Effect.MAX_AURA, 25), e(Effect.MELEE_DAMAGE, 15)),
            b("etherium_scythe", Category.EQUIPMENT, e(Effect.MAX_AURA, 15), e(Effect.AURA_REGEN, 20)),
            b("dragon_breath_bow", Category.EQUIPMENT, e(Effect.MAX_AURA, 15), e(Effect.AURA_REGEN, 20)),
            b("ender_slayer", Category.EQUIPMENT, e(Effect.MAX_AURA, 20), e(Effect.MELEE_DAMAGE, 15)),
            b("annihilating_sword", Category.EQUIPMENT, e(Effect.MAX_AURA, 25), e(Effect.MELEE_DAMAGE, 20)),
            b("infernal_shield", Category.EQUIPMENT, e(Effect.MAX_AURA, 15), e(Effect.FIRE_REDUCTION, 20)),
            b("etherium_helmet", Category.EQUIPMENT, e(Effect.MAX_MAGICULE, 5), e(Effect.MAX_SHP, 5)),
            b("etherium_chestplate", Category.EQUIPMENT, e(Effect.MAX_AURA, 10), e(Effect.MAX_SHP, 10)),
            b("etherium_leggings", Category.EQUIPMENT, e(Effect.MAX_AURA, 10), e(Effect.MAX_SHP, 5)),
            b("etherium_boots", Category.EQUIPMENT, e(Effect.MAX_AURA, 5), e(Effect.AURA_REGEN, 10)),
            b("majestic_elytra", Category.EQUIPMENT, e(Effect.MAX_AURA, 15), e(Effect.AURA_REGEN, 20)),
            b("chaos_elytra", Category.EQUIPMENT, e(Effect.MAX_AURA, 20), e(Effect.AURA_REGEN, 25), e(Effect.MAX_SHP, 10)),
            b("survivor_scroll", Category.BOOKS, e(Effect.SHP_REGEN, 10)),
            b("explorer_scroll", Category.BOOKS, e(Effect.AURA_REGEN, 10)),
            b("hunter_scroll", Category.BOOKS, e(Effect.MAX_AURA, 10)),
            b("xp_scroll", Category.BOOKS, e(Effect.MAX_MAGICULE, 10)),
            b("escape_scroll", Category.BOOKS, e(Effect.MAX_SHP, 10)),
            b("heaven_scroll", Category.BOOKS, e(Effect.SHP_REGEN, 15)),
            b("fabulous_scroll", Category.BOOKS, e(Effect.MAGICULE_REGEN, 15)),
            b("cosmic_scroll", Category.BOOKS, e(Effect.MAGICULE_REGEN, 15), e(Effect.AURA_REGEN, 15)),
            b("night_scroll", Category.BOOKS, e(Effect.MAX_MAGICULE, 15), e(Effect.MAX_SHP, 10)),
            b("cursed_scroll", Category.BOOKS, e(Effect.MAX_AURA, 20), e(Effect.MAX_MAGICULE, 10)),
            b("avarice_scroll", Category.BOOKS, e(Effect.MAGICULE_REGEN, 15)),
            b("cursed_xp_scroll", Category.BOOKS, e(Effect.AURA_REGEN, 20)),
            b("thunder_scroll", Category.BOOKS, e(Effect.MAX_AURA, 15), e(Effect.AURA_REGEN, 10)),
            b("violence_scroll", Category.BOOKS, e(Effect.MELEE_DAMAGE, 15), e(Effect.MAX_AURA, 15)),
            b("the_acknowledgment", Category.BOOKS, e(Effect.MAGICULE_REGEN, 5)),
            b("animal_guidebook", Category.BOOKS, e(Effect.SHP_REGEN, 10)),
            b("hunter_guidebook", Category.BOOKS, e(Effect.MAX_AURA, 10), e(Effect.MELEE_DAMAGE, 5)),
            b("ode_to_living", Category.BOOKS, e(Effect.MAX_SHP, 15), e(Effect.SHP_REGEN, 15)),
            b("enchantment_transposer", Category.BOOKS, e(Effect.MAGICULE_REGEN, 15)),
            b("void_tome", Category.BOOKS, e(Effect.MAX_MAGICULE, 15), e(Effect.MAX_SHP, 10)),
            b("sanguinary_handbook", Category.BOOKS, e(Effect.MAX_AURA, 15), e(Effect.AURA_REGEN, 15)),
            b("the_twist", Category.BOOKS, e(Effect.MAX_MAGICULE, 20)),
            b("the_bless", Category.BOOKS, e(Effect.MAX_SHP, 15)),
            b("the_infinitum", Category.BOOKS, e(Effect.MAX_MAGICULE, 25), e(Effect.MAGICULE_REGEN, 25)),
            b("extradimensional_eye", Category.UTILITY, e(Effect.MAX_MAGICULE, 10)),
            b("antique_bag", Category.UTILITY, e(Effect.MAX_MAGICULE, 5)),
            b("lore_inscriber", Category.UTILITY, e(Effect.MAGICULE_REGEN, 10)),
            b("soul_crystal", Category.UTILITY, e(Effect.MAX_SHP, 10)),
            b("storage_crystal", Category.UTILITY, e(Effect.MAX_MAGICULE, 5)),
            b("guardian_heart", Category.UTILITY, e(Effect.MAX_AURA, 5), e(Effect.MAX_SHP, 5)),
            b("exterminato", Category.CONSUMABLES, e(Effect.AURA_REGEN, 15)),
            b("ichoroot", Category.CONSUMABLES, e(Effect.RESTORE_AURA, 5)),
            b("ichor_bottle", Category.CONSUMABLES, e(Effect.RESTORE_AURA, 10)),
            b("forbidden_juice", Category.CONSUMABLES, e(Effect.MAGICULE_REGEN, 20)),
            b("redemption_potion", Category.CONSUMABLES, e(Effect.RESTORE_SHP, 15)),
            b("astral_fruit", Category.CONSUMABLES, e(Effect.RESTORE_MAGICULE, 10)),
            b("ichor_curse_bottle", Category.CONSUMABLES, e(Effect.RESTORE_AURA, 10), e(Effect.RESTORE_SHP, 10))
    );

    /**
     * Collectors.toUnmodifiableMap throws IllegalStateException on a duplicate key, so two rows
     * with the same item id make class initialization fail.
     */
    private static final Map<String, Bonus> INDEX = ALL.stream()
            .collect(Collectors.toUnmodifiableMap(Bonus::item, b -> b));

    /**
     * Returns null for an id with no catalog row; this includes a namespaced id, since the keys
     * are bare item ids. Callers must check for null.
     */
    public static Bonus forItem(String item) {
        return INDEX.get(item);
    }

    /**
     * The ways an item can be carried or used, as returned by mode.
     */
    public enum Mode {
        CURIO,
        MAINHAND,
        HELD,
        HEAD,
        CHEST,
        LEGS,
        FEET,
        CONSUMED
    }

    /**
     * Chooses by exact item id, not by category, so rows in one category can differ.
     * infernal_shield is EQUIPMENT but HELD, and the_acknowledgment is in BOOKS and HELD, while
     * survivor_scroll, also in BOOKS, is not listed and falls to CURIO. Any id missing from these
     * cases, including a newly added or misspelled row, silently becomes CURIO.
     */
    public static Mode mode(Bonus bonus) {
        return switch (bonus.item()) {
            // Ten of the seventeen EQUIPMENT rows.
            case "spellstone_sword", "infernal_spear", "execution_axe", "ichor_spear",
                 "etherium_sword", "etherium_hammer", "etherium_scythe", "dragon_breath_bow",
                 "ender_slayer", "annihilating_sword" -> Mode.MAINHAND;
            // infernal_shield, every BOOKS row from the_acknowledgment onward, and every UTILITY
            // row.
            case "infernal_shield", "the_acknowledgment", "animal_guidebook", "hunter_guidebook",
                 "ode_to_living", "enchantment_transposer", "void_tome", "sanguinary_handbook",
                 "the_twist", "the_bless", "the_infinitum", "extradimensional_eye",
                 "antique_bag", "lore_inscriber", "soul_crystal", "storage_crystal",
                 "guardian_heart" -> Mode.HELD;
            case "etherium_helmet" -> Mode.HEAD;
            // Both elytra rows share CHEST with the chestplate.
            case "etherium_chestplate", "majestic_elytra", "chaos_elytra" -> Mode.CHEST;
            case "etherium_leggings" -> Mode.LEGS;
            case "etherium_boots" -> Mode.FEET;
            // Every CONSUMABLES row, including exterminato and forbidden_juice, whose entries are
            // regen effects rather than restorations.
            case "exterminato", "ichoroot", "ichor_bottle", "forbidden_juice",
                 "redemption_potion", "astral_fruit", "ichor_curse_bottle" -> Mode.CONSUMED;
            // Covers every ACCESSORIES, SPELLSTONES, SPIRITUAL and SEVEN_CURSES row, plus the
            // scroll rows of BOOKS.
            default -> Mode.CURIO;
        };
    }

    private BonusCatalog() {
    }
}
