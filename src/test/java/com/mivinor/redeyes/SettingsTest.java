/*
 * Checks how RedEyesSettings reads and writes the client config file. It covers defaults, a save
 * and load round trip, broken and empty files, and values that are out of range or misshapen. Each
 * test starts from TestGame.freshClient, which has already written a default file, then writes the
 * file directly and calls load.
 */
package com.mivinor.redeyes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivinor.redeyes.config.RedEyesSettings;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.player.LocalPlayer;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class SettingsTest {

    @Test
    void fileIsCreatedWithDefaultsSavedAndReadBack() throws Exception {
        TestGame.freshClient();
        assertTrue(Files.readString(TestGame.CONFIG).contains("\"leftEyeX\": -1.55"));
        // A changed length and one unlit cell survive a save and load. No broken-file flag is
        // raised, and no extra file appears in the directory.
        RedEyesSettings.get().eyeLength = 2.5D;
        RedEyesSettings.get().leftPixels[3][4] = false;
        RedEyesSettings.save();
        RedEyesSettings.load();
        assertEquals(2.5D, RedEyesSettings.get().eyeLength);
        assertFalse(RedEyesSettings.get().leftPixels[3][4]);
        assertFalse(RedEyesSettings.consumeRecoveredBrokenConfigFlag());
        assertEquals(List.of(TestGame.CONFIG), configFiles());
    }

    @Test
    void brokenJsonIsMovedAsideAndTheNoticeShowsOnceAtTheNextEditorOpen() throws Exception {
        LocalPlayer player = TestGame.freshClient();
        Files.writeString(TestGame.CONFIG, "{ \"eyeLength\": ");
        RedEyesSettings.load();
        // The truncated file is kept as red_eyes_client.broken.<digits>.json with its text
        // unchanged, and a fresh default file takes its place.
        Path backup = configFiles().stream().filter(f -> f.getFileName().toString().matches("red_eyes_client\\.broken\\.\\d+\\.json")).findFirst().orElseThrow();
        assertEquals("{ \"eyeLength\": ", Files.readString(backup));
        assertTrue(Files.readString(TestGame.CONFIG).contains("\"eyeLength\": 1.1"));

        // The reset notice appears the first time the editor opens. Reopening adds nothing,
        // because the flag is used up.
        TestGame.MC.pressKey(GLFW.GLFW_KEY_O);
        assertEquals("Red eyes settings were broken and have been reset to defaults", player.actionBar.get(0).getString());
        TestGame.MC.f_91080_.m_7379_();
        TestGame.MC.pressKey(GLFW.GLFW_KEY_O);
        assertEquals(1, player.actionBar.size());
    }

    @Test
    void emptyFileGivesDefaultsWithoutRewriting() throws Exception {
        TestGame.freshClient();
        // An empty file gives defaults and raises the flag, but the file stays empty. The flag
        // reads true only once.
        Files.writeString(TestGame.CONFIG, "");
        RedEyesSettings.load();
        assertEquals(1.1D, RedEyesSettings.get().eyeLength);
        assertEquals("", Files.readString(TestGame.CONFIG));
        assertTrue(RedEyesSettings.consumeRecoveredBrokenConfigFlag());
        assertFalse(RedEyesSettings.consumeRecoveredBrokenConfigFlag());
    }

    @Test
    void badValuesAreClampedOrResetAndMisshapenBoardsReplaced() throws Exception {
        TestGame.freshClient();
        // 99 is cut to MAX_EYE_X, NaN falls back to the default of about -1.95, -1 becomes
        // MIN_GLOW_STRENGTH, and 999 becomes 255. A 1 by 1 board and a null board are both
        // replaced by 16 by 16 boards with every cell lit.
        Files.writeString(TestGame.CONFIG, "{\"leftEyeX\": 99, \"eyeY\": NaN, \"glowStrength\": -1, \"red\": 999,"
                + " \"leftPixels\": [[false]], \"rightPixels\": null}");
        RedEyesSettings.load();
        RedEyesSettings settings = RedEyesSettings.get();
        assertEquals(RedEyesSettings.MAX_EYE_X, settings.leftEyeX);
        assertEquals(-1.9499999999999993D, settings.eyeY);
        assertEquals(RedEyesSettings.MIN_GLOW_STRENGTH, settings.glowStrength);
        assertEquals(255, settings.red);
        for (boolean[][] board : List.of(settings.leftPixels, settings.rightPixels)) {
            assertEquals(16, board.length);
            for (boolean[] row : board) assertEquals(List.of(16, true), List.of(row.length, allLit(row)));
        }
    }

    private static boolean allLit(boolean[] row) {
        for (boolean cell : row) if (!cell) return false;
        return true;
    }

    private static List<Path> configFiles() throws Exception {
        // The listing is closed after reading, so the config directory is not held open.
        try (Stream<Path> files = Files.list(TestGame.CONFIG_DIR)) {
            return files.toList();
        }
    }
}
