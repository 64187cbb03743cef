// Stand-in of the game's translations: assets/<namespace>/lang/en_us.json of the game and of each loaded
// mod, with the chosen language's files over them.
package net.minecraft.locale;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Language {
    private static final Map<String, String> TABLE = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static void load(String languageCode, List<String> namespaces) {
        TABLE.clear();
        for (String code : List.of("en_us", languageCode)) {
            for (String namespace : namespaces) {
                try (InputStream in = Language.class.getResourceAsStream("/assets/" + namespace + "/lang/" + code + ".json")) {
                    if (in != null) TABLE.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
    }

    /** The text of a key, or the key itself when no file has it. */
    public static String get(String key) {
        return TABLE.getOrDefault(key, key);
    }
}
