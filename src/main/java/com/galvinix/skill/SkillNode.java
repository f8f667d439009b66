/*
 * An immutable value holder for one skill-tree node: its id, display text, texture, x and y
 * position, maximum rank, and prerequisite ids. The constructor only assigns fields and does no
 * validation.
 */
package com.galvinix.skill;

import java.util.List;

import net.minecraft.class_2960;

public class SkillNode {
    private final String id;
    private final String name;
    private final String description;
    private final class_2960 texture;
    private final int x;
    private final int y;
    private final int maxRank;
    /**
     * Holds ids of other nodes, not node references. The list is stored and returned as passed in,
     * so its mutability depends on the caller.
     */
    private final List<String> prerequisites;

    public SkillNode(String id, String name, String description, class_2960 texture, int x, int y, int maxRank, List<String> prerequisites) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.texture = texture;
        this.x = x;
        this.y = y;
        this.maxRank = maxRank;
        this.prerequisites = prerequisites;
    }

    public String id() {
        return id;
    }

    public String name() {
        return name;
    }

    public String description() {
        return description;
    }

    public class_2960 texture() {
        return texture;
    }

    public int x() {
        return x;
    }

    public int y() {
        return y;
    }

    public int maxRank() {
        return maxRank;
    }

    public List<String> prerequisites() {
        return prerequisites;
    }
}
