/*
 * Holds the client-side eye settings: two 16x16 pixel boards plus position, size, depth, glow and
 * colour values. One shared instance is created lazily by get, load or save, read from or written
 * as JSON in the config directory. validate keeps every number in range and repairs malformed
 * boards, and get, load, save, copy and copyFrom all call it. An unreadable file is moved to a
 * timestamped backup and replaced with defaults, and a one-shot flag records that this happened.
 * Saves go through a temporary file that is then moved over the real one.
 */
package com.mivinor.redeyes.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraftforge.fml.loading.FMLPaths;

public final class RedEyesSettings {
    /**
     * Both boards are BOARD_SIZE by BOARD_SIZE, indexed [y][x]; validPixels accepts only exactly
     * this shape.
     */
    public static final int BOARD_SIZE = 16;

    /**
     * Inclusive bounds enforced by validate through clampFinite; the slider ranges are expected to
     * fall within them.
     */
    public static final double MIN_EYE_X = -3.75D;
    public static final double MAX_EYE_X = 3.75D;
    public static final double MIN_EYE_Y = -7.75D;
    public static final double MAX_EYE_Y = -0.25D;
    public static final double MIN_GLOBAL_X = -2.5D;
    public static final double MAX_GLOBAL_X = 2.5D;
    public static final double MIN_EYE_LENGTH = 0.25D;
    public static final double MAX_EYE_LENGTH = 5.0D;
    public static final double MIN_EYE_THICKNESS = 0.10D;
    public static final double MAX_EYE_THICKNESS = 3.00D;
    public static final double MIN_TEXTURE_DISTANCE = 0.004D;
    public static final double MAX_TEXTURE_DISTANCE = 0.18D;
    public static final double MIN_GLOW_RANGE = 0.0D;
    public static final double MAX_GLOW_RANGE = 3.0D;
    public static final double MIN_GLOW_STRENGTH = 0.10D;
    public static final double MAX_GLOW_STRENGTH = 3.0D;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("red_eyes_client.json");
    /**
     * Temporary file next to the config, written fully before being moved onto it.
     */
    private static final Path TMP_FILE = FILE.resolveSibling(FILE.getFileName().toString() + ".tmp");
    /**
     * The instance handed out by get is mutable; edits to it reach the file only when save is
     * called.
     */
    private static RedEyesSettings INSTANCE;
    private static boolean recoveredBrokenConfig;

    /**
     * Default values appear in these initializers, in defaultsNoConstructorLoop and as validate
     * fallbacks; changing a default means updating all three. Gson uses the public constructor, so
     * fields absent from the JSON keep these values.
     */
    public boolean enabled = true;
    public boolean glowEnabled = false;
    public double leftEyeX = -1.55D;
    public double rightEyeX = 1.4500000000000002D;
    public double eyeY = -1.9499999999999993D;
    public double globalX = 0.050000000000000266D;
    public double eyeLength = 1.10D;
    public double eyeThickness = 1.85D;
    public double textureDistance = 0.004D;
    public double glowRange = 0.0D;
    public double glowStrength = 1.0D;
    public int red = 255;
    public int green = 0x10;
    public int blue = 0x10;

    // true 表示点亮。需要保存到 JSON 的字段不能设为 transient。
    public boolean[][] leftPixels;
    public boolean[][] rightPixels;

    /**
     * Builds a full defaults object only to take its boards, cloned into fresh arrays for this
     * instance.
     */
    public RedEyesSettings() {
        RedEyesSettings defaults = defaultsNoConstructorLoop();
        this.leftPixels = clonePixels(defaults.leftPixels);
        this.rightPixels = clonePixels(defaults.rightPixels);
    }

    /** 不填默认值的构造器，避免构造器与默认值方法之间互相递归调用。 */
    private RedEyesSettings(boolean ignored) {
    }

    /**
     * Loads on first call and validates on every call, so callers always receive clamped values.
     */
    public static RedEyesSettings get() {
        if (INSTANCE == null) load();
        INSTANCE.validate();
        return INSTANCE;
    }

    /**
     * Clears the recovery flag first, so it reflects only this load.
     */
    public static void load() {
        recoveredBrokenConfig = false;
        if (Files.exists(FILE)) {
            try (Reader reader = Files.newBufferedReader(FILE)) {
                INSTANCE = GSON.fromJson(reader, RedEyesSettings.class);
                // Gson returns null for an empty file; defaults are used, but the file is not
                // rewritten here.
                if (INSTANCE == null) {
                    // 空 JSON：改用默认值。
                    recoveredBrokenConfig = true;
                    INSTANCE = defaults();
                }
            } catch (Exception ignored) {
                // 配置损坏时使用本地默认值，但把旧文件保留为 broken 备份，便于玩家找回。
                recoveredBrokenConfig = true;
                backupBrokenConfig();
                INSTANCE = defaults();
                save();
            }
        } else {
            // First run: a default file is created immediately.
            INSTANCE = defaults();
            save();
        }
        INSTANCE.validate();
    }

    /**
     * Validates before writing, so the file only ever holds clamped values; with no instance yet,
     * defaults are saved.
     */
    public static void save() {
        if (INSTANCE == null) INSTANCE = defaults();
        INSTANCE.validate();
        try {
            Files.createDirectories(FILE.getParent());
            // 先写临时文件，再原子替换，避免把主配置写成半截 JSON。
            try (Writer writer = Files.newBufferedWriter(TMP_FILE)) {
                GSON.toJson(INSTANCE, writer);
            }
            try {
                // Falls back to a plain replace when the file system cannot move atomically.
                Files.move(TMP_FILE, FILE, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException atomicMoveFailed) {
                Files.move(TMP_FILE, FILE, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException ignored) {
            // On any I/O failure the temporary file is removed; the real file keeps its previous
            // contents and the error is not reported.
            try {
                Files.deleteIfExists(TMP_FILE);
            } catch (IOException ignoredToo) {
            }
        }
    }

    /**
     * Read-and-reset, so the recovery is reported only to the first caller after a load.
     */
    public static boolean consumeRecoveredBrokenConfigFlag() {
        boolean value = recoveredBrokenConfig;
        recoveredBrokenConfig = false;
        return value;
    }

    public static RedEyesSettings defaults() {
        RedEyesSettings s = defaultsNoConstructorLoop();
        s.validate();
        return s;
    }

    /**
     * Uses the constructor that skips default boards, since copyFrom replaces every field
     * including both boards.
     */
    public RedEyesSettings copy() {
        RedEyesSettings out = new RedEyesSettings(true);
        out.copyFrom(this);
        out.validate();
        return out;
    }

    public void copyFrom(RedEyesSettings other) {
        // A null source copies defaults. Boards are cloned so the copy never shares arrays with
        // the source.
        if (other == null) other = defaults();
        this.enabled = other.enabled;
        this.glowEnabled = other.glowEnabled;
        this.leftEyeX = other.leftEyeX;
        this.rightEyeX = other.rightEyeX;
        this.eyeY = other.eyeY;
        this.globalX = other.globalX;
        this.eyeLength = other.eyeLength;
        this.eyeThickness = other.eyeThickness;
        this.textureDistance = other.textureDistance;
        this.glowRange = other.glowRange;
        this.glowStrength = other.glowStrength;
        this.red = other.red;
        this.green = other.green;
        this.blue = other.blue;
        this.leftPixels = clonePixels(other.leftPixels);
        this.rightPixels = clonePixels(other.rightPixels);
        validate();
    }

    private static RedEyesSettings defaultsNoConstructorLoop() {
        RedEyesSettings s = new RedEyesSettings(true);
        s.enabled = true;
        s.glowEnabled = false;
        s.leftEyeX = -1.55D;
        s.rightEyeX = 1.4500000000000002D;
        s.eyeY = -1.9499999999999993D;
        s.globalX = 0.050000000000000266D;
        s.eyeLength = 1.1D;
        s.eyeThickness = 1.85D;
        s.textureDistance = 0.004D;
        s.glowRange = 0.0D;
        s.glowStrength = 1.0D;
        s.red = 0xFF;
        s.green = 0x10;
        s.blue = 0x10;
        s.leftPixels = defaultEyeMask();
        s.rightPixels = defaultEyeMask();
        return s;
    }

    /**
     * Copies every field from a fresh validated defaults object, with boards cloned so later edits
     * do not reach it.
     */
    public void resetToDefaults() {
        RedEyesSettings d = defaults();
        this.enabled = d.enabled;
        this.glowEnabled = d.glowEnabled;
        this.leftEyeX = d.leftEyeX;
        this.rightEyeX = d.rightEyeX;
        this.eyeY = d.eyeY;
        this.globalX = d.globalX;
        this.eyeLength = d.eyeLength;
        this.eyeThickness = d.eyeThickness;
        this.textureDistance = d.textureDistance;
        this.glowRange = d.glowRange;
        this.glowStrength = d.glowStrength;
        this.red = d.red;
        this.green = d.green;
        this.blue = d.blue;
        this.leftPixels = clonePixels(d.leftPixels);
        this.rightPixels = clonePixels(d.rightPixels);
    }

    public void copyLeftToRight() {
        if (!validPixels(leftPixels)) leftPixels = defaultEyeMask();
        this.rightPixels = clonePixels(this.leftPixels);
        // Mirrors the position across the centre: leftEyeX -1.55 gives rightEyeX 1.55. The board
        // is copied as is, not flipped horizontally.
        this.rightEyeX = clampFinite(-this.leftEyeX, MIN_EYE_X, MAX_EYE_X, 1.55D);
    }

    public void copyRightToLeft() {
        if (!validPixels(rightPixels)) rightPixels = defaultEyeMask();
        this.leftPixels = clonePixels(this.rightPixels);
        this.leftEyeX = clampFinite(-this.rightEyeX, MIN_EYE_X, MAX_EYE_X, -1.55D);
    }

    /**
     * Returns the live array, not a copy; setPixel and clearPixels rely on this to edit the
     * settings in place.
     */
    public boolean[][] pixels(boolean left) {
        validatePixelsOnly();
        return left ? leftPixels : rightPixels;
    }

    public void setPixel(boolean left, int x, int y, boolean value) {
        // Out-of-board coordinates are silently ignored.
        if (x < 0 || x >= BOARD_SIZE || y < 0 || y >= BOARD_SIZE) return;
        boolean[][] target = pixels(left);
        target[y][x] = value;
    }

    public void clearPixels(boolean left) {
        boolean[][] target = pixels(left);
        for (int y = 0; y < BOARD_SIZE; y++) {
            for (int x = 0; x < BOARD_SIZE; x++) {
                target[y][x] = false;
            }
        }
    }

    public boolean hasLitPixels(boolean left) {
        boolean[][] target = pixels(left);
        for (int y = 0; y < BOARD_SIZE; y++) {
            for (int x = 0; x < BOARD_SIZE; x++) {
                if (target[y][x]) return true;
            }
        }
        return false;
    }

    /**
     * Non-finite values fall back to their defaults, then every value is clamped: eyeLength 9
     * becomes 5, NaN becomes 1.10, and red 300 becomes 255.
     */
    public void validate() {
        this.leftEyeX = clampFinite(this.leftEyeX, MIN_EYE_X, MAX_EYE_X, -1.55D);
        this.rightEyeX = clampFinite(this.rightEyeX, MIN_EYE_X, MAX_EYE_X, 1.4500000000000002D);
        this.eyeY = clampFinite(this.eyeY, MIN_EYE_Y, MAX_EYE_Y, -1.9499999999999993D);
        this.globalX = clampFinite(this.globalX, MIN_GLOBAL_X, MAX_GLOBAL_X, 0.050000000000000266D);
        this.eyeLength = clampFinite(this.eyeLength, MIN_EYE_LENGTH, MAX_EYE_LENGTH, 1.10D);
        this.eyeThickness = clampFinite(this.eyeThickness, MIN_EYE_THICKNESS, MAX_EYE_THICKNESS, 1.85D);
        this.textureDistance = clampFinite(this.textureDistance, MIN_TEXTURE_DISTANCE, MAX_TEXTURE_DISTANCE, 0.004D);
        this.glowRange = clampFinite(this.glowRange, MIN_GLOW_RANGE, MAX_GLOW_RANGE, 0.0D);
        this.glowStrength = clampFinite(this.glowStrength, MIN_GLOW_STRENGTH, MAX_GLOW_STRENGTH, 1.0D);
        this.red = clamp(this.red, 0, 255);
        this.green = clamp(this.green, 0, 255);
        this.blue = clamp(this.blue, 0, 255);
        validatePixelsOnly();
    }

    private void validatePixelsOnly() {
        if (!validPixels(leftPixels)) leftPixels = defaultEyeMask();
        if (!validPixels(rightPixels)) rightPixels = defaultEyeMask();
    }

    private static void backupBrokenConfig() {
        if (!Files.exists(FILE)) return;
        // The current time in milliseconds keeps backup names distinct across repeated failures.
        Path backup = FILE.resolveSibling("red_eyes_client.broken." + System.currentTimeMillis() + ".json");
        try {
            Files.move(FILE, backup, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ignored) {
            // Backup failure must not block startup; validate/save can still recover with defaults.
        }
    }

    /**
     * Rejects a null board, a wrong row count or any null or wrongly sized row.
     */
    private static boolean validPixels(boolean[][] pixels) {
        if (pixels == null || pixels.length != BOARD_SIZE) return false;
        for (boolean[] row : pixels) {
            if (row == null || row.length != BOARD_SIZE) return false;
        }
        return true;
    }

    /**
     * Every cell is lit, so the default eye is a full rectangle.
     */
    private static boolean[][] defaultEyeMask() {
        boolean[][] mask = new boolean[BOARD_SIZE][BOARD_SIZE];
        for (int y = 0; y < BOARD_SIZE; y++) {
            for (int x = 0; x < BOARD_SIZE; x++) {
                mask[y][x] = true;
            }
        }
        return mask;
    }

    /**
     * Always returns a full-size board: null becomes all unlit, short rows are padded with unlit
     * cells and longer ones are cut. A null board therefore copies as all unlit, while validate
     * replaces a null board with the all-lit default.
     */
    public static boolean[][] clonePixels(boolean[][] source) {
        boolean[][] out = new boolean[BOARD_SIZE][BOARD_SIZE];
        if (source == null) return out;
        for (int y = 0; y < Math.min(BOARD_SIZE, source.length); y++) {
            if (source[y] != null) System.arraycopy(source[y], 0, out[y], 0, Math.min(BOARD_SIZE, source[y].length));
        }
        return out;
    }

    private static double clampFinite(double value, double min, double max, double fallback) {
        if (!Double.isFinite(value)) value = fallback;
        return Math.max(min, Math.min(max, value));
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }
}
