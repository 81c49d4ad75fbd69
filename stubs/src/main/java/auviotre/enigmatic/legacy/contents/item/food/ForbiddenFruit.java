// Stand-in for Enigmatic Legacy's ForbiddenFruit: whether the player has eaten it.
package auviotre.enigmatic.legacy.contents.item.food;

import net.minecraft.world.entity.player.Player;

public final class ForbiddenFruit {
    private static final String CONSUMED = "ConsumedForbiddenFruit";

    private ForbiddenFruit() {}

    public static boolean isForbiddenCursed(final Player player) {
        return player.getPersistentData().contains(CONSUMED);
    }
}
