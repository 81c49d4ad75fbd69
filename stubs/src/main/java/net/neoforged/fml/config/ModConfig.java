// Stand-in for NeoForge's ModConfig: one registered config, its type and its file name.
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type type, ModConfigSpec spec, String fileName) {
    public enum Type {
        /** Loaded per world, from the world's serverconfig folder. */
        SERVER
    }
}
