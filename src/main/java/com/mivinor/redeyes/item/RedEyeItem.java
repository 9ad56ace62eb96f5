/*
 * Defines an item that accepts and reports only the head equipment slot. Using it from a hand
 * places one unit on the head when the current head stack fails the m_41619_ check. Its tooltip
 * adds two translated lines.
 */
package com.mivinor.redeyes.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class RedEyeItem extends Item {

    /**
     * Takes no arguments, so ModItems can register it by constructor reference.
     */
    public RedEyeItem() {
        super(new Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON));
    }

    @Override
    public boolean canEquip(ItemStack stack, EquipmentSlot armorType, Entity entity) {
        // Every slot other than HEAD is refused, so the item can only be worn on the head.
        return armorType == EquipmentSlot.HEAD;
    }

    @Override
    public EquipmentSlot getEquipmentSlot(ItemStack stack) {
        return EquipmentSlot.HEAD;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        ItemStack current = player.m_6844_(EquipmentSlot.HEAD);

        // When the head stack fails the m_41619_ check, nothing moves and the held stack is handed
        // back through m_19098_.
        if (!current.m_41619_()) {
            return InteractionResultHolder.m_19098_(held);
        }

        // The slot change runs only where level.m_5776_() is false; the other side goes straight
        // to the result.
        if (!level.m_5776_()) {
            // The worn stack is derived from held with its count argument set to 1, so only one
            // unit is put on the head.
            ItemStack wearing = held.m_41777_();
            wearing.m_41764_(1);
            player.m_8061_(EquipmentSlot.HEAD, wearing);
            // The held stack is left untouched while the player's f_35937_ flag is set.
            if (!player.m_150110_().f_35937_) {
                held.m_41774_(1);
            }
        }

        return InteractionResultHolder.m_19092_(held, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Both lines come from translation keys: usage in gray, distance in dark gray.
        tooltip.add(Component.m_237115_("tooltip.red_eyes.usage").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.red_eyes.distance").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
