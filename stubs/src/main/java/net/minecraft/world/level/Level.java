// Stand-in for Minecraft's Level: a world, on the server's side or a client's.
package net.minecraft.world.level;

import net.minecraft.server.MinecraftServer;

public class Level {
    private final MinecraftServer server;

    /** A level with no server is a client's. */
    public Level(final MinecraftServer server) {
        this.server = server;
    }

    public boolean isClientSide() {
        return server == null;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
