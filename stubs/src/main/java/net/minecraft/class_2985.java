// Stand-in for Minecraft's per-player advancement tracker, written from the mod's callers; the
// target of the mod's PlayerAdvancementsMixin.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2985 {
    private final class_3222 field_13391;
    private final Map<class_161, class_167> progress = new HashMap<>();

    public class_2985(class_3222 owner) {
        this.field_13391 = owner;
    }

    public class_167 method_12882(class_161 advancement) {
        return progress.computeIfAbsent(advancement, class_167::new);
    }

    /**
     * Completion grants no rewards here, unlike Minecraft.
     */
    public boolean method_12878(class_161 advancement, String criterion) {
        return method_12882(advancement).grant(criterion);
    }

    public void revoke(class_161 advancement) {
        progress.remove(advancement);
    }
}
