/*
 * A player render layer that hands each render call, with the parent's model, the pose stack,
 * buffers and player, to RedEyesRenderer.renderLayer. Light, limb, age and head angles are not
 * passed on.
 */
package com.mivinor.redeyes.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

/**
 * Added to every player skin renderer; the drawing itself lives in RedEyesRenderer.
 */
public class RedEyesLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    /**
     * RenderLayer keeps the parent. The model given to the renderer is fetched from it through
     * m_117386_() on each call.
     */
    public RedEyesLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, AbstractClientPlayer player,
                        float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        RedEyesRenderer.renderLayer(m_117386_(), poseStack, bufferSource, player);
    }
}
