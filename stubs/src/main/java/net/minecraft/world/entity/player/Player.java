// Stand-in for Minecraft's Player: a living entity on a server.
package net.minecraft.world.entity.player;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public Player(final Level level) {
        super(level);
    }

    public MinecraftServer getServer() {
        return level().getServer();
    }

    /** No one spectates here. */
    public boolean isSpectator() {
        return false;
    }
}
