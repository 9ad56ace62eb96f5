// Stand-in for Curios' ICuriosItemHandler: the stacks put into one entity's curio slots.
package top.theillusivec4.curios.api.type.capability;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ICuriosItemHandler {
    private final Map<String, List<ItemStack>> slots = new HashMap<>();

    public void put(String slot, ItemStack stack) {
        // Any slot name accepts unlimited stacks; Curios slots have limits.
        slots.computeIfAbsent(slot, s -> new ArrayList<>()).add(stack);
    }

    public boolean isEquipped(Item item) {
        return slots.values().stream().flatMap(List::stream).anyMatch(stack -> stack.m_150930_(item));
    }
}
