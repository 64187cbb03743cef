// Stand-in of the game's options: the language (a line lang:<code> in options.txt) and the controls list.
package net.minecraft.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class Options {
    public String languageCode = "en_us";
    /** The key mappings registered for the controls screen. */
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    public Options(Path gameDir) {
        Path file = gameDir.resolve("options.txt");
        try {
            if (Files.exists(file)) {
                for (String line : Files.readAllLines(file)) {
                    if (line.startsWith("lang:")) languageCode = line.substring(5).trim();
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
