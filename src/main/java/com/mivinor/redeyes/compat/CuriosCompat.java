package com.mivinor.redeyes.compat;

import com.mivinor.redeyes.registry.ModItems;

import net.minecraft.world.entity.player.Player;
import top.theillusivec4.curios.api.CuriosApi;

/**
 * Touches Curios classes only when called, so callers must check that Curios is loaded first.
 */
public final class CuriosCompat {

    private CuriosCompat() {
    }

    /**
     * True when any Curios slot of the player holds the Red Eye. A player without a Curios
     * inventory gives false.
     */
    public static boolean hasRedEyeEquipped(Player player) {
        // Matches on the item alone, not its count. RED_EYE.get() needs the registry filled before
        // the first call.
        return CuriosApi.getCuriosInventory(player)
                .map(handler -> handler.isEquipped(ModItems.RED_EYE.get()))
                .orElse(false);
    }
}
