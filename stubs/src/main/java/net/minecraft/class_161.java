// Stand-in for Minecraft's advancement, written from the mod's callers: an id and its criteria.
package net.minecraft;

import java.util.List;

public record class_161(class_2960 id, List<String> criteria) {
    public class_2960 method_688() {
        return id;
    }
}
