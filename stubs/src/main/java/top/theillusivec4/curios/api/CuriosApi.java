// Stand-in for the Curios API: an entity's curio slots, by slot type, which the host gives and fills.
package top.theillusivec4.curios.api;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class CuriosApi {
    private static final Map<LivingEntity, Inventory> INVENTORIES = new WeakHashMap<>();

    private CuriosApi() {}

    /** Empty for an entity that has no curio slots. */
    public static Optional<Inventory> getCuriosInventory(final LivingEntity entity) {
        return Optional.ofNullable(INVENTORIES.get(entity));
    }

    /** Host side: gives the entity empty curio slots, a number per slot type. */
    public static void addInventory(final LivingEntity entity, final Map<String, Integer> slots) {
        final Inventory inventory = new Inventory();
        slots.forEach((type, count) -> inventory.curios.put(type, new StacksHandler(count)));
        INVENTORIES.put(entity, inventory);
    }

    public static final class Inventory {
        private final Map<String, StacksHandler> curios = new LinkedHashMap<>();

        public Map<String, StacksHandler> getCurios() {
            return curios;
        }
    }

    public static final class StacksHandler {
        private final Stacks stacks;

        StacksHandler(final int slots) {
            stacks = new Stacks(slots);
        }

        public Stacks getStacks() {
            return stacks;
        }
    }

    public static final class Stacks {
        private final ItemStack[] items;

        Stacks(final int slots) {
            items = new ItemStack[slots];
            Arrays.fill(items, ItemStack.EMPTY);
        }

        public int getSlots() {
            return items.length;
        }

        public ItemStack getStackInSlot(final int slot) {
            return items[slot];
        }

        public void setStackInSlot(final int slot, final ItemStack stack) {
            items[slot] = stack;
        }
    }
}
