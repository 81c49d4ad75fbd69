// Stand-in for NeoForge's PlayerEvent: events about a player.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public abstract class PlayerEvent extends Event {
    private final Player player;

    protected PlayerEvent(final Player player) {
        this.player = player;
    }

    public Player getEntity() {
        return player;
    }

    /** A new player replaces the original, after a death or on a return from the End. */
    public static final class Clone extends PlayerEvent {
        private final Player original;
        private final boolean wasDeath;

        public Clone(final Player player, final Player original, final boolean wasDeath) {
            super(player);
            this.original = original;
            this.wasDeath = wasDeath;
        }

        public Player getOriginal() {
            return original;
        }

        public boolean isWasDeath() {
            return wasDeath;
        }
    }
}
