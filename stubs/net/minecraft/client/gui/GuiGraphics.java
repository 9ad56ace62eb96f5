// Stand-in for Minecraft's GuiGraphics: fills, text and scissor drawn into an image that can be saved as PNG.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;

/**
 * Text is drawn in a 9-point AWT sans-serif font, not the game's font. A new scissor replaces any
 * earlier one, while the game's scissors nest inside each other.
 */
public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D graphics;

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9));
    }

    public void save(Path file) throws IOException {
        Files.createDirectories(file.toAbsolutePath().getParent());
        ImageIO.write(image, "png", file.toFile());
    }

    public void m_280509_(int x0, int y0, int x1, int y1, int argb) {
        graphics.setColor(new Color(argb, true));
        graphics.fillRect(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
    }

    public int m_280614_(Font font, Component text, int x, int y, int colour, boolean shadow) {
        // A colour with no alpha byte draws opaque.
        if ((colour >>> 24) == 0) colour |= 0xFF000000;
        String s = text.getString();
        if (shadow) {
            graphics.setColor(new Color(colour & 0xFF3F3F3F, true));
            graphics.drawString(s, x + 1, y + 9);
        }
        graphics.setColor(new Color(colour, true));
        graphics.drawString(s, x, y + 8);
        return x + graphics.getFontMetrics().stringWidth(s);
    }

    public void m_280653_(Font font, Component text, int centreX, int y, int colour) {
        m_280614_(font, text, centreX - graphics.getFontMetrics().stringWidth(text.getString()) / 2, y, colour, true);
    }

    public void m_280588_(int x0, int y0, int x1, int y1) {
        graphics.setClip(x0, y0, x1 - x0, y1 - y0);
    }

    public void m_280618_() {
        graphics.setClip(null);
    }
}
