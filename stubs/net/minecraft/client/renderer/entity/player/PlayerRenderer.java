// Stand-in for Minecraft's PlayerRenderer: posts the Pre event, runs its layers, posts the Post event.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Posts Pre and then draws the layers even if Pre is cancelled, unlike the game. Only the layers
 * draw, never the body. Each gets full light 15728880, with every angle, swing and tick at zero.
 */
public class PlayerRenderer implements RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private final PlayerModel<AbstractClientPlayer> model = new PlayerModel<>();
    private final List<RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>> layers = new ArrayList<>();

    @Override
    public PlayerModel<AbstractClientPlayer> getModel() {
        return model;
    }

    public boolean m_115326_(RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> layer) {
        return layers.add(layer);
    }

    public void render(AbstractClientPlayer player, PoseStack poseStack, MultiBufferSource bufferSource) {
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player));
        for (RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> layer : layers) {
            layer.m_6494_(poseStack, bufferSource, 15728880, player, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        }
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player));
    }
}
