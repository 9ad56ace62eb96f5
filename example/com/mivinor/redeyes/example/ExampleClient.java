// Example host: plays Forge and the Minecraft client just enough to load the mod and use each of its jobs.
package com.mivinor.redeyes.example;

import com.mivinor.redeyes.registry.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RecordingBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.RegisterEvent;
import org.lwjgl.glfw.GLFW;

/**
 * Stands in for Forge and the Minecraft client so the mod can be loaded and used outside the game.
 * Its helpers are static and shared by the tests and by main.
 */
public final class ExampleClient {
    /** The client's player skin renderers. */
    public static final Map<String, PlayerRenderer> SKINS = Map.of("default", new PlayerRenderer(), "slim", new PlayerRenderer());

    /**
     * Only static members are used, so nothing ever creates an instance.
     */
    private ExampleClient() {
    }

    /**
     * Loads the mod as Forge would: constructs the @Mod class, subscribes the annotated classes,
     * then fires the registry, client setup, key mapping and add-layers events.
     */
    public static void loadMod() throws Exception {
        // Marks red_eyes as loaded in the ModList before any mod class is constructed or any event
        // is posted.
        ModList.get().setLoaded("red_eyes", true);
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // The class list is gathered once and reused by both passes below, so every class is found
        // only once.
        List<Class<?>> classes = modClasses();
        // Each @Mod class is built through its public no-argument constructor before any event is
        // posted. RedEyesMod's constructor hooks ModItems onto the mod bus, which must happen
        // before RegisterEvent fires.
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(Mod.class)) type.getConstructor().newInstance();
        }
        for (Class<?> type : classes) {
            // Only subscribers whose value includes Dist.CLIENT are registered. Those that ask for
            // the MOD bus go to modBus, and all others go to the Forge event bus.
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && List.of(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        // The posting order matters. Item entries are created by the registry event first, so
        // setup, key mappings and layers can use them. AddLayers gets both SKINS renderers, so the
        // layer is added to default and slim alike.
        modBus.post(new RegisterEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new EntityRenderersEvent.AddLayers(SKINS));
    }

    /** Every class in the folder that holds META-INF/mods.toml, found without initialising it. */
    private static List<Class<?>> modClasses() throws Exception {
        // The classes root is two levels above mods.toml: mods.toml sits in META-INF, and META-INF
        // sits in the root.
        Path root = Path.of(ExampleClient.class.getResource("/META-INF/mods.toml").toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            // Turning the stream's iterator into an Iterable allows a plain for-each, so a checked
            // exception from Class.forName can propagate, which a lambda could not throw.
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                // For example, root/com/mivinor/redeyes/RedEyesMod.class becomes
                // com.mivinor.redeyes.RedEyesMod.class. The next line then cuts off the trailing
                // .class.
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                // Passing false leaves static initialisers unrun, so annotations can be read
                // without running any class's static code.
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, ExampleClient.class.getClassLoader()));
            }
        }
        return classes;
    }

    /** Renders the player through its skin renderer and returns how many quads were drawn. */
    public static int render(AbstractClientPlayer player) {
        // Each call starts a fresh recording buffer, so the count covers only this one render.
        RecordingBufferSource buffers = new RecordingBufferSource();
        // Every render uses the default skin; tests that need the slim one call SKINS directly.
        SKINS.get("default").render(player, new PoseStack(), buffers);
        return buffers.quads();
    }

    /** The widget whose label starts with the given text. */
    public static AbstractWidget widget(Screen screen, String label) {
        // The label is matched as a prefix, so "Glow:" finds "Glow: Off" and "Glow: On" alike. If
        // several children match, the first one in children() order wins.
        return screen.children().stream()
                .filter(w -> w.getMessage().getString().startsWith(label)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No widget labelled " + label));
    }

    /** Clicks the middle of the widget whose label starts with the given text. */
    public static void click(Screen screen, String label) {
        AbstractWidget widget = widget(screen, label);
        // The click lands at the widget's centre, found by integer division. For example, x 10 and
        // width 61 give 10 + 30 = 40.
        screen.m_6375_(widget.x + widget.width / 2, widget.y + widget.height / 2, 0);
    }

    public static void main(String[] args) throws Exception {
        // The game directory is set before loadMod runs any mod code.
        FMLPaths.setGameDir(Path.of("run"));
        loadMod();
        System.out.println("Loaded red_eyes; settings in " + FMLPaths.CONFIGDIR.get().resolve("red_eyes_client.json"));

        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = new LocalPlayer();
        minecraft.f_91074_ = player;
        // The use below happens on a level built with false. ItemTest shows that such a use moves
        // the one Red Eye to the head and empties the hand.
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.RED_EYE.get(), 1));
        ModItems.RED_EYE.get().m_7203_(new Level(false), player, InteractionHand.MAIN_HAND);
        System.out.println("Used the Red Eye: head holds " + player.m_6844_(EquipmentSlot.HEAD).getCount()
                + ", hand holds " + player.m_21120_(InteractionHand.MAIN_HAND).getCount());
        List<Component> tooltip = new ArrayList<>();
        ModItems.RED_EYE.get().m_7373_(player.m_6844_(EquipmentSlot.HEAD), new Level(true), tooltip, null);
        tooltip.forEach(line -> System.out.println("Tooltip: " + line.getString()));

        // Rendering hides the head item and then puts it back, so the head slot is not empty once
        // render returns.
        System.out.println("Rendered the player: " + render(player) + " quads; Red Eye back on the head: "
                + !player.m_6844_(EquipmentSlot.HEAD).m_41619_());
        // Each P press flips visibility and posts a new action-bar message. The last message is
        // read, and the second press flips visibility back.
        minecraft.pressKey(GLFW.GLFW_KEY_P);
        System.out.println("Pressed P: " + player.actionBar.get(player.actionBar.size() - 1).getString()
                + "; rendered " + render(player) + " quads");
        minecraft.pressKey(GLFW.GLFW_KEY_P);
        System.out.println("Pressed P: " + player.actionBar.get(player.actionBar.size() - 1).getString());

        minecraft.pressKey(GLFW.GLFW_KEY_O);
        // The editor opened by O is read from f_91080_.
        Screen editor = minecraft.f_91080_;
        // A scroll of -1 away from the preview advances one page, so the loop visits layout,
        // glow_color and paint in that order.
        for (String page : List.of("layout", "glow_color", "paint")) {
            // A new GuiGraphics is made for each page, so each saved image holds only that page's
            // drawing.
            GuiGraphics gui = new GuiGraphics(minecraft.guiWidth, minecraft.guiHeight);
            editor.m_88315_(gui, 0, 0, 0.0F);
            Path shot = Path.of("run", "screenshots", page + ".png");
            gui.save(shot);
            System.out.println("Drew the editor's " + page + " page to " + shot);
            editor.m_6050_(minecraft.guiWidth - 30, 10, -1.0D);
        }
        click(editor, "Close");
        System.out.println("Clicked Close; screen open: " + (minecraft.f_91080_ != null));
    }
}
