// Stand-in for Minecraft's TooltipFlag: whether advanced tooltips are on; the mod ignores it.
package net.minecraft.world.item;

/**
 * No methods here; Minecraft's TooltipFlag reports whether advanced tooltips are shown.
 */
public interface TooltipFlag {
}
