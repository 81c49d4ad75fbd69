// Stand-in for Minecraft's DamageType: only its keys and tags are used here.
package net.minecraft.world.damagesource;

public final class DamageType {
    private DamageType() {}
}
