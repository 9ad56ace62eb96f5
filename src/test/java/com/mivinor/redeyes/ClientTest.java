/*
 * Checks the client side of the mod: its key mappings, the P toggle, and how many quads the eye
 * layer draws and where. It also covers when nothing is drawn, the head item hidden during a
 * render, and Curios slots. Each test starts from TestGame.freshClient or TestGame.wearing, then
 * changes the shared RedEyesSettings.get() object. Quad counts come from RecordingBufferSource,
 * either through ExampleClient.render or by calling a skin renderer directly.
 */
package com.mivinor.redeyes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mivinor.redeyes.client.ClientEvents;
import com.mivinor.redeyes.client.RedEyesEditorScreen;
import com.mivinor.redeyes.config.RedEyesSettings;
import com.mivinor.redeyes.example.ExampleClient;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RecordingBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import top.theillusivec4.curios.api.CuriosApi;

class ClientTest {

    @Test
    void keyBindingsAreOAndPInTheModCategory() throws Exception {
        TestGame.freshClient();
        KeyMapping open = ClientEvents.OPEN_EDITOR;
        KeyMapping toggle = ClientEvents.TOGGLE_VISIBLE;
        assertEquals(GLFW.GLFW_KEY_O, open.getKey());
        assertEquals(GLFW.GLFW_KEY_P, toggle.getKey());
        // The key names and category are translation keys; resolving them checks the mod's
        // language entries.
        assertEquals("Open editor", Component.m_237115_(open.getName()).getString());
        assertEquals("Toggle visible", Component.m_237115_(toggle.getName()).getString());
        assertEquals("Red Eyes", Component.m_237115_(open.getCategory()).getString());
        assertEquals(open.getCategory(), toggle.getCategory());
    }

    @Test
    void pressingPTogglesSavesAndTellsTheActionBar() throws Exception {
        LocalPlayer player = TestGame.wearing();
        // One P press turns enabled off, writes the config file at once, posts a message to the
        // action bar, and stops drawing. A second press restores all of it.
        TestGame.MC.pressKey(GLFW.GLFW_KEY_P);
        assertFalse(RedEyesSettings.get().enabled);
        assertTrue(Files.readString(TestGame.CONFIG).contains("\"enabled\": false"));
        assertEquals("Red eyes hidden", player.actionBar.get(0).getString());
        assertEquals(0, ExampleClient.render(player));
        TestGame.MC.pressKey(GLFW.GLFW_KEY_P);
        assertEquals("Red eyes shown", player.actionBar.get(1).getString());
        assertTrue(ExampleClient.render(player) > 0);
    }

    @Test
    void pressesWhileAScreenIsOpenAreDropped() throws Exception {
        LocalPlayer player = TestGame.freshClient();
        TestGame.MC.pressKey(GLFW.GLFW_KEY_O);
        assertInstanceOf(RedEyesEditorScreen.class, TestGame.MC.f_91080_);
        // This P press arrives while the editor is open, so enabled stays true and nothing is
        // posted to the action bar.
        TestGame.MC.pressKey(GLFW.GLFW_KEY_P);
        TestGame.MC.f_91080_.m_7379_();
        TestGame.MC.pressKey(GLFW.GLFW_KEY_O);
        assertTrue(RedEyesSettings.get().enabled);
        assertTrue(player.actionBar.isEmpty());
    }

    @Test
    void eyesDrawOneQuadPerLitCellInFrontOfTheFace() throws Exception {
        LocalPlayer player = TestGame.wearing();
        RedEyesSettings settings = RedEyesSettings.get();
        settings.glowStrength = 0.5D;
        RecordingBufferSource buffers = new RecordingBufferSource();
        ExampleClient.SKINS.get("slim").render(player, new PoseStack(), buffers);
        // Each board is 16 by 16 cells, and every cell is lit, so two boards give 2 × 256 = 512
        // quads.
        assertEquals(512, buffers.quads());
        RecordingBufferSource.Vertex first = buffers.vertices.get(0);
        // The left board's top-left cell: its lower-left corner.
        assertEquals((float) ((-1.55D + 0.05D - 0.5D * 1.1D) / 16.0D), first.position().x, 1e-6F);
        // The expected y is (-1.95 + (0.0625 - 0.5) × 1.85) / 16 = -2.759375 / 16 ≈ -0.17246.
        assertEquals((float) ((-1.95D + (1.0D / 16.0D - 0.5D) * 1.85D) / 16.0D), first.position().y, 1e-6F);
        assertEquals(-0.254F, first.position().z, 1e-6F);
        assertEquals(List.of(128, 8, 8, 255), List.of(first.red(), first.green(), first.blue(), first.alpha()));
        // The texture is one opaque white texel, so the drawn colour comes from the vertex colour
        // alone.
        assertEquals("red_eyes:textures/effect/white_pixel.png", first.type().texture().toString());
        assertEquals(0xFFFFFFFF, first.type().image().getRGB(0, 0));
    }

    @Test
    void glowAddsALargerTranslucentPass() throws Exception {
        LocalPlayer player = TestGame.wearing();
        RedEyesSettings settings = RedEyesSettings.get();
        settings.glowEnabled = true;
        // Turning glow on changes nothing by itself. Only after glowRange is set to 1.0 does the
        // count double to 1024, one glow quad for each core quad.
        assertEquals(512, ExampleClient.render(player));
        settings.glowRange = 1.0D;
        RecordingBufferSource buffers = new RecordingBufferSource();
        ExampleClient.SKINS.get("default").render(player, new PoseStack(), buffers);
        assertEquals(1024, buffers.quads());
        RecordingBufferSource.Vertex core = buffers.vertices.get(0);
        // The 512 core quads take 4 vertices each, or 2048 vertices, so index 2048 is the first
        // vertex of the glow pass.
        RecordingBufferSource.Vertex glow = buffers.vertices.get(2048);
        assertEquals(42, glow.alpha());
        // The glow quad reaches 0.03 further in x and sits 0.009 lower in z than its core quad.
        assertEquals(core.position().x - 0.03F, glow.position().x, 1e-6F);
        assertEquals(core.position().z - 0.009F, glow.position().z, 1e-6F);
    }

    @Test
    void noEyesForSpectatorsInvisibleDisabledUnwornOrClear() throws Exception {
        LocalPlayer spectator = TestGame.wearing();
        spectator.spectator = true;
        assertEquals(0, ExampleClient.render(spectator));
        LocalPlayer invisible = TestGame.wearing();
        invisible.invisible = true;
        assertEquals(0, ExampleClient.render(invisible));
        LocalPlayer disabled = TestGame.wearing();
        RedEyesSettings.get().enabled = false;
        assertEquals(0, ExampleClient.render(disabled));
        // A fresh client wears no Red Eye, so nothing is drawn.
        assertEquals(0, ExampleClient.render(TestGame.freshClient()));
        LocalPlayer clear = TestGame.wearing();
        // Clearing only the left board leaves the right board's 256 quads. Clearing both gives 0
        // even though the Red Eye is still worn.
        RedEyesSettings.get().clearPixels(true);
        assertEquals(256, ExampleClient.render(clear));
        RedEyesSettings.get().clearPixels(false);
        assertEquals(0, ExampleClient.render(clear));
    }

    @Test
    void headItemIsHiddenWhileRenderingAndPutBack() throws Exception {
        LocalPlayer player = TestGame.wearing();
        ItemStack worn = player.m_6844_(EquipmentSlot.HEAD);
        // A full render empties the head slot while drawing, then puts the same item back.
        assertEquals(512, ExampleClient.render(player));
        assertTrue(player.m_6844_(EquipmentSlot.HEAD).m_150930_(worn.getItem()));

        // Pre empties the slot. If another stack is put there before Post, Post keeps that stack
        // instead of restoring the hidden one, and nothing is left marked as hidden.
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player));
        assertTrue(player.m_6844_(EquipmentSlot.HEAD).m_41619_());
        ItemStack replaced = TestGame.redEye(1);
        player.m_8061_(EquipmentSlot.HEAD, replaced);
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player));
        assertSame(replaced, player.m_6844_(EquipmentSlot.HEAD));
        assertFalse(ClientEvents.hasHiddenHelmetRedEye(player));
    }

    @Test
    void aRedEyeInACuriosSlotCountsWhenCuriosIsLoaded() throws Exception {
        LocalPlayer player = TestGame.freshClient();
        CuriosApi.getCuriosInventory(player).orElse(null).put("head", TestGame.redEye(1));
        // A Red Eye in a Curios head slot is ignored until ModList reports curios as loaded; after
        // that it draws the full 512 quads.
        assertEquals(0, ExampleClient.render(player));
        ModList.get().setLoaded("curios", true);
        assertEquals(512, ExampleClient.render(player));

        // The data files tag the item for the Curios head slot and give players that slot.
        assertTrue(json("/data/curios/tags/items/head.json").contains("\"red_eyes:red_eye\""));
        String entities = json("/data/red_eyes/curios/entities/red_eyes.json");
        assertTrue(entities.contains("\"entities\":[\"player\"]") && entities.contains("\"slots\":[\"head\"]"));
    }

    private static String json(String resource) throws Exception {
        try (InputStreamReader in = new InputStreamReader(ClientTest.class.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            // Parsing and printing the JSON again gives Gson's compact form, so the contains
            // checks do not depend on the file's whitespace.
            return JsonParser.parseReader(in).toString();
        }
    }
}
