// Stand-in for Minecraft's ResourceKey: the id of one registered value.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
}
