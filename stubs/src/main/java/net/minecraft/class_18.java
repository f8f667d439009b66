// Stand-in for Minecraft's saved world data, written from the mod's callers: a dirty flag and a writer.
package net.minecraft;

public abstract class class_18 {
    private boolean dirty;

    public void method_80() {
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public abstract class_2487 method_75(class_2487 tag);
}
