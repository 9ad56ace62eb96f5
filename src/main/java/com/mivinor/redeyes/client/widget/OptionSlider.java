/*
 * Slider that maps its inherited fraction onto a value between min and max, snaps it to a step,
 * shows it in a translated label and hands each new value to a setter. The constructor orders min
 * and max, positions the knob from the initial value, then builds the first label. Each move
 * recomputes the value through snap, calls the setter, then relabels.
 */
package com.mivinor.redeyes.client.widget;

import java.util.Locale;
import java.util.function.DoubleConsumer;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

public class OptionSlider extends AbstractSliderButton {
    private final String labelKey;
    private final double min;
    private final double max;
    private final double step;
    private final DoubleConsumer setter;
    private final boolean integerValue;
    private double actualValue;

    public OptionSlider(int x, int y, int width, int height, String labelKey, double min, double max,
                        double initialValue, double step, boolean integerValue, DoubleConsumer setter) {
        // The width is at least 60. The super call runs before the fields are set, so the initial
        // position is computed from the arguments, with min and max put in order as below.
        super(x, y, Math.max(60, width), height, Component.m_237119_(),
                toSliderValue(Math.min(min, max), Math.max(min, max), initialValue));
        this.labelKey = labelKey;
        // Reversed bounds are swapped, so min <= max holds from here on.
        this.min = Math.min(min, max);
        this.max = Math.max(min, max);
        this.step = step;
        this.setter = setter;
        this.integerValue = integerValue;
        // The knob position was computed from the unsnapped initial value, so knob and shown value
        // may differ slightly until the slider is moved.
        this.actualValue = snap(initialValue);
        this.m_5695_();
    }

    @Override
    protected void m_5695_() {
        // Integer mode rounds; otherwise three decimals with Locale.ROOT, so the separator is
        // always a dot.
        String value = integerValue ? Integer.toString((int) Math.round(actualValue)) :
                String.format(Locale.ROOT, "%.3f", actualValue);
        m_93666_(Component.m_237110_(labelKey, value));
    }

    @Override
    protected void m_5697_() {
        // Interpolates by f_93577_ then snaps: min 0, max 3, step 0.5 and fraction 0.37 give 1.11,
        // which snaps to 1.0. A null setter only skips the callback.
        actualValue = snap(min + (max - min) * this.f_93577_);
        if (setter != null) setter.accept(actualValue);
        m_5695_();
    }

    private double snap(double value) {
        value = clampFinite(value, min, max, min);
        if (step <= 0.0D || !Double.isFinite(step)) return value;
        // Snaps to multiples of step counted from min; a non-positive or non-finite step leaves
        // the value unsnapped.
        double snapped = min + Math.round((value - min) / step) * step;
        // Clamped again because rounding can pass max when the range is not a multiple of step:
        // max 1, step 0.4, value 1 gives 1.2, clamped back to 1.
        return clampFinite(snapped, min, max, value);
    }

    private static double toSliderValue(double min, double max, double value) {
        // A non-finite or empty range places the knob at 0.
        if (!Double.isFinite(min) || !Double.isFinite(max) || max <= min) return 0.0D;
        value = clampFinite(value, min, max, min);
        return Math.max(0.0D, Math.min(1.0D, (value - min) / (max - min)));
    }

    private static double clampFinite(double value, double min, double max, double fallback) {
        if (!Double.isFinite(value)) value = fallback;
        return Math.max(min, Math.min(max, value));
    }
}
