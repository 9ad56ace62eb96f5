// Stand-in for Minecraft's MutableComponent: keeps key, arguments and style; text from en_us.json.
package net.minecraft.network.chat;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraftforge.fml.ModList;

/**
 * Formats with String.format, so a malformed pattern throws, while the game accepts only %s and
 * %n$s and shows the key instead. A style call keeps only the last formatting and does not merge.
 */
public class MutableComponent implements Component {
    /** The English text of each set of loaded mods, read once. */
    private static final Map<Set<String>, Map<String, String>> LANGUAGES = new HashMap<>();
    private final String key;
    private final Object[] args;
    private ChatFormatting style;

    MutableComponent(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting style) {
        this.style = style;
        return this;
    }

    public ChatFormatting getStyle() {
        return style;
    }

    @Override
    public String getString() {
        String text = language().get(key);
        if (text == null) return key;
        Object[] filled = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            filled[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        }
        return String.format(Locale.ROOT, text, filled);
    }

    private static Map<String, String> language() {
        return LANGUAGES.computeIfAbsent(ModList.get().getModIds(), MutableComponent::readLanguage);
    }

    private static Map<String, String> readLanguage(Set<String> modIds) {
        Map<String, String> out = new HashMap<>();
        for (String modId : modIds) {
            InputStream in = MutableComponent.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json");
            if (in == null) continue;
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                Map<?, ?> entries = new Gson().fromJson(reader, Map.class);
                entries.forEach((k, v) -> out.put(String.valueOf(k), String.valueOf(v)));
            } catch (Exception e) {
                throw new IllegalStateException("Unreadable lang file of " + modId, e);
            }
        }
        return out;
    }
}
