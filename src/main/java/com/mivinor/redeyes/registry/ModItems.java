/*
 * Registers RedEyeItem as red_eye under the red_eyes namespace, through a deferred register bound
 * to a mod event bus.
 */
package com.mivinor.redeyes.registry;

import com.mivinor.redeyes.item.RedEyeItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "red_eyes");

    public static final RegistryObject<Item> RED_EYE = ITEMS.register("red_eye", RedEyeItem::new);

    private ModItems() {
    }

    /**
     * Call with the mod event bus during setup, or the deferred entries are never registered.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
