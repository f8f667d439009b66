// Stand-in for Minecraft's render system: enableBlend() does nothing; written from the mod's callers.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {
    }

    /**
     * Does nothing: the stand-in draw context paints onto a TYPE_INT_ARGB image, so transparent
     * pixels already blend over what is beneath them through the image's own alpha.
     */
    public static void enableBlend() {
    }
}
