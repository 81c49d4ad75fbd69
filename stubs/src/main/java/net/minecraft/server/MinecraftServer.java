// Stand-in for Minecraft's MinecraftServer: a server with its overworld.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;

public final class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);

    public ServerLevel overworld() {
        return overworld;
    }
}
