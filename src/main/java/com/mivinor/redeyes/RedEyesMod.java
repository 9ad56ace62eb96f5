package com.mivinor.redeyes;

import com.mivinor.redeyes.registry.ModItems;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Entry point Forge constructs. The client subscribers in ClientEvents register themselves through
 * their annotations.
 */
@Mod("red_eyes")
public final class RedEyesMod {

    /**
     * Must use the mod bus: the registry event that fills the items is posted there after
     * construction.
     */
    public RedEyesMod() {
        // The item entries are created later, when the registry event fires on the mod bus.
        ModItems.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
