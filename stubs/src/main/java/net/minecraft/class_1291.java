// Stand-in for Minecraft's status effect type, written from the mod's callers: a named effect.
package net.minecraft;

public final class class_1291 {
    private final String name;

    public class_1291(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
