// Stand-in for Minecraft's BuiltInRegistries: the item registry, which the host fills.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final ItemRegistry ITEM = new ItemRegistry();

    private BuiltInRegistries() {}

    /** Items by id and ids by item; an id not registered gives air. */
    public static final class ItemRegistry {
        private final Map<ResourceLocation, Item> items = new HashMap<>();
        private final Map<Item, ResourceLocation> keys = new HashMap<>();
        public final Item air = register(ResourceLocation.fromNamespaceAndPath("minecraft", "air"), new Item());

        public Item register(final ResourceLocation id, final Item item) {
            items.put(id, item);
            keys.put(item, id);
            return item;
        }

        public Item get(final ResourceLocation id) {
            return items.getOrDefault(id, air);
        }

        public ResourceLocation getKey(final Item item) {
            return keys.get(item);
        }
    }
}
