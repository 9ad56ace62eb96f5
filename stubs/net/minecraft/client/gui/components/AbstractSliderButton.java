// Stand-in for Minecraft's AbstractSliderButton: a click or drag takes the value 0..1 from the mouse x, inset by half the handle.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * The handle is a flat grey fill rather than the game's textured slider sprite.
 */
public abstract class AbstractSliderButton extends AbstractWidget {
    protected double f_93577_;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.f_93577_ = value;
    }

    protected abstract void m_5695_();

    protected abstract void m_5697_();

    @Override
    public void onClick(double mouseX, double mouseY) {
        setValueFromMouse(mouseX);
    }

    @Override
    public void onDrag(double mouseX, double mouseY) {
        setValueFromMouse(mouseX);
    }

    private void setValueFromMouse(double mouseX) {
        double value = Math.max(0.0D, Math.min(1.0D, (mouseX - x - 4) / (width - 8)));
        if (value != f_93577_) {
            f_93577_ = value;
            m_5697_();
        }
        m_5695_();
    }

    @Override
    protected void renderHandle(GuiGraphics gui) {
        int handle = x + (int) (f_93577_ * (width - 8));
        gui.m_280509_(handle, y, handle + 8, y + height, 0xFFC0C0C0);
    }
}
