/*
 * Full-screen editor for the shared RedEyesSettings object, split into three pages: eye layout
 * sliders, glow and colour, and a pixel board for painting each eye. Sliders, buttons and mouse
 * handlers all write straight into that live settings object, and every frame redraws a player
 * preview and, on the paint page, the board from it. The screen keeps a copy taken when it opens
 * or when Save is pressed. Closing copies that snapshot back, so unsaved edits are dropped. Layout
 * values are recomputed from the current width and height each time they are needed; the mouse
 * handlers reuse the preview and board boxes from the last rebuild or frame.
 */
package com.mivinor.redeyes.client;

import com.mivinor.redeyes.client.widget.OptionSlider;
import com.mivinor.redeyes.config.RedEyesSettings;
import com.mojang.math.Axis;

import java.util.function.DoubleConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;

import org.joml.Quaternionf;

public class RedEyesEditorScreen extends Screen {
    private static final int PAGE_LAYOUT = 0;
    private static final int PAGE_GLOW_COLOR = 1;
    private static final int PAGE_PAINT = 2;

    /**
     * Live settings instance returned by RedEyesSettings.get(); every control edits it in place.
     */
    private final RedEyesSettings settings;
    /**
     * Values restored on close; replaced only by the Save button, so Reset and every other edit
     * are undone unless saved.
     */
    private RedEyesSettings savedSnapshot;

    private int page = PAGE_LAYOUT;
    /**
     * Chooses which eye's pixel board the paint page edits; Shift-dragging an eye in the preview
     * also sets it.
     */
    private boolean editLeftEye = true;

    private int previewX;
    private int previewY;
    private int previewSize;

    private int boardX;
    private int boardY;
    private int boardSize;

    /**
     * Drag modes started by a press and cleared together on release; paintingButton is -1 when
     * idle, 0 to set pixels and 1 to clear them.
     */
    private boolean draggingEye;
    private boolean rotatingPreview;
    private int paintingButton = -1;
    private float previewYaw = 0.0F;
    private float previewPitch = 0.0F;
    /**
     * Scale factor for the player preview, kept between 0.35 and 1.15 by the scroll handler.
     */
    private float previewZoom = 0.56F;

    public RedEyesEditorScreen() {
        super(Component.m_237115_("gui.red_eyes.title"));
        settings = RedEyesSettings.get();
        savedSnapshot = settings.copy();
    }

    @Override
    protected void m_7856_() {
        // Runs again after every toggle, reset, copy or page change, so button labels and slider
        // start values are re-read from settings; m_169413_ runs before any widget is added.
        settings.validate();
        page = wrapPage(page);
        m_169413_();

        int top = tabY();
        int bottom = actionY();
        int center = this.f_96543_ / 2;
        int tabH = buttonH();

        // Narrow screens get smaller tabs: at width 400, tabW 92 and gap 4 give totalW 284, so the
        // tabs start at 200 - 142 = 58.
        int tabW = this.f_96543_ < 430 ? 92 : 118;
        int gap = this.f_96543_ < 430 ? 4 : 8;
        int totalW = tabW * 3 + gap * 2;
        int tabLeft = center - totalW / 2;

        m_142416_(Button.m_253074_(Component.m_237115_("gui.red_eyes.page.layout"), button -> changePage(PAGE_LAYOUT))
                .m_252987_(tabLeft, top, tabW, tabH)
                .m_253136_());

        m_142416_(Button.m_253074_(Component.m_237115_("gui.red_eyes.page.glow_color"), button -> changePage(PAGE_GLOW_COLOR))
                .m_252987_(tabLeft + tabW + gap, top, tabW, tabH)
                .m_253136_());

        m_142416_(Button.m_253074_(Component.m_237115_("gui.red_eyes.page.paint"), button -> changePage(PAGE_PAINT))
                .m_252987_(tabLeft + (tabW + gap) * 2, top, tabW, tabH)
                .m_253136_());

        int actionW = this.f_96543_ < 430 ? 74 : 106;
        int actionTotal = actionW * 3 + gap * 2;
        int actionLeft = center - actionTotal / 2;

        m_142416_(Button.m_253074_(Component.m_237115_("gui.red_eyes.reset"), button -> {
            // Reset rebuilds the widgets so the sliders show the default values; it is not saved,
            // so closing still restores the snapshot.
            settings.resetToDefaults();
            m_7856_();
        }).m_252987_(actionLeft, bottom, actionW, tabH).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237115_("gui.red_eyes.save"), button -> {
            // Validate, write, then snapshot, in that order; the snapshot must hold the saved
            // values, otherwise a later close would roll them back.
            settings.validate();
            RedEyesSettings.save();
            savedSnapshot = settings.copy();
            // The confirmation message is only sent when both f_96541_ and its player are present,
            // so saving from a menu without a player stays silent.
            if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
                this.f_96541_.f_91074_.m_5661_(Component.m_237115_("message.red_eyes.saved"), true);
            }
        }).m_252987_(actionLeft + actionW + gap, bottom, actionW, tabH).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237115_("gui.red_eyes.close"), button -> this.m_7379_())
                .m_252987_(actionLeft + (actionW + gap) * 2, bottom, actionW, tabH).m_253136_());

        // Must precede the page setup: controlsX reads previewX and previewSize, which are still
        // stale or zero until this runs.
        computePreviewLayout();

        if (page == PAGE_LAYOUT) initLayoutPage();
        else if (page == PAGE_GLOW_COLOR) initGlowColorPage();
        else initPaintPage();
    }

    private void initLayoutPage() {
        int sliderX = controlsX();
        int sliderW = controlsWidth(sliderX);
        int y = controlsTop();
        // Seven evenly spaced sliders; with height 300, compactStep(7) yields 25 pixels between
        // rows.
        int stepY = compactStep(7);

        addSlider(sliderX, y, sliderW, "gui.red_eyes.slider.left_x", RedEyesSettings.MIN_EYE_X, RedEyesSettings.MAX_EYE_X, settings.leftEyeX, 0.05, false, value -> settings.leftEyeX = value); y += stepY;
        addSlider(sliderX, y, sliderW, "gui.red_eyes.slider.right_x", RedEyesSettings.MIN_EYE_X, RedEyesSettings.MAX_EYE_X, settings.rightEyeX, 0.05, false, value -> settings.rightEyeX = value); y += stepY;
        addSlider(sliderX, y, sliderW, "gui.red_eyes.slider.eye_y", RedEyesSettings.MIN_EYE_Y, RedEyesSettings.MAX_EYE_Y, settings.eyeY, 0.05, false, value -> settings.eyeY = value); y += stepY;
        addSlider(sliderX, y, sliderW, "gui.red_eyes.slider.global_x", RedEyesSettings.MIN_GLOBAL_X, RedEyesSettings.MAX_GLOBAL_X, settings.globalX, 0.05, false, value -> settings.globalX = value); y += stepY;
        addSlider(sliderX, y, sliderW, "gui.red_eyes.slider.length", RedEyesSettings.MIN_EYE_LENGTH, RedEyesSettings.MAX_EYE_LENGTH, settings.eyeLength, 0.05, false, value -> settings.eyeLength = value); y += stepY;
        addSlider(sliderX, y, sliderW, "gui.red_eyes.slider.thickness", RedEyesSettings.MIN_EYE_THICKNESS, RedEyesSettings.MAX_EYE_THICKNESS, settings.eyeThickness, 0.05, false, value -> settings.eyeThickness = value); y += stepY;
        // Texture distance uses a finer 0.001 step because the hint text switches at 0.010.
        addSlider(sliderX, y, sliderW, "gui.red_eyes.slider.texture_distance", RedEyesSettings.MIN_TEXTURE_DISTANCE, RedEyesSettings.MAX_TEXTURE_DISTANCE, settings.textureDistance, 0.001, false, value -> settings.textureDistance = value);
    }

    private void initGlowColorPage() {
        int x = controlsX();
        int w = controlsWidth(x);
        int y = controlsTop();
        int stepY = compactStep(6);

        // The toggle's label shows the current state, so the page is rebuilt after each flip to
        // refresh it.
        m_142416_(Button.m_253074_(Component.m_237115_(settings.glowEnabled ? "gui.red_eyes.glow_on" : "gui.red_eyes.glow_off"), button -> {
            settings.glowEnabled = !settings.glowEnabled;
            m_7856_();
        }).m_252987_(x, y, w, buttonH()).m_253136_());
        // Two extra pixels separate the toggle button from the sliders below it.
        y += stepY + 2;
        addSlider(x, y, w, "gui.red_eyes.slider.glow_range", RedEyesSettings.MIN_GLOW_RANGE, RedEyesSettings.MAX_GLOW_RANGE, settings.glowRange, 0.05, false, value -> settings.glowRange = value); y += stepY;
        addSlider(x, y, w, "gui.red_eyes.slider.glow_strength", RedEyesSettings.MIN_GLOW_STRENGTH, RedEyesSettings.MAX_GLOW_STRENGTH, settings.glowStrength, 0.05, false, value -> settings.glowStrength = value); y += stepY;
        // Colour channels use integer sliders over 0 to 255; the setter rounds, so 127.6 is stored
        // as 128.
        addSlider(x, y, w, "gui.red_eyes.slider.red", 0.0, 255.0, settings.red, 1.0, true, value -> settings.red = (int) Math.round(value)); y += stepY;
        addSlider(x, y, w, "gui.red_eyes.slider.green", 0.0, 255.0, settings.green, 1.0, true, value -> settings.green = (int) Math.round(value)); y += stepY;
        addSlider(x, y, w, "gui.red_eyes.slider.blue", 0.0, 255.0, settings.blue, 1.0, true, value -> settings.blue = (int) Math.round(value));
    }

    private void initPaintPage() {
        int x = controlsX();
        int w = controlsWidth(x);
        int y = controlsTop();
        // Four buttons spaced four pixels wider than compactStep alone would give.
        int stepY = compactStep(4) + 4;

        m_142416_(Button.m_253074_(Component.m_237115_(editLeftEye ? "gui.red_eyes.edit_left" : "gui.red_eyes.edit_right"), button -> {
            editLeftEye = !editLeftEye;
            m_7856_();
        }).m_252987_(x, y, w, buttonH()).m_253136_());
        y += stepY;

        // Direction follows the eye being edited: the selected eye's pixels are copied onto the
        // other one, then the labels are rebuilt.
        m_142416_(Button.m_253074_(Component.m_237115_(editLeftEye ? "gui.red_eyes.copy_left_to_right" : "gui.red_eyes.copy_right_to_left"), button -> {
            if (editLeftEye) settings.copyLeftToRight();
            else settings.copyRightToLeft();
            m_7856_();
        }).m_252987_(x, y, w, buttonH()).m_253136_());
        y += stepY;

        // Clearing needs no rebuild, because the board is redrawn from settings every frame.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.red_eyes.clear_eye"), button -> settings.clearPixels(editLeftEye))
                .m_252987_(x, y, w, buttonH()).m_253136_());
        y += stepY;

        m_142416_(Button.m_253074_(Component.m_237115_("gui.red_eyes.restore_eye"), button -> {
            // Copies the default pattern row by row into the array returned by settings.pixels
            // rather than replacing it, so the board shows it on the next frame without a rebuild.
            RedEyesSettings defaults = RedEyesSettings.defaults();
            boolean[][] restored = RedEyesSettings.clonePixels(defaults.pixels(editLeftEye));
            boolean[][] target = settings.pixels(editLeftEye);
            for (int row = 0; row < RedEyesSettings.BOARD_SIZE; row++) {
                System.arraycopy(restored[row], 0, target[row], 0, RedEyesSettings.BOARD_SIZE);
            }
        }).m_252987_(x, y, w, buttonH()).m_253136_());
    }

    /**
     * Every slider gets the shared buttonH height and writes each change through the given setter
     * straight into settings.
     */
    private void addSlider(int x, int y, int width, String key, double min, double max, double value, double step, boolean integerValue, DoubleConsumer setter) {
        m_142416_(new OptionSlider(x, y, width, buttonH(), key, min, max, value, step, integerValue, setter));
    }

    private void changePage(int newPage) {
        // Any index is passed through wrapPage before rebuilding, so scrolling past either end
        // lands on a valid page.
        this.page = wrapPage(newPage);
        m_7856_();
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        // Draw order matters: background, panel, preview and board come first, then the titles and
        // hint, and super draws the widgets last so they stay on top of the panel.
        settings.validate();
        this.m_280273_(gui);
        drawMainPanel(gui);
        draw3DHeadPreview(gui);

        if (page == PAGE_PAINT) {
            drawPaintBoard(gui);
        }

        gui.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 6, 0xFFFFFF);
        gui.m_280653_(this.f_96547_, Component.m_237115_(pageTitleKey()), this.f_96543_ / 2, pageTitleY(), 0xFFD8D8D8);
        drawSafetyHints(gui);
        super.m_88315_(gui, mouseX, mouseY, partialTick);
    }

    /**
     * Any page value other than glow or paint falls back to the layout title.
     */
    private String pageTitleKey() {
        return switch (page) {
            case PAGE_GLOW_COLOR -> "gui.red_eyes.page_title.glow_color";
            case PAGE_PAINT -> "gui.red_eyes.page_title.paint";
            default -> "gui.red_eyes.page_title.layout";
        };
    }

    private void drawMainPanel(GuiGraphics gui) {
        int margin = panelMargin();
        int top = panelTop();
        int bottom = actionY() - 8;
        // Two fills: a translucent outer frame and an inner body inset by one pixel, ending eight
        // pixels above the action buttons.
        gui.m_280509_(margin, top, this.f_96543_ - margin, bottom, 0xAA111116);
        gui.m_280509_(margin + 1, top + 1, this.f_96543_ - margin - 1, bottom - 1, 0xCC1E1E27);
    }

    private void drawSafetyHints(GuiGraphics gui) {
        // Screens under 270 pixels tall skip the hint, since the bottom rows are already tight.
        if (this.f_96544_ < 270) return;
        int x = controlsX();
        int y = actionY() - 26;

        if (page == PAGE_LAYOUT) {
            // Layout page warns when textureDistance is at or below 0.010; the other pages remind
            // the user that changes need saving.
            Component hint = settings.textureDistance <= 0.010 ? Component.m_237115_("gui.red_eyes.hint.texture_distance_low") : Component.m_237115_("gui.red_eyes.hint.texture_distance_safe");
            gui.m_280614_(this.f_96547_, hint, x, y, 0xFFFFD080, false);
        } else {
            gui.m_280614_(this.f_96547_, Component.m_237115_("gui.red_eyes.hint.save_required"), x, y, 0xFFBFC4D0, false);
        }
    }

    private void draw3DHeadPreview(GuiGraphics gui) {
        // Recomputed each frame so a resize takes effect at once and the mouse handlers hit-test
        // against the current box.
        computePreviewLayout();
        int boxBottom = previewY + previewSize + 18;
        gui.m_280509_(previewX - 6, previewY - 6, previewX + previewSize + 6, boxBottom, 0xAA000000);
        gui.m_280509_(previewX, previewY, previewX + previewSize, previewY + previewSize, 0xFF14141B);
        gui.m_280653_(this.f_96547_, Component.m_237115_("gui.red_eyes.preview_3d"), previewX + previewSize / 2, previewY + previewSize + 5, 0xFFE6E6E6);

        Minecraft mc = Minecraft.m_91087_();
        // Without a player there is nothing to render, so only the placeholder text is drawn and
        // the border is skipped.
        if (mc.f_91074_ == null) {
            gui.m_280653_(this.f_96547_, Component.m_237115_("gui.red_eyes.preview_unavailable"), previewX + previewSize / 2, previewY + previewSize / 2 - 4, 0xFFFFFFFF);
            return;
        }

        try {
            // The clip region set here is released by m_280618_ in the finally block, even when
            // rendering throws, so later drawing is not clipped.
            gui.m_280588_(previewX, previewY, previewX + previewSize, previewY + previewSize);
            int renderX = previewX + previewSize / 2;
            // With previewSize 132 and the default zoom 0.56, scale is round(73.92) = 74, and the
            // anchor moves down by round(74 * 1.58) = 117 pixels; the scale never drops below 22.
            int scale = Math.max(22, Math.round(previewSize * previewZoom));
            int renderY = previewY + previewSize / 2 + (int) Math.round(scale * 1.58D);
            InventoryScreen.m_280432_(gui, renderX, renderY, scale, previewRotation(), null, mc.f_91074_);
        } catch (Throwable ignored) {
            gui.m_280653_(this.f_96547_, Component.m_237115_("gui.red_eyes.preview_unavailable"), previewX + previewSize / 2, previewY + previewSize / 2 - 4, 0xFFFFFFFF);
        } finally {
            gui.m_280618_();
        }

        // Four one-pixel white lines outline the preview box on top of the model.
        gui.m_280509_(previewX, previewY, previewX + previewSize, previewY + 1, 0xFFFFFFFF);
        gui.m_280509_(previewX, previewY + previewSize - 1, previewX + previewSize, previewY + previewSize, 0xFFFFFFFF);
        gui.m_280509_(previewX, previewY, previewX + 1, previewY + previewSize, 0xFFFFFFFF);
        gui.m_280509_(previewX + previewSize - 1, previewY, previewX + previewSize, previewY + previewSize, 0xFFFFFFFF);
    }

    private Quaternionf previewRotation() {
        // Pitch is clamped here too, so the rotation stays within -75 to 75 degrees whichever path
        // changed it.
        previewPitch = clampFloat(previewPitch, -75.0F, 75.0F);
        // A fixed 180-degree base turn, then the pitch and yaw turns applied in that order.
        Quaternionf q = Axis.f_252403_.m_252977_(180.0F);
        q.mul(Axis.f_252529_.m_252977_(previewPitch));
        q.mul(Axis.f_252436_.m_252977_(previewYaw));
        return q;
    }

    private void drawPaintBoard(GuiGraphics gui) {
        computeBoardLayout();
        // Each cell is a whole number of pixels, and boardSize is cut back to an exact multiple so
        // the board's edge matches the last cell and the mouse mapping in paintBoard.
        int cell = Math.max(1, boardSize / RedEyesSettings.BOARD_SIZE);
        boardSize = cell * RedEyesSettings.BOARD_SIZE;
        gui.m_280509_(boardX - 6, boardY - 6, boardX + boardSize + 6, boardY + boardSize + 30, 0xAA000000);
        gui.m_280653_(this.f_96547_, Component.m_237115_(editLeftEye ? "gui.red_eyes.board_left" : "gui.red_eyes.board_right"), boardX + boardSize / 2, boardY + boardSize + 12, 0xFFE6E6E6);

        boolean[][] pixels = settings.pixels(editLeftEye);
        // Painted cells use the current glow colour at alpha 240; empty cells are light grey, and
        // each cell has a faint top and left grid line.
        int active = argb(240, settings.red, settings.green, settings.blue);

        for (int y = 0; y < RedEyesSettings.BOARD_SIZE; y++) {
            for (int x = 0; x < RedEyesSettings.BOARD_SIZE; x++) {
                int x0 = boardX + x * cell;
                int y0 = boardY + y * cell;
                gui.m_280509_(x0, y0, x0 + cell, y0 + cell, pixels[y][x] ? active : 0xFFE8E8E8);
                gui.m_280509_(x0, y0, x0 + cell, y0 + 1, 0x55333333);
                gui.m_280509_(x0, y0, x0 + 1, y0 + cell, 0x55333333);
            }
        }

        gui.m_280509_(boardX, boardY, boardX + boardSize, boardY + 1, 0xFFFFFFFF);
        gui.m_280509_(boardX, boardY + boardSize - 1, boardX + boardSize, boardY + boardSize, 0xFFFFFFFF);
        gui.m_280509_(boardX, boardY, boardX + 1, boardY + boardSize, 0xFFFFFFFF);
        gui.m_280509_(boardX + boardSize - 1, boardY, boardX + boardSize, boardY + boardSize, 0xFFFFFFFF);
    }

    private void computePreviewLayout() {
        // With width 800 and height 300, maxByHeight is 275 - 70 - 54 = 151 and maxByWidth is 200,
        // so the size becomes min(132, 151) = 132; it never goes below 66.
        int maxByHeight = Math.max(66, actionY() - panelTop() - 54);
        int maxByWidth = Math.max(66, this.f_96543_ / 4);
        previewSize = Math.min(this.f_96543_ < 430 ? 92 : 132, Math.max(66, Math.min(maxByHeight, maxByWidth)));
        previewX = panelMargin() + 12;
        previewY = panelTop() + 24;
    }

    private void computeBoardLayout() {
        // The board sits between the preview's right edge and the paint-page controls, so both
        // preview and control positions must be current first.
        computePreviewLayout();
        int availableRight = controlsX() - 16;
        int left = previewX + previewSize + 16;
        int maxBoardByWidth = Math.max(56, availableRight - left);
        int maxBoardByHeight = Math.max(56, actionY() - controlsTop() - 30);
        boardSize = Math.min(this.f_96543_ < 430 ? 80 : 112, Math.max(56, Math.min(maxBoardByWidth, maxBoardByHeight)));
        // Rounds the size down to a whole number of cells, but never below one pixel per cell.
        boardSize = Math.max(RedEyesSettings.BOARD_SIZE, (boardSize / RedEyesSettings.BOARD_SIZE) * RedEyesSettings.BOARD_SIZE);
        // Centres the board in the free gap, or left-aligns it when the gap is narrower than the
        // board.
        boardX = left + Math.max(0, (availableRight - left - boardSize) / 2);
        boardY = controlsTop();
    }

    private int controlsX() {
        int margin = panelMargin();
        // The paint page uses a narrower control column pushed further right, leaving room for the
        // board between preview and controls.
        if (page == PAGE_PAINT) {
            int preferredW = this.f_96543_ < 430 ? 168 : 226;
            int left = previewX + previewSize + (this.f_96543_ < 430 ? 128 : 168);
            return Math.max(left, this.f_96543_ - preferredW - margin - 10);
        }

        int preferredW = this.f_96543_ < 430 ? 210 : 318;
        // Example at width 800, height 300: margin 20 puts the preview at 32 with size 132, so
        // minX is 186 while 800 - 318 - 20 - 10 is 452; the controls start at 452.
        int minX = previewX + previewSize + 22;
        return Math.max(minX, this.f_96543_ - preferredW - margin - 10);
    }

    private int controlsWidth(int x) {
        // Control width fills the space to the right margin but never drops below 136, even if
        // that overruns the panel on narrow screens.
        return Math.max(136, this.f_96543_ - x - panelMargin() - 10);
    }

    private int controlsTop() {
        return panelTop() + 24;
    }

    private int compactStep(int count) {
        // Divides the vertical space between controlsTop and the action row among the gaps between
        // count controls, limiting each step to between buttonH + 1 and buttonH + 6.
        int available = Math.max(70, actionY() - controlsTop() - 6);
        if (count <= 1) return buttonH() + 2;
        int raw = (available - buttonH()) / Math.max(1, count - 1);
        return Math.max(buttonH() + 1, Math.min(buttonH() + 6, raw));
    }

    private int panelMargin() {
        // Margin is 1/40 of f_96543_ kept between 8 and 24; width 400 gives 10.
        return Math.max(8, Math.min(24, this.f_96543_ / 40));
    }

    private int panelTop() {
        // Every vertical offset switches to a compact value below 270 pixels of height.
        return this.f_96544_ < 270 ? 54 : 70;
    }

    private int tabY() {
        return this.f_96544_ < 270 ? 21 : 24;
    }

    private int pageTitleY() {
        return this.f_96544_ < 270 ? 42 : 52;
    }

    private int actionY() {
        // Action buttons sit five pixels above the bottom edge.
        return this.f_96544_ - (buttonH() + 5);
    }

    private int buttonH() {
        return this.f_96544_ < 270 ? 18 : 20;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Painting takes priority: button 0 sets cells and button 1 clears them. The boardSize
        // check ignores clicks until the board has been drawn once.
        if (page == PAGE_PAINT && boardSize > 0 && inside(mouseX, mouseY, boardX, boardY, boardSize, boardSize) && (button == 0 || button == 1)) {
            paintingButton = button;
            paintBoard(mouseX, mouseY, button == 0);
            return true;
        }

        if (previewSize > 0 && inside(mouseX, mouseY, previewX, previewY, previewSize, previewSize) && button == 0) {
            // With Shift held on the layout page, dragging inside the preview moves an eye.
            // Otherwise dragging rotates the model.
            if (this.m_96638_() && page == PAGE_LAYOUT) {
                draggingEye = true;
                updateEyeFromPreview(mouseX, mouseY);
            } else {
                rotatingPreview = true;
            }
            return true;
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Checks run in order, eye drag first, so only one drag mode acts per event.
        if (draggingEye && button == 0) {
            updateEyeFromPreview(mouseX, mouseY);
            return true;
        }

        if (rotatingPreview && button == 0) {
            // Each dragged pixel turns the model by 0.75 degrees.
            previewYaw += (float) dragX * 0.75F;
            previewPitch += (float) dragY * 0.75F;
            previewPitch = clampFloat(previewPitch, -75.0F, 75.0F);
            return true;
        }

        if (page == PAGE_PAINT && paintingButton != -1) {
            paintBoard(mouseX, mouseY, paintingButton == 0);
            return true;
        }

        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Any button release ends all three drag modes, whichever button started them.
        draggingEye = false;
        rotatingPreview = false;
        paintingButton = -1;
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Scrolling over the board is swallowed, so a stray wheel movement while painting cannot
        // flip the page.
        if (page == PAGE_PAINT && inside(mouseX, mouseY, boardX, boardY, boardSize, boardSize)) return true;
        if (previewSize > 0 && inside(mouseX, mouseY, previewX, previewY, previewSize, previewSize)) {
            // Each wheel notch changes the zoom by 0.06; starting from 0.56, one notch up gives
            // 0.62.
            previewZoom = clampFloat(previewZoom + (float) delta * 0.06F, 0.35F, 1.15F);
            return true;
        }
        // Scrolling up goes to the previous page and scrolling down to the next; it wraps
        // past either end.
        if (delta > 0.0D) {
            changePage(page - 1);
            return true;
        }
        if (delta < 0.0D) {
            changePage(page + 1);
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public void m_7379_() {
        // Every close path, including the Close button, restores the snapshot; only values saved
        // since the screen opened survive.
        settings.copyFrom(savedSnapshot);
        super.m_7379_();
    }

    private void updateEyeFromPreview(double mouseX, double mouseY) {
        if (previewSize <= 0) return;
        // Map the preview box onto the 8x8 head face in model units
        double modelX = ((mouseX - previewX) / previewSize) * 8.0D - 4.0D - settings.globalX;
        double modelY = ((mouseY - previewY) / previewSize) * 8.0D - 8.0D;
        double dl = Math.abs(modelX - settings.leftEyeX);
        double dr = Math.abs(modelX - settings.rightEyeX);
        // The nearer eye horizontally is moved and becomes the one edited; a tie picks the left
        // eye.
        editLeftEye = dl <= dr;
        if (editLeftEye) settings.leftEyeX = clamp(modelX, RedEyesSettings.MIN_EYE_X, RedEyesSettings.MAX_EYE_X);
        else settings.rightEyeX = clamp(modelX, RedEyesSettings.MIN_EYE_X, RedEyesSettings.MAX_EYE_X);
        settings.eyeY = clamp(modelY, RedEyesSettings.MIN_EYE_Y, RedEyesSettings.MAX_EYE_Y);
        settings.validate();
    }

    private void paintBoard(double mouseX, double mouseY, boolean value) {
        if (boardSize <= 0 || !inside(mouseX, mouseY, boardX, boardY, boardSize, boardSize)) return;
        // Uses the same cell size as drawPaintBoard, so a press maps to the cell under the
        // pointer; column and row are cut down to whole cells.
        int cell = Math.max(1, boardSize / RedEyesSettings.BOARD_SIZE);
        int x = (int) ((mouseX - boardX) / cell);
        int y = (int) ((mouseY - boardY) / cell);
        settings.setPixel(editLeftEye, x, y, value);
    }

    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        // Half-open box test: the left and top edges are inside, the right and bottom edges are
        // not.
        return mx >= x && my >= y && mx < x + w && my < y + h;
    }

    private static double clamp(double value, double min, double max) {
        // NaN or infinite input returns the minimum instead of passing through Math.min and
        // Math.max.
        if (!Double.isFinite(value)) return min;
        return Math.max(min, Math.min(max, value));
    }

    private static float clampFloat(float value, float min, float max) {
        if (!Float.isFinite(value)) return min;
        return Math.max(min, Math.min(max, value));
    }

    // Page index wraps around in both directions
    private static int wrapPage(int value) {
        // Wraps only by one step: -1 becomes the paint page and 3 becomes the layout page, which
        // is all the ±1 callers need.
        if (value < PAGE_LAYOUT) return PAGE_PAINT;
        if (value > PAGE_PAINT) return PAGE_LAYOUT;
        return value;
    }

    private static int argb(int a, int r, int g, int b) {
        // Each channel is clamped to 0 to 255 before packing, so out-of-range settings cannot leak
        // into other bytes; (240, 255, 0, 0) packs to 0xF0FF0000.
        a = Math.max(0, Math.min(255, a));
        r = Math.max(0, Math.min(255, r));
        g = Math.max(0, Math.min(255, g));
        b = Math.max(0, Math.min(255, b));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
