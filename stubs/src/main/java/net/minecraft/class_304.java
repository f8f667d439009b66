// Stand-in for Minecraft's key binding, written from the mod's callers: a key code and its queue of presses.
package net.minecraft;

public class class_304 {
    private final int keyCode;
    private int pressesQueued;

    public class_304(String translationKey, class_3675.class_307 type, int keyCode, String category) {
        this.keyCode = keyCode;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public void press() {
        pressesQueued++;
    }

    public boolean method_1436() {
        if (pressesQueued == 0) {
            return false;
        }
        pressesQueued--;
        return true;
    }
}
