// Stand-in for NeoForge's PlayerTickEvent: posted for each player every tick.
package net.neoforged.neoforge.event.tick;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public abstract class PlayerTickEvent extends PlayerEvent {
    protected PlayerTickEvent(final Player player) {
        super(player);
    }

    /** Before the player's own tick. */
    public static final class Pre extends PlayerTickEvent {
        public Pre(final Player player) {
            super(player);
        }
    }
}
