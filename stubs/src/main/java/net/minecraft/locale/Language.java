// Stand-in for Minecraft's Language: the English entries of the loaded lang files.
package net.minecraft.locale;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> ENTRIES = new HashMap<>();

    private Language() {}

    /** Host side: reads assets/NAMESPACE/lang/en_us.json from the classpath. */
    public static void load(final String namespace) {
        final String file = "/assets/" + namespace + "/lang/en_us.json";
        try (var in = Language.class.getResourceAsStream(file)) {
            if (in == null) throw new IOException("missing " + file);
            final Map<?, ?> entries = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class);
            entries.forEach((key, value) -> ENTRIES.put((String) key, (String) value));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The entry for a key, or the key itself when it has none. */
    public static String getOrDefault(final String key) {
        return ENTRIES.getOrDefault(key, key);
    }
}
