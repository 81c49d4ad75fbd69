package dev.sytetix.tensuraenigmatic;

/** Pure arithmetic for damage factors and energy values. */
public final class BonusMath {
    private BonusMath() {}

    /** Applies reduction and then vulnerability according to the damage-source bypass level. */
    public static double damageFactor(final double reductionPercent, final double vulnerabilityPercent,
                                      final double bypassLevel) {
        // A bypass level of 0.25 keeps 75% of the reduction. At 1 or above, the reduction is
        // ignored. Vulnerability is never bypassed.
        final double kept = Math.max(0.0D, Math.min(1.0D, 1.0D - bypassLevel));
        final double reduced = Math.max(0.0D, Math.min(1.0D, reductionPercent / 100.0D));
        // Example: 40% reduction, no bypass and 50% vulnerability give (1 - 0.4) * 1.5 = 0.9.
        // Negative vulnerability counts as zero.
        return (1.0D - reduced * kept) * (1.0D + Math.max(0.0D, vulnerabilityPercent) / 100.0D);
    }

    /** Lowers a value above a shrunk maximum by at most the capacity that was lost. */
    public static double afterCapacityDrop(final double current, final double oldMaximum, final double newMaximum) {
        if (newMaximum >= oldMaximum || current <= newMaximum) return current;
        // Example: 120 with a maximum going from 100 to 80 loses 20 and ends at 100. The same drop
        // with 90 ends at 80.
        return current - Math.min(current - newMaximum, oldMaximum - newMaximum);
    }

    /** Restores an exact percentage, while never reducing a value that already exceeds the cap. */
    public static double restore(final double current, final double maximum, final double percent) {
        // Example: 30 of 100 at 25% becomes 55.
        return Math.max(current, Math.min(maximum, current + Math.max(0.0D, maximum) * percent / 100.0D));
    }
}
