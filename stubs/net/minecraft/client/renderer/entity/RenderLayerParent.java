// Stand-in for Minecraft's RenderLayerParent: a renderer whose model its layers read.
package net.minecraft.client.renderer.entity;

public interface RenderLayerParent<T, M> {
    M getModel();
}
