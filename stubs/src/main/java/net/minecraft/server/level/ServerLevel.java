// Stand-in for Minecraft's ServerLevel: a server's world and its clock.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public final class ServerLevel extends Level {
    private long gameTime;

    public ServerLevel(final MinecraftServer server) {
        super(server);
    }

    public long getGameTime() {
        return gameTime;
    }

    /** Host side: one server tick. */
    public void tickTime() {
        gameTime++;
    }
}
