/*
 * Client-side event handling for the red_eyes mod: it loads settings during client setup,
 * registers two key mappings and attaches a RedEyesLayer to every player renderer. Around each
 * player render, the Pre handler checks whether the head stack matches ModItems.RED_EYE. If so, it
 * records a stack for that player in a static map shared with the Post handler and hands
 * ItemStack.f_41583_ to the HEAD slot. The Post handler removes that entry and may put the stored
 * stack back. The key handler drains queued presses, then either opens the editor or toggles and
 * saves the enabled setting.
 */
package com.mivinor.redeyes.client;

import com.mivinor.redeyes.config.RedEyesSettings;
import com.mivinor.redeyes.registry.ModItems;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import org.lwjgl.glfw.GLFW;

public final class ClientEvents {
    private static final String CATEGORY = "key.categories.red_eyes";
    /**
     * Entries are keyed by the value m_20148_ returns and exist only between a Pre and the
     * matching Post event, which is what hasHiddenHelmetRedEye reports.
     */
    private static final Map<UUID, ItemStack> HIDDEN_HEAD_RED_EYES = new HashMap<>();

    public static final KeyMapping OPEN_EDITOR = new KeyMapping(
            "key.red_eyes.open_editor",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_O,
            CATEGORY
    );

    public static final KeyMapping TOGGLE_VISIBLE = new KeyMapping(
            "key.red_eyes.toggle_visible",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_P,
            CATEGORY
    );

    private ClientEvents() {
    }

    /**
     * A null player gives false instead of a lookup.
     */
    public static boolean hasHiddenHelmetRedEye(Player player) {
        return player != null && HIDDEN_HEAD_RED_EYES.containsKey(player.m_20148_());
    }

    @Mod.EventBusSubscriber(modid = "red_eyes", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ModBusEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // enqueueWork defers the settings load to the main thread instead of running it on the
            // parallel setup thread.
            event.enqueueWork(RedEyesSettings::load);
        }

        @SubscribeEvent
        public static void registerKeys(RegisterKeyMappingsEvent event) {
            event.register(OPEN_EDITOR);
            event.register(TOGGLE_VISIBLE);
        }

        @SubscribeEvent
        public static void addPlayerLayers(EntityRenderersEvent.AddLayers event) {
            // Every skin variant gets its own layer instance, and a name with no renderer is
            // skipped.
            for (String skinName : event.getSkins()) {
                PlayerRenderer playerRenderer = event.getSkin(skinName);
                if (playerRenderer != null) {
                    playerRenderer.m_115326_(new RedEyesLayer(playerRenderer));
                }
            }
        }
    }

    @Mod.EventBusSubscriber(modid = "red_eyes", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class ForgeBusEvents {
        @SubscribeEvent
        public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
            Player player = event.getEntity();
            if (player == null) {
                return;
            }

            ItemStack head = player.m_6844_(EquipmentSlot.HEAD);
            // Players whose head stack does not match RED_EYE under m_150930_ are left untouched.
            if (!head.m_150930_(ModItems.RED_EYE.get())) {
                return;
            }

            UUID id = player.m_20148_();
            // A second Pre before Post keeps the first stored stack, so the slot is not
            // overwritten with the stack written by the earlier Pre.
            if (!HIDDEN_HEAD_RED_EYES.containsKey(id)) {
                HIDDEN_HEAD_RED_EYES.put(id, head.m_41777_());
                player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
            }
        }

        @SubscribeEvent
        public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
            Player player = event.getEntity();
            if (player == null) {
                return;
            }

            // The entry is removed unconditionally so no stale entry survives. The stored stack
            // goes back only when m_41619_ holds for the current HEAD stack, so anything placed
            // there in between is kept.
            ItemStack hidden = HIDDEN_HEAD_RED_EYES.remove(player.m_20148_());
            if (hidden != null && player.m_6844_(EquipmentSlot.HEAD).m_41619_()) {
                player.m_8061_(EquipmentSlot.HEAD, hidden);
            }
        }

        @SubscribeEvent
        public static void onKey(InputEvent.Key event) {
            Minecraft minecraft = Minecraft.m_91087_();
            // Without f_91074_ there is no one to message, and opening screens is skipped.
            if (minecraft.f_91074_ == null) {
                return;
            }

            // Draining here stops presses made over a screen from firing once f_91080_ becomes
            // null again.
            if (minecraft.f_91080_ != null) {
                while (OPEN_EDITOR.m_90859_()) {
                    // Discard presses queued while any screen is open.
                }
                while (TOGGLE_VISIBLE.m_90859_()) {
                    // Discard presses queued while any screen is open.
                }
                return;
            }

            while (OPEN_EDITOR.m_90859_()) {
                // The recovery message is shown only on a press where this call returns true.
                if (RedEyesSettings.consumeRecoveredBrokenConfigFlag()) {
                    minecraft.f_91074_.m_5661_(Component.m_237115_("message.red_eyes.config_recovered"), true);
                }
                minecraft.m_91152_(new RedEyesEditorScreen());
            }

            while (TOGGLE_VISIBLE.m_90859_()) {
                RedEyesSettings settings = RedEyesSettings.get();
                // Each queued press flips the flag and saves, so two presses in one event cancel
                // out.
                settings.enabled = !settings.enabled;
                settings.validate();
                RedEyesSettings.save();

                // The message reflects the state after validate, not the requested flip.
                Component msg = settings.enabled
                        ? Component.m_237115_("message.red_eyes.visible_on")
                        : Component.m_237115_("message.red_eyes.visible_off");
                minecraft.f_91074_.m_5661_(msg, true);
            }
        }
    }
}
