// Stand-in for Brigadier's SuggestionsBuilder: written from the mod's callers; only the members they use.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String remainingLowerCase;
    private final List<String> texts = new ArrayList<>();

    /** @param remaining the word being typed, possibly empty */
    public SuggestionsBuilder(String remaining) {
        this.remainingLowerCase = remaining.toLowerCase(Locale.ROOT);
    }

    /** Keeps the text only if it starts with the word being typed, ignoring case. */
    public SuggestionsBuilder suggest(String text) {
        // Brigadier only skips text equal to the typed word.
        if (text.toLowerCase(Locale.ROOT).startsWith(remainingLowerCase)) {
            texts.add(text);
        }
        return this;
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(new Suggestions(texts));
    }
}
