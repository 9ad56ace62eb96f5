/*
 * Checks the Red Eye item: its registration, and what using it does on each side, for an ordinary
 * and a flagged player, and with the head slot free or taken. It also checks which slot the item
 * may go in and its tooltip lines. SERVER is a level built with false; it is shared by the tests
 * and is the only level on which use moves items.
 */
package com.mivinor.redeyes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivinor.redeyes.client.ClientEvents;
import com.mivinor.redeyes.item.RedEyeItem;
import com.mivinor.redeyes.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class ItemTest {
    private static final Level SERVER = new Level(false);

    @Test
    void loadingRegistersTheItemAndTheClientSubscribers() throws Exception {
        TestGame.freshClient();
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("red_eyes", "red_eye"));
        assertInstanceOf(RedEyeItem.class, item);
        // The registry entry and ModItems.RED_EYE hold the same object. Both key mappings were
        // registered, open-editor first.
        assertSame(item, ModItems.RED_EYE.get());
        assertEquals(1, item.getMaxStackSize());
        assertEquals(Rarity.UNCOMMON, item.getRarity());
        assertEquals(List.of(ClientEvents.OPEN_EDITOR, ClientEvents.TOGGLE_VISIBLE), TestGame.MC.keyMappings);
    }

    @Test
    void usingItPutsOneOnTheHead() throws Exception {
        LocalPlayer player = TestGame.freshClient();
        player.m_8061_(EquipmentSlot.MAINHAND, TestGame.redEye(1));
        // On SERVER, use returns CONSUME, moves the single item to the head and leaves the hand
        // empty.
        InteractionResultHolder<ItemStack> result = ModItems.RED_EYE.get().m_7203_(SERVER, player, InteractionHand.MAIN_HAND);
        assertEquals(InteractionResultHolder.Result.CONSUME, result.getResult());
        assertTrue(player.m_6844_(EquipmentSlot.HEAD).m_150930_(ModItems.RED_EYE.get()));
        assertEquals(1, player.m_6844_(EquipmentSlot.HEAD).getCount());
        assertTrue(player.m_21120_(InteractionHand.MAIN_HAND).m_41619_());
    }

    @Test
    void useRulesBySideModeAndSlot() throws Exception {
        Item item = ModItems.RED_EYE.get();
        LocalPlayer creative = TestGame.freshClient();
        // With f_35937_ set on the player's abilities, the head gets a Red Eye and the hand keeps
        // its own.
        creative.m_150110_().f_35937_ = true;
        creative.m_8061_(EquipmentSlot.MAINHAND, TestGame.redEye(1));
        item.m_7203_(SERVER, creative, InteractionHand.MAIN_HAND);
        assertEquals(1, creative.m_6844_(EquipmentSlot.HEAD).getCount());
        assertEquals(1, creative.m_21120_(InteractionHand.MAIN_HAND).getCount());

        LocalPlayer headTaken = TestGame.wearing();
        headTaken.m_8061_(EquipmentSlot.MAINHAND, TestGame.redEye(1));
        ItemStack worn = headTaken.m_6844_(EquipmentSlot.HEAD);
        // An occupied head makes use fail without moving anything.
        assertEquals(InteractionResultHolder.Result.FAIL, item.m_7203_(SERVER, headTaken, InteractionHand.MAIN_HAND).getResult());
        assertSame(worn, headTaken.m_6844_(EquipmentSlot.HEAD));
        assertEquals(1, headTaken.m_21120_(InteractionHand.MAIN_HAND).getCount());

        LocalPlayer client = TestGame.freshClient();
        client.m_8061_(EquipmentSlot.MAINHAND, TestGame.redEye(1));
        // On a level built with true, use reports SUCCESS but moves nothing.
        assertEquals(InteractionResultHolder.Result.SUCCESS, item.m_7203_(new Level(true), client, InteractionHand.MAIN_HAND).getResult());
        assertTrue(client.m_6844_(EquipmentSlot.HEAD).m_41619_());
        assertEquals(1, client.m_21120_(InteractionHand.MAIN_HAND).getCount());

        // Only the head slot accepts the item.
        assertTrue(item.canEquip(TestGame.redEye(1), EquipmentSlot.HEAD, client));
        assertFalse(item.canEquip(TestGame.redEye(1), EquipmentSlot.CHEST, client));
        assertEquals(EquipmentSlot.HEAD, item.getEquipmentSlot(TestGame.redEye(1)));
    }

    @Test
    void tooltipHasUsageAndDistanceLines() throws Exception {
        TestGame.freshClient();
        List<Component> tooltip = new ArrayList<>();
        // The tooltip is built with a null flag, and each of its two lines carries its own grey
        // shade.
        ModItems.RED_EYE.get().m_7373_(TestGame.redEye(1), SERVER, tooltip, null);
        assertEquals(2, tooltip.size());
        assertEquals("Use it in hand to wear it on your head", tooltip.get(0).getString());
        assertEquals(ChatFormatting.GRAY, ((MutableComponent) tooltip.get(0)).getStyle());
        assertEquals("Set how far the eyes sit from the face in the editor (O)", tooltip.get(1).getString());
        assertEquals(ChatFormatting.DARK_GRAY, ((MutableComponent) tooltip.get(1)).getStyle());
    }
}
