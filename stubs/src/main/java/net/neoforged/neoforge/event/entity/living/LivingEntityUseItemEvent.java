// Stand-in for NeoForge's LivingEntityUseItemEvent: an entity using an item.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public abstract class LivingEntityUseItemEvent extends Event {
    private final LivingEntity entity;
    private final ItemStack item;

    protected LivingEntityUseItemEvent(final LivingEntity entity, final ItemStack item) {
        this.entity = entity;
        this.item = item;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public ItemStack getItem() {
        return item;
    }

    /** The entity finished using the item, e.g. eating or drinking it. */
    public static final class Finish extends LivingEntityUseItemEvent {
        public Finish(final LivingEntity entity, final ItemStack item) {
            super(entity, item);
        }
    }
}
