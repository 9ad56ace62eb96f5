// Stand-in for the Minecraft client: player, screen, GUI size, key mappings and the shift key.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    /**
     * Fixed at 480 by 300 here; the game scales with its window.
     */
    public int guiWidth = 480;
    public int guiHeight = 300;
    public boolean shiftDown;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.init(this, guiWidth, guiHeight);
    }

    /** Queues a click on each mapping bound to the key, then posts the key event. */
    public void pressKey(int keyCode) {
        for (KeyMapping mapping : keyMappings) {
            if (mapping.getKey() == keyCode) mapping.click();
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key());
    }
}
