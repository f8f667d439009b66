// Stand-in for Minecraft's one line of styled text: a plain string; written from the mod's callers.
package net.minecraft;

public final class class_5481 {
    private final String text;

    private class_5481(String text) {
        this.text = text;
    }

    /** One line holding the given text; the stand-in draws every style plainly. */
    public static class_5481 method_30747(String text, class_2583 style) {
        return new class_5481(text);
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
