/*
 * Decides whether an item's equipped position satisfies its configured mode, and which items share
 * one bonus family. Every item whose id starts with enigmatic_amulet_ falls into a single family.
 */
package dev.sytetix.tensuraenigmatic;

/** Slot and family rules used when collecting bonuses. */
final class BonusRules {
    private BonusRules() {}

    static String family(final String item) {
        return item.startsWith("enigmatic_amulet_") ? "enigmatic_amulet_colors" : item;
    }

    static boolean matches(final String item, final BonusCatalog.Mode configured, final BonusCatalog.Mode actual) {
        // HELD also accepts the main hand, and an item ending in elytra configured for CHEST also
        // counts when worn in a curio slot.
        return configured == actual
            || configured == BonusCatalog.Mode.HELD && actual == BonusCatalog.Mode.MAINHAND
            || actual == BonusCatalog.Mode.CURIO && configured == BonusCatalog.Mode.CHEST && item.endsWith("elytra");
    }
}
