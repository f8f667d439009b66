// Stand-in for Minecraft's progress on one advancement, written from the mod's callers.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_167 {
    private final class_161 advancement;
    private final Set<String> granted = new HashSet<>();

    public class_167(class_161 advancement) {
        this.advancement = advancement;
    }

    /** True only when the criterion belongs to the advancement and was not yet held. */
    public boolean grant(String criterion) {
        return advancement.criteria().contains(criterion) && granted.add(criterion);
    }

    public boolean method_740() {
        return granted.containsAll(advancement.criteria());
    }
}
