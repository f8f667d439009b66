// Stand-in for Minecraft's input utilities, written from the mod's callers: the kinds of key.
package net.minecraft;

public class class_3675 {
    public enum class_307 {
        /**
         * Only one kind here; the game has three.
         */
        field_1668
    }
}
