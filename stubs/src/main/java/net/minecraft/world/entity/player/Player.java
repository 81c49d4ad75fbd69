// Stand-in for Minecraft's Player: a living entity on a server, possibly spectating.
package net.minecraft.world.entity.player;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private boolean spectator;

    public Player(final Level level) {
        super(level);
    }

    public MinecraftServer getServer() {
        return level().getServer();
    }

    public boolean isSpectator() {
        return spectator;
    }

    public void setSpectator(final boolean spectator) {
        this.spectator = spectator;
    }
}
