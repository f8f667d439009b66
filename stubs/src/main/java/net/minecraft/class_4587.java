// Stand-in for Minecraft's matrix stack: a stack of java.awt 2D transforms (z is ignored); written from the mod's callers.
package net.minecraft;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public final class class_4587 {
    private final Deque<AffineTransform> stack = new ArrayDeque<>();

    /** Starts with one entry: the identity. */
    public class_4587() {
        stack.push(new AffineTransform());
    }

    /** Push: saves a copy of the current transform; later changes apply to the copy. */
    public void method_22903() {
        stack.push(new AffineTransform(stack.peek()));
    }

    /** Pop: restores the transform saved by the matching push. */
    public void method_22909() {
        if (stack.size() <= 1) {
            throw new IllegalStateException("matrix stack popped more often than pushed");
        }
        stack.pop();
    }

    /** Translate: what is drawn after this moves by (x, y); z has no meaning on a flat image. */
    public void method_46416(float x, float y, float z) {
        stack.peek().translate(x, y);
    }

    /** Scale: what is drawn after this is scaled by (x, y) about the current origin; z is ignored. */
    public void method_22905(float x, float y, float z) {
        stack.peek().scale(x, y);
    }

    /** A copy of the current transform, for the draw context. */
    public AffineTransform getTransform() {
        return new AffineTransform(stack.peek());
    }
}
