// Stand-in for Minecraft's InventoryScreen: its entity renderer is not rebuilt and draws nothing.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;

public final class InventoryScreen {
    public static void m_280432_(GuiGraphics gui, int x, int y, int scale, Quaternionf pose, Quaternionf camera, LivingEntity entity) {
    }
}
