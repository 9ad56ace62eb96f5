/*
 * Drives RedEyesEditorScreen with raw mouse events at fixed pixel positions, so it relies on the
 * 480x300 layout. Each test opens the editor with O on a fresh client and keeps the player for
 * action-bar checks. It checks slider steps and ranges, shift-dragging eyes in the preview, scroll
 * paging, the glow and paint pages, and saving, closing and resetting. Widgets are found by label
 * prefix through ExampleClient.widget.
 */
package com.mivinor.redeyes;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivinor.redeyes.config.RedEyesSettings;
import com.mivinor.redeyes.example.ExampleClient;

import java.nio.file.Files;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Drives the editor at the client's 480x300 GUI size, where the preview box is at (24, 94) and 120 wide. */
class EditorTest {
    /**
     * 154 lies 60 pixels below the preview box's top edge at 94.
     */
    private static final int PREVIEW_MID_Y = 154;
    /** The paint board at that size: 16 cells of 7 pixels from (172, 94). */
    private static final int BOARD_X = 172;
    private static final int BOARD_Y = 94;
    /**
     * 16 cells of 7 pixels make the board 112 pixels wide, running from x 172 to 283.
     */
    private static final int CELL = 7;

    private LocalPlayer player;

    private Screen open() throws Exception {
        player = TestGame.freshClient();
        TestGame.MC.pressKey(GLFW.GLFW_KEY_O);
        return TestGame.MC.f_91080_;
    }

    private static void clickSlider(Screen screen, String label, double at) {
        AbstractWidget slider = ExampleClient.widget(screen, label);
        // The track is inset 4 pixels at each end, so at 0 hits its left end and at 1 its right
        // end. For example, a 100-wide slider at 0.5 is clicked at x + 4 + 46.
        screen.m_6375_(slider.x + 4 + (slider.width - 8) * at, slider.y + 5, 0);
    }

    private static void paint(Screen screen, int cellX, int cellY, int button) {
        // The extra 3 pixels land near the centre of a 7-pixel cell. For example, cell (2, 3) is
        // clicked at (172 + 14 + 3, 94 + 21 + 3) = (189, 118). Button 0 paints and button 1
        // erases.
        screen.m_6375_(BOARD_X + cellX * CELL + 3, BOARD_Y + cellY * CELL + 3, button);
    }

    private static String label(Screen screen, String start) {
        return ExampleClient.widget(screen, start).getMessage().getString();
    }

    @Test
    void layoutSlidersKeepToTheirRangeAndStep() throws Exception {
        Screen screen = open();
        // Clicking 0.343 along the Left X track lands on the step at -1.2, and the label shows
        // three decimals.
        clickSlider(screen, "Left X", 0.343);
        assertEquals(-1.2D, RedEyesSettings.get().leftEyeX, 1e-9);
        assertEquals("Left X: -1.200", label(screen, "Left X"));
        clickSlider(screen, "Texture distance", 1.0);
        assertEquals(RedEyesSettings.MAX_TEXTURE_DISTANCE, RedEyesSettings.get().textureDistance, 1e-9);
        assertEquals("Texture distance: 0.180", label(screen, "Texture distance"));
        clickSlider(screen, "Thickness", 0.0);
        assertEquals("Thickness: 0.100", label(screen, "Thickness"));
    }

    @Test
    void shiftDragInThePreviewMovesTheNearerEyeAndPlainDragDoesNot() throws Exception {
        Screen screen = open();
        RedEyesSettings settings = RedEyesSettings.get();
        // Without shift, a drag in the preview leaves leftEyeX at its default of -1.55.
        screen.m_6375_(84, PREVIEW_MID_Y, 0);
        screen.m_7979_(100, PREVIEW_MID_Y, 0, 16, 0);
        screen.m_6348_(100, PREVIEW_MID_Y, 0);
        assertEquals(-1.55D, settings.leftEyeX);

        TestGame.MC.shiftDown = true;
        // With shift held, a press at x 39 picks the left eye. The 15-pixel drag then moves
        // leftEyeX to -2.05 and eyeY to -4.0.
        screen.m_6375_(39, PREVIEW_MID_Y, 0);
        screen.m_7979_(54, PREVIEW_MID_Y, 0, 15, 0);
        screen.m_6348_(54, PREVIEW_MID_Y, 0);
        assertEquals(-2.05D, settings.leftEyeX, 1e-9);
        assertEquals(-4.0D, settings.eyeY, 1e-9);
        // A press on the right side, 30 pixels above the middle, picks the right eye. It sets
        // rightEyeX and eyeY, and the left eye keeps its dragged position.
        screen.m_6375_(114, PREVIEW_MID_Y - 30, 0);
        assertEquals(1.95D, settings.rightEyeX, 1e-9);
        assertEquals(-6.0D, settings.eyeY, 1e-9);
        assertEquals(-2.05D, settings.leftEyeX, 1e-9);
    }

    @Test
    void scrollingOverThePreviewZoomsAndElsewhereTurnsPagesRound() throws Exception {
        Screen screen = open();
        // A scroll over the preview is handled and does not turn the page, since the layout page's
        // Left X label is still there.
        assertTrue(screen.m_6050_(84, PREVIEW_MID_Y, 1.0D));
        assertEquals("Left X: -1.550", label(screen, "Left X"));
        // Away from the preview, +1 wraps back from layout to the paint page, which shows the
        // Editing button. Two scrolls of -1 then go to layout and on to the glow page.
        screen.m_6050_(450, 10, 1.0D);
        assertEquals("Editing: Left eye", label(screen, "Editing"));
        screen.m_6050_(450, 10, -1.0D);
        screen.m_6050_(450, 10, -1.0D);
        assertEquals("Glow: Off", label(screen, "Glow:"));
    }

    @Test
    void glowPageTogglesGlowAndSetsColour() throws Exception {
        Screen screen = open();
        ExampleClient.click(screen, "Glow & Colour");
        ExampleClient.click(screen, "Glow: Off");
        assertTrue(RedEyesSettings.get().glowEnabled);
        clickSlider(screen, "Red", 0.0);
        // The right end of the Glow range slider gives 3.0.
        clickSlider(screen, "Glow range", 1.0);
        assertEquals("Glow: On", label(screen, "Glow:"));
        assertEquals("Red: 0", label(screen, "Red"));
        assertEquals(0, RedEyesSettings.get().red);
        assertEquals(3.0D, RedEyesSettings.get().glowRange, 1e-9);
    }

    @Test
    void paintPagePaintsErasesSwitchesCopiesClearsAndRestores() throws Exception {
        Screen screen = open();
        RedEyesSettings settings = RedEyesSettings.get();
        ExampleClient.click(screen, "Paint");
        screen.m_88315_(new GuiGraphics(480, 300), 0, 0, 0.0F);
        // Clear eye empties the board being edited, which starts as the left one.
        ExampleClient.click(screen, "Clear eye");
        assertFalse(settings.hasLitPixels(true));
        paint(screen, 2, 3, 0);
        // A drag one cell to the right paints (3, 3) too. The boards are indexed [row][column], so
        // cell (x 2, y 3) is leftPixels[3][2].
        screen.m_7979_(BOARD_X + 3 * CELL + 3, BOARD_Y + 3 * CELL + 3, 0, CELL, 0);
        screen.m_6348_(0, 0, 0);
        assertTrue(settings.leftPixels[3][2] && settings.leftPixels[3][3]);
        paint(screen, 3, 3, 1);
        assertFalse(settings.leftPixels[3][3]);
        // Erasing on the left board leaves the right board as it was, with [0][0] still lit.
        assertTrue(settings.rightPixels[0][0]);

        settings.leftEyeX = -2.0D;
        // Copying mirrors the X position, so -2.0 becomes 2.0, and copies the board cell for cell.
        ExampleClient.click(screen, "Copy left to right");
        assertEquals(2.0D, settings.rightEyeX);
        assertArrayEquals(settings.leftPixels, settings.rightPixels);

        // Clicking the Editing button switches to the right eye, and the copy button then reads
        // the other way.
        ExampleClient.click(screen, "Editing: Left eye");
        assertEquals("Copy right to left", label(screen, "Copy"));
        // Restore acts on the right board now being edited and brings back its lit [0][0], while
        // the cleared left board stays unlit.
        ExampleClient.click(screen, "Restore eye");
        assertTrue(settings.rightPixels[0][0]);
        assertFalse(settings.leftPixels[0][0]);
    }

    @Test
    void saveKeepsEditsCloseDropsTheRestAndResetShowsDefaults() throws Exception {
        Screen screen = open();
        RedEyesSettings settings = RedEyesSettings.get();
        // The right end of the Length slider gives 5.0, which Save writes to the config and
        // reports on the action bar.
        clickSlider(screen, "Length", 1.0);
        ExampleClient.click(screen, "Save");
        assertTrue(Files.readString(TestGame.CONFIG).contains("\"eyeLength\": 5.0"));
        assertEquals("Red eyes saved", player.actionBar.get(0).getString());
        // This unsaved Left X change is dropped on Close, while the saved length of 5.0 is kept.
        clickSlider(screen, "Left X", 0.0);
        ExampleClient.click(screen, "Close");
        assertNull(TestGame.MC.f_91080_);
        assertEquals(5.0D, settings.eyeLength);
        assertEquals(-1.55D, settings.leftEyeX);

        TestGame.MC.pressKey(GLFW.GLFW_KEY_O);
        screen = TestGame.MC.f_91080_;
        // Reset changes both the label and the live settings back to the default length of 1.1.
        ExampleClient.click(screen, "Reset");
        assertEquals("Length: 1.100", label(screen, "Length"));
        assertEquals(1.1D, settings.eyeLength);
    }
}
