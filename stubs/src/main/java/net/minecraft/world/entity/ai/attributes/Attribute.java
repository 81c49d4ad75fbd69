// Stand-in for Minecraft's Attribute: a stat with a default value.
package net.minecraft.world.entity.ai.attributes;

public final class Attribute {
    private final double defaultValue;

    public Attribute(final double defaultValue) {
        this.defaultValue = defaultValue;
    }

    public double getDefaultValue() {
        return defaultValue;
    }
}
