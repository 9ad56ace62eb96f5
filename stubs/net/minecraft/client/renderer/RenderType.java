// Stand-in for Minecraft's RenderType: binds its texture from the classpath, failing where it is missing.
package net.minecraft.client.renderer;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import net.minecraft.resources.ResourceLocation;

/**
 * Loads the texture at once and throws if it is absent or unreadable; the game shows a
 * missing-texture pattern instead.
 */
public class RenderType {
    private final ResourceLocation texture;
    private final BufferedImage image;

    private RenderType(ResourceLocation texture, BufferedImage image) {
        this.texture = texture;
        this.image = image;
    }

    public static RenderType m_110488_(ResourceLocation texture) {
        String path = "/assets/" + texture.namespace() + "/" + texture.path();
        try (InputStream in = RenderType.class.getResourceAsStream(path)) {
            BufferedImage image = in == null ? null : ImageIO.read(in);
            if (image == null) throw new IllegalStateException("Missing texture " + texture);
            return new RenderType(texture, image);
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable texture " + texture, e);
        }
    }

    public ResourceLocation texture() {
        return texture;
    }

    public BufferedImage image() {
        return image;
    }
}
