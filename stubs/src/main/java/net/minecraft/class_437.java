// Stand-in for Minecraft's screen base class: size, text renderer, a dimmed background, and ESC to close; written from the mod's callers.
package net.minecraft;

public abstract class class_437 {
    /** GLFW key code of Escape. */
    private static final int KEY_ESCAPE = 256;

    private static volatile boolean shiftDown;

    /** Text renderer; set by {@link #init(int, int)}. */
    protected class_327 field_22793;
    /** Screen width in pixels; set by {@link #init(int, int)}. */
    protected int field_22789;
    /** Screen height in pixels; set by {@link #init(int, int)}. */
    protected int field_22790;

    /**
     * The title is dropped here; the game's screen keeps it.
     */
    protected class_437(class_2561 title) {
    }

    /**
     * Called by the client when the screen is opened (or resized): sets the size and a text
     * renderer, then calls {@link #method_25426()}.
     */
    public void init(int width, int height) {
        this.field_22789 = width;
        this.field_22790 = height;
        if (this.field_22793 == null) {
            this.field_22793 = new class_327();
        }
        method_25426();
    }

    /** Init hook for subclasses; the base has nothing to set up. */
    protected void method_25426() {
    }

    /** Render: the base draws nothing (it has no widgets). */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    /**
     * Background: there is no world behind the stand-in screen, so it paints a dark background
     * and dims it with a translucent dark fill over the whole screen.
     */
    public void method_25420(class_332 context) {
        context.method_25294(0, 0, field_22789, field_22790, 0xFF2A3038);
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    /** Mouse click; the base handles none. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    /** Mouse scroll; the base handles none. */
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        return false;
    }

    /** Mouse drag; the base handles none. */
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return false;
    }

    /** Whether the game pauses in singleplayer while this screen is open. */
    public boolean method_25421() {
        return true;
    }

    /** Key press: Escape (256) closes the screen and is handled; any other key is not. */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == KEY_ESCAPE) {
            class_310.method_1551().method_1507(null);
            return true;
        }
        return false;
    }

    /** Whether a Shift key is held, as last set by the host. */
    public static boolean method_25442() {
        // Reads a flag the host sets; the game asks the keyboard directly.
        return shiftDown;
    }

    /** Set by the host when a Shift key goes down or up. */
    public static void setShiftDown(boolean down) {
        shiftDown = down;
    }
}
