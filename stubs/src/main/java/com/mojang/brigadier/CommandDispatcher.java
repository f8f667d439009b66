// Stand-in for Brigadier's CommandDispatcher: written from the mod's callers; only the members they and the host use.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletionException;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null, null);

    /** Adds the literal to the root; a literal whose name is already there has its children merged. */
    public void register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
    }

    /** Runs a typed line (without the leading slash) and returns its command's result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        // Words are split on single spaces up front here, while Brigadier has each argument type
        // read from the line itself.
        for (String word : input.split(" ", -1)) {
            node = step(node, word, source, arguments);
            if (node == null) {
                throw unknown(input);
            }
        }
        if (node.getCommand() == null) {
            throw unknown(input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** Suggestions for the last (possibly empty) word of partial; none if the words before it lead nowhere. */
    public List<String> suggest(String partial, S source) throws CommandSyntaxException {
        String[] words = partial.split(" ", -1);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        for (int i = 0; i < words.length - 1; i++) {
            try {
                node = step(node, words[i], source, arguments);
            } catch (CommandSyntaxException e) {
                return List.of();
            }
            if (node == null) {
                return List.of();
            }
        }
        String last = words[words.length - 1];
        CommandContext<S> context = new CommandContext<>(source, arguments);
        Set<String> result = new LinkedHashSet<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            if (child.isLiteral()) {
                if (child.getName().toLowerCase(Locale.ROOT).startsWith(last.toLowerCase(Locale.ROOT))) {
                    result.add(child.getName());
                }
            } else if (child.getSuggestions() != null) {
                result.addAll(provide(child.getSuggestions(), context, last));
            }
        }
        // Results keep the order found, where Brigadier sorts suggestions ignoring case.
        return new ArrayList<>(result);
    }

    /**
     * The child of node that takes word: a literal of that name, else the first argument whose type
     * parses it (its value goes into arguments). Null when nothing takes it; if every argument child
     * refused it, the first refusal is thrown.
     */
    private CommandNode<S> step(CommandNode<S> node, String word, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        if (word.isEmpty()) {
            return null;
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (child.isLiteral() && child.getName().equals(word) && child.canUse(source)) {
                return child;
            }
        }
        CommandSyntaxException firstError = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (child.isLiteral() || !child.canUse(source)) {
                continue;
            }
            try {
                // The first argument that parses wins without backtracking; Brigadier tries each
                // and keeps the parse that reaches furthest.
                arguments.put(child.getName(), child.getType().parse(word));
                return child;
            } catch (CommandSyntaxException e) {
                if (firstError == null) {
                    firstError = e;
                }
            }
        }
        if (firstError != null) {
            throw firstError;
        }
        return null;
    }

    private List<String> provide(SuggestionProvider<S> provider, CommandContext<S> context, String word)
            throws CommandSyntaxException {
        try {
            return provider.getSuggestions(context, new SuggestionsBuilder(word)).join().getList();
        } catch (CompletionException e) {
            if (e.getCause() instanceof CommandSyntaxException cause) {
                throw cause;
            }
            throw e;
        }
    }

    private static CommandSyntaxException unknown(String input) {
        return new CommandSyntaxException("Unknown or incomplete command: " + input);
    }
}
