// Stand-in for Minecraft's CompoundTag: named values, nested tags among them.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps named values in insertion order, so getAllKeys lists keys as added; Minecraft's
 * CompoundTag holds them in a HashMap, in no set order.
 */
public final class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** The stored tag itself, or a new empty one (not stored) when absent. */
    public CompoundTag getCompound(final String key) {
        return values.get(key) instanceof final CompoundTag tag ? tag : new CompoundTag();
    }

    public void put(final String key, final CompoundTag tag) {
        values.put(key, tag);
    }

    public long getLong(final String key) {
        return values.get(key) instanceof final Long value ? value : 0L;
    }

    public void putLong(final String key, final long value) {
        values.put(key, value);
    }

    public boolean contains(final String key) {
        return values.containsKey(key);
    }

    public void remove(final String key) {
        values.remove(key);
    }

    public Set<String> getAllKeys() {
        return values.keySet();
    }

    public CompoundTag copy() {
        final CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof final CompoundTag tag ? tag.copy() : value));
        return copy;
    }
}
