// Stand-in of the game's command library (brigadier): only what the mod and the host call.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Walks a typed line word by word (a word, or a "quoted string") through the registered nodes.
 */
public class CommandDispatcher<S> {
    private static final Pattern WORD = Pattern.compile("\"[^\"]*\"|\\S+");
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Runs the command of the last node that the line reaches. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = walk(words(input), arguments).getCommand();
        if (command == null) throw new CommandSyntaxException("Incomplete command: " + input);
        return command.run(new CommandContext<>(source, arguments));
    }

    /** The literals that start with the last word, or the argument's own suggestions. */
    public List<String> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        // Returns plain strings, while brigadier's version takes parse results and returns a
        // future of Suggestions.
        List<String> words = words(input);
        String last = input.isEmpty() || input.endsWith(" ") ? "" : words.remove(words.size() - 1);
        Map<String, Object> arguments = new HashMap<>();
        List<String> result = new ArrayList<>();
        for (ArgumentBuilder<S, ?> child : walk(words, arguments).getArguments()) {
            if (child instanceof LiteralArgumentBuilder<?> literal) {
                if (literal.getLiteral().startsWith(last)) result.add(literal.getLiteral());
            } else if (child instanceof RequiredArgumentBuilder<?, ?> argument && argument.getSuggestionsProvider() != null) {
                @SuppressWarnings("unchecked")
                SuggestionProvider<S> provider = (SuggestionProvider<S>) argument.getSuggestionsProvider();
                result.addAll(provider.getSuggestions(new CommandContext<>(source, arguments), new SuggestionsBuilder(last))
                        .join().getList());
            }
        }
        return result;
    }

    private ArgumentBuilder<S, ?> walk(List<String> words, Map<String, Object> arguments) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        for (String word : words) node = child(node, word, arguments);
        return node;
    }

    private ArgumentBuilder<S, ?> child(ArgumentBuilder<S, ?> node, String word, Map<String, Object> arguments) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            if (child instanceof LiteralArgumentBuilder<?> literal) {
                if (literal.getLiteral().equals(word)) return child;
            } else if (child instanceof RequiredArgumentBuilder<?, ?> argument) {
                // The first argument child takes any word, even one a later literal would match,
                // while brigadier tries every child and prefers a matching literal.
                arguments.put(argument.getName(), argument.getType().parse(word));
                return child;
            }
        }
        throw new CommandSyntaxException("Unknown command or argument: " + word);
    }

    private static List<String> words(String input) {
        List<String> words = new ArrayList<>();
        Matcher matcher = WORD.matcher(input);
        while (matcher.find()) words.add(matcher.group());
        return words;
    }
}
