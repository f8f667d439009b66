// Stand-in for Brigadier's Suggestions: written from the mod's callers; only the members they use.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    /**
     * Plain strings, unlike Brigadier's list of Suggestion objects.
     */
    private final List<String> list;

    public Suggestions(List<String> list) {
        this.list = List.copyOf(list);
    }

    public List<String> getList() {
        return list;
    }
}
