// Stand-in for Curios' CuriosApi: each entity's curio inventory.
package top.theillusivec4.curios.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private static final Map<UUID, ICuriosItemHandler> INVENTORIES = new HashMap<>();

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        // Makes an inventory for any entity; Curios may return empty.
        return LazyOptional.of(INVENTORIES.computeIfAbsent(entity.m_20148_(), id -> new ICuriosItemHandler()));
    }
}
