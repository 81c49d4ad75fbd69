// Stand-in for Enigmatic Legacy's EnigmaticHandler: the Seven Curses checks.
package auviotre.enigmatic.legacy.handlers;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;

public final class EnigmaticHandler {
    private static final ResourceLocation CURSED_RING =
        ResourceLocation.fromNamespaceAndPath("enigmaticlegacyplus", "cursed_ring");

    private EnigmaticHandler() {}

    /** The player wears the Ring of the Seven Curses in a curio slot. */
    public static boolean isTheCursedOne(final Player player) {
        return CuriosApi.getCuriosInventory(player).map(inventory -> inventory.getCurios().values().stream()
            .map(handler -> handler.getStacks())
            .anyMatch(stacks -> {
                for (int i = 0; i < stacks.getSlots(); i++) {
                    if (CURSED_RING.equals(BuiltInRegistries.ITEM.getKey(stacks.getStackInSlot(i).getItem()))) return true;
                }
                return false;
            })).orElse(false);
    }

    /** An item bound to the Seven Curses serves the cursed one alone; any other item serves anyone. */
    public static boolean canUse(final Player player, final ItemStack stack) {
        final ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return !id.getNamespace().equals("enigmaticlegacyplus") || !id.getPath().startsWith("cursed_")
            || isTheCursedOne(player);
    }
}
