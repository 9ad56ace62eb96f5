package com.mivinor.redeyes;

import com.mivinor.redeyes.config.RedEyesSettings;
import com.mivinor.redeyes.example.ExampleClient;
import com.mivinor.redeyes.registry.ModItems;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;

/** The mod loaded once by the example host, with its game directory under target/. */
final class TestGame {
    static final Minecraft MC = Minecraft.m_91087_();
    static final Path CONFIG_DIR = Path.of("target", "game", "config");
    static final Path CONFIG = CONFIG_DIR.resolve("red_eyes_client.json");

    static {
        // Set before the mod loads, so any path it takes from FMLPaths points under target/game.
        FMLPaths.setGameDir(Path.of("target", "game"));
        try {
            clearConfig();
            ExampleClient.loadMod();
        } catch (Exception e) {
            // A failure here becomes an ExceptionInInitializerError, and every later use of this
            // class fails with NoClassDefFoundError.
            throw new IllegalStateException(e);
        }
    }

    private TestGame() {
    }

    /** Empties the config folder, loads fresh settings and gives the client a new player with no screen open. */
    static LocalPlayer freshClient() throws IOException {
        clearConfig();
        // Loads only after the folder is cleared, so no file saved by an earlier test is read.
        RedEyesSettings.load();
        MC.m_91152_(null);
        MC.shiftDown = false;
        MC.f_91074_ = new LocalPlayer();
        // Tests may mark curios as loaded; each fresh client starts without it.
        ModList.get().setLoaded("curios", false);
        return MC.f_91074_;
    }

    /** A fresh client player wearing the Red Eye on its head. */
    static LocalPlayer wearing() throws IOException {
        LocalPlayer player = freshClient();
        player.m_8061_(EquipmentSlot.HEAD, redEye(1));
        return player;
    }

    static ItemStack redEye(int count) {
        return new ItemStack(ModItems.RED_EYE.get(), count);
    }

    static void clearConfig() throws IOException {
        if (!Files.exists(CONFIG_DIR)) return;
        try (Stream<Path> files = Files.walk(CONFIG_DIR)) {
            // Reverse order deletes each file before its folder. The config folder itself is
            // deleted too.
            for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
        }
    }
}
