/*
 * Draws the player's eyes as glowing pixel masks on the head model when a red eye item is worn and
 * rendering is enabled. renderLayer checks the player, the shared RedEyesSettings instance and the
 * equipment, then positions drawing at the head part. renderEyeMask turns each lit cell of an
 * eye's board into one quad via quad and vertex. A core pass at full alpha is drawn first, then an
 * optional glow pass that reuses the same boards, enlarged and translucent. Any failure during
 * drawing is swallowed so the model still renders.
 */
package com.mivinor.redeyes.client;

import com.mivinor.redeyes.compat.CuriosCompat;
import com.mivinor.redeyes.config.RedEyesSettings;
import com.mivinor.redeyes.registry.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public final class RedEyesRenderer {
    private static final ResourceLocation WHITE_PIXEL = new ResourceLocation("red_eyes", "textures/effect/white_pixel.png");
    /**
     * Base depth of every quad; renderEyeMask subtracts textureDistance and part of the glow
     * expansion from it, so eyes always sit at or beyond -0.25 on z.
     */
    private static final double FACE_Z = -0.25D;

    private RedEyesRenderer() {
    }

    public static void renderLayer(PlayerModel<AbstractClientPlayer> model, PoseStack poseStack, MultiBufferSource bufferSource, AbstractClientPlayer player) {
        // Returns before touching settings when there is no player or when either of the two
        // player checks on it is true.
        if (player == null || player.m_5833_() || player.m_20145_()) return;
        RedEyesSettings settings = RedEyesSettings.get();
        // Clamps every numeric field and repairs malformed boards before any value is used for
        // geometry or colour.
        settings.validate();
        if (!settings.enabled || !hasRedEyeEquipped(player)) return;
        // Skips all drawing when both boards are fully unlit, since no quad would be emitted
        // anyway.
        if (!settings.hasLitPixels(true) && !settings.hasLitPixels(false)) return;
        try {
            poseStack.m_85836_();
            try {
                // m_104299_ is called after the m_85836_ call and before m_85849_, so the head
                // transform only applies inside this pushed section and is undone in finally even
                // if drawing throws.
                model.f_102808_.m_104299_(poseStack);
                VertexConsumer eyeCore = bufferSource.m_6299_(RenderType.m_110488_(WHITE_PIXEL));
                // Colour is scaled by glowStrength and clamped per channel: at strength 1.5 the
                // default red 255 gives 382.5, clamped to 255, and green 16 gives 24.
                int red = clampColor(settings.red * settings.glowStrength);
                int green = clampColor(settings.green * settings.glowStrength);
                int blue = clampColor(settings.blue * settings.glowStrength);
                // Core pass: fully opaque, with no expansion, so quads match the board cells
                // exactly.
                renderEyeMask(poseStack, eyeCore, settings, true, red, green, blue, 0xFF, 0.0D);
                renderEyeMask(poseStack, eyeCore, settings, false, red, green, blue, 0xFF, 0.0D);

                // glowRange may validly be 0 (its minimum), in which case the glow pass would not
                // enlarge anything and is skipped.
                if (settings.glowEnabled && settings.glowRange > 0.0D) {
                    VertexConsumer glow = bufferSource.m_6299_(RenderType.m_110488_(WHITE_PIXEL));
                    // Glow alpha is 42 at strength 1.0, clamped to 8..96: strength 3.0 gives 126
                    // and becomes 96, strength 0.1 gives 4 and becomes 8.
                    int alpha = (int) Math.round(42.0D * settings.glowStrength);
                    alpha = Math.max(8, Math.min(96, alpha));
                    // Each cell grows by 0.03 per unit of range on every side: the maximum range
                    // 3.0 gives 0.09.
                    double expand = settings.glowRange * 0.03D;
                    renderEyeMask(poseStack, glow, settings, true, red, green, blue, alpha, expand);
                    renderEyeMask(poseStack, glow, settings, false, red, green, blue, alpha, expand);
                }
            } finally {
                poseStack.m_85849_();
            }
        } catch (Throwable throwable) {
            // Render-time safety barrier: never crash the player model.
        }
    }

    /**
     * Checks three sources in order and stops at the first match; the Curios check runs only when
     * that mod is loaded, and any error from it counts as not equipped.
     */
    private static boolean hasRedEyeEquipped(Player player) {
        if (ClientEvents.hasHiddenHelmetRedEye(player)) return true;
        if (player.m_6844_(EquipmentSlot.HEAD).m_150930_(ModItems.RED_EYE.get())) return true;
        if (ModList.get().isLoaded("curios")) {
            try {
                return CuriosCompat.hasRedEyeEquipped(player);
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    // 每个点亮的像素画成一个面片，按眼睛长度/厚度缩放后贴在脸前方。
    private static void renderEyeMask(PoseStack poseStack,
                                      VertexConsumer consumer,
                                      RedEyesSettings settings,
                                      boolean left,
                                      int red,
                                      int green,
                                      int blue,
                                      int alpha,
                                      double expand) {
        // A non-positive alpha would draw nothing visible, so the board is not walked.
        if (alpha <= 0) return;
        boolean[][] pixels = settings.pixels(left);
        // Each eye's own offset is added to the shared globalX, so globalX moves both eyes
        // together.
        double eyeX = (left ? settings.leftEyeX : settings.rightEyeX) + settings.globalX;
        // With defaults z is -0.25 - 0.004 = -0.254; a glow pass with expand 0.09 lies 0.027
        // further along negative z than the core.
        double z = FACE_Z - settings.textureDistance - (expand * 0.30D);

        for (int localY = 0; localY < RedEyesSettings.BOARD_SIZE; localY++) {
            for (int localX = 0; localX < RedEyesSettings.BOARD_SIZE; localX++) {
                if (!pixels[localY][localX]) continue;
                // Maps cell columns 0..16 onto -0.5..0.5, centring the board on the eye position:
                // column 0 starts at -0.5, column 15 ends at 0.5.
                double x0Local = (localX / 16.0D) - 0.5D;
                double x1Local = ((localX + 1.0D) / 16.0D) - 0.5D;
                double y0Local = (localY / 16.0D) - 0.5D;
                double y1Local = ((localY + 1.0D) / 16.0D) - 0.5D;
                // Scales by eyeLength, shifts by eyeX and divides by 16; with defaults eyeX is
                // -1.5 and column 0 gives x0 = (-1.5 - 0.55) / 16 = -0.128125. Expansion is
                // subtracted from the low edge and added to the high edge.
                float x0 = (float) (((eyeX + x0Local * settings.eyeLength) / 16.0D) - expand);
                float x1 = (float) (((eyeX + x1Local * settings.eyeLength) / 16.0D) + expand);
                // Same mapping vertically, scaled by eyeThickness around eyeY instead.
                float y0 = (float) (((settings.eyeY + y0Local * settings.eyeThickness) / 16.0D) - expand);
                float y1 = (float) (((settings.eyeY + y1Local * settings.eyeThickness) / 16.0D) + expand);
                quad(poseStack, consumer, x0, y0, x1, y1, (float) z, red, green, blue, alpha);
            }
        }
    }

    /**
     * Reads the current pose matrices for each quad and emits the four corners in the order
     * (x0,y1), (x1,y1), (x1,y0), (x0,y0), with UVs spanning 0..1 so each quad covers the whole
     * white texture.
     */
    private static void quad(PoseStack poseStack, VertexConsumer consumer, float x0, float y0, float x1, float y1, float z, int red, int green, int blue, int alpha) {
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f matrix = pose.m_252922_();
        Matrix3f normal = pose.m_252943_();
        vertex(consumer, matrix, normal, x0, y1, z, 0.0F, 1.0F, red, green, blue, alpha);
        vertex(consumer, matrix, normal, x1, y1, z, 1.0F, 1.0F, red, green, blue, alpha);
        vertex(consumer, matrix, normal, x1, y0, z, 1.0F, 0.0F, red, green, blue, alpha);
        vertex(consumer, matrix, normal, x0, y0, z, 0.0F, 0.0F, red, green, blue, alpha);
    }

    private static void vertex(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal, float x, float y, float z, float u, float v, int r, int g, int b, int a) {
        // Writes position, colour, UV, overlay, the constant 15728880 and a normal of (0,0,-1), in
        // that fixed chain order, before ending the vertex.
        consumer.m_252986_(matrix, x, y, z)
                .m_6122_(r, g, b, a)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880)
                .m_252939_(normal, 0.0F, 0.0F, -1.0F)
                .m_5752_();
    }

    /**
     * A non-finite channel becomes 0; others are rounded and clamped to 0..255.
     */
    private static int clampColor(double v) {
        if (!Double.isFinite(v)) v = 0.0D;
        return Math.max(0, Math.min(255, (int) Math.round(v)));
    }
}
