// Stand-in of the game's suggestion helper: only what the mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    /** Those names that start with what is typed. */
    static CompletableFuture<Suggestions> suggest(Iterable<String> names, SuggestionsBuilder builder) {
        for (String name : names) {
            if (name.startsWith(builder.getRemaining())) builder.suggest(name);
        }
        return builder.buildFuture();
    }
}
