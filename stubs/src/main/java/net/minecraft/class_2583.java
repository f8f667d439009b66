// Stand-in for Minecraft's text style: only the plain style; written from the mod's callers.
package net.minecraft;

public final class class_2583 {
    /** The plain style: no colour, no formatting. */
    public static final class_2583 field_24360 = new class_2583();

    private class_2583() {
    }
}
