// Stand-in for Minecraft's draw context: draws plainly onto a java.awt image; written from the mod's callers.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;
import javax.imageio.stream.MemoryCacheImageInputStream;

/**
 * Draws onto a TYPE_INT_ARGB image of the screen's size. Every drawing call goes through the
 * current transform of {@link #method_51448()}; colours are ARGB. Tooltips are kept aside and
 * drawn last, on top of everything, when {@link #getImage()} is called (the game draws them in
 * front of the rest of the screen).
 */
public class class_332 {
    /** Size of the stand-in "missing texture": a 2x2 magenta/black checker of 8-pixel cells. */
    private static final int MISSING_SIZE = 16;
    private static final BufferedImage MISSING = missingTexture();
    private static final Map<class_2960, BufferedImage> TEXTURES = new ConcurrentHashMap<>();

    private static final int TOOLTIP_BACKGROUND = 0xF0100010;
    private static final int TOOLTIP_BORDER = 0xFF5A2DA0;
    private static final int TOOLTIP_TEXT = 0xFFFFFFFF;

    private final BufferedImage image;
    private final class_4587 matrices = new class_4587();
    private final List<Runnable> pendingTooltips = new ArrayList<>();

    /** A draw context over a new, fully transparent image of the given size. */
    public class_332(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * The image drawn so far, with any pending tooltips drawn onto it first. The image is live:
     * later drawing calls keep changing it.
     */
    public BufferedImage getImage() {
        flushTooltips();
        return image;
    }

    /** The matrix stack whose current transform applies to everything drawn after it changes. */
    public class_4587 method_51448() {
        return matrices;
    }

    /** Draws the text with a shadow, centred on centerX, its top at y. */
    public void method_25300(class_327 renderer, String text, int centerX, int y, int color) {
        method_25303(renderer, text, centerX - renderer.getWidth(text) / 2, y, color);
    }

    /** Draws the text with a shadow, its top-left at (x, y); returns the x just past its end. */
    public int method_25303(class_327 renderer, String text, int x, int y, int color) {
        drawText(matrices.getTransform(), renderer, text, x, y, color);
        return x + renderer.getWidth(text);
    }

    /**
     * Draws the part (u, v, width, height) of a texture that is textureWidth x textureHeight, at
     * (x, y) with size width x height. The texture is the PNG at the class path resource
     * assets/namespace/path, read once and cached; one that cannot be read is drawn as a
     * magenta/black checker. If the PNG's real size differs from textureWidth x textureHeight, the
     * part is taken in proportion.
     */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        if (width <= 0 || height <= 0 || textureWidth <= 0 || textureHeight <= 0) {
            return;
        }

        BufferedImage source = texture(texture);
        double sx = (double) source.getWidth() / textureWidth;
        double sy = (double) source.getHeight() / textureHeight;
        int sx1 = (int) Math.round(u * sx);
        int sy1 = (int) Math.round(v * sy);
        int sx2 = (int) Math.round((u + width) * sx);
        int sy2 = (int) Math.round((v + height) * sy);

        Graphics2D g = graphics(matrices.getTransform());
        try {
            g.drawImage(source, x, y, x + width, y + height, sx1, sy1, sx2, sy2, null);
        } finally {
            g.dispose();
        }
    }

    /** Fills the rectangle between the corners (x1, y1) and (x2, y2), the far edges excluded. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        fill(matrices.getTransform(), x1, y1, x2, y2, color);
    }

    /** Draws a one-pixel border just inside the rectangle at (x, y) of the given size. */
    public void method_49601(int x, int y, int width, int height, int color) {
        method_25294(x, y, x + width, y + 1, color);
        method_25294(x, y + height - 1, x + width, y + height, color);
        method_25294(x, y + 1, x + 1, y + height - 1, color);
        method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /**
     * A tooltip for the mouse at (x, y): the lines in a dark box with a border, a little right of
     * and above the mouse (left of it when there is no room on the right), kept on the image. The
     * first line is set a little apart from the rest, as a title. Drawn on top of everything else,
     * when the image is taken.
     */
    public void method_51447(class_327 renderer, List<class_5481> lines, int x, int y) {
        if (lines == null || lines.isEmpty()) {
            return;
        }

        List<String> texts = new ArrayList<>();
        for (class_5481 line : lines) {
            texts.add(line.getText());
        }
        AffineTransform transform = matrices.getTransform();
        pendingTooltips.add(() -> drawTooltip(transform, renderer, texts, x, y));
    }

    private void flushTooltips() {
        List<Runnable> tooltips = new ArrayList<>(pendingTooltips);
        pendingTooltips.clear();
        tooltips.forEach(Runnable::run);
    }

    private void drawTooltip(AffineTransform transform, class_327 renderer, List<String> lines, int mouseX,
            int mouseY) {
        int lineStep = renderer.getLineHeight() + 1;
        int titleGap = 2;
        int contentWidth = 0;
        for (String line : lines) {
            contentWidth = Math.max(contentWidth, renderer.getWidth(line));
        }
        int contentHeight = (lines.size() - 1) * lineStep + (lines.size() > 1 ? titleGap : 0)
                + renderer.getLineHeight();

        int margin = 6;
        int left = mouseX + 12;
        int top = mouseY - 12;
        if (left + contentWidth + margin > image.getWidth()) {
            left = mouseX - 12 - contentWidth;
        }
        left = Math.max(margin, Math.min(left, image.getWidth() - contentWidth - margin));
        top = Math.max(margin, Math.min(top, image.getHeight() - contentHeight - margin));

        // Background reaches 5 pixels past the text; the border lies inside it, 4 past the text.
        fill(transform, left - 5, top - 5, left + contentWidth + 5, top + contentHeight + 5, TOOLTIP_BACKGROUND);
        int bx1 = left - 4;
        int by1 = top - 4;
        int bx2 = left + contentWidth + 4;
        int by2 = top + contentHeight + 4;
        fill(transform, bx1, by1, bx2, by1 + 1, TOOLTIP_BORDER);
        fill(transform, bx1, by2 - 1, bx2, by2, TOOLTIP_BORDER);
        fill(transform, bx1, by1 + 1, bx1 + 1, by2 - 1, TOOLTIP_BORDER);
        fill(transform, bx2 - 1, by1 + 1, bx2, by2 - 1, TOOLTIP_BORDER);

        int lineY = top;
        for (int i = 0; i < lines.size(); i++) {
            drawText(transform, renderer, lines.get(i), left, lineY, TOOLTIP_TEXT);
            lineY += lineStep + (i == 0 ? titleGap : 0);
        }
    }

    private void fill(AffineTransform transform, int x1, int y1, int x2, int y2, int color) {
        int left = Math.min(x1, x2);
        int right = Math.max(x1, x2);
        int top = Math.min(y1, y2);
        int bottom = Math.max(y1, y2);
        if (left == right || top == bottom) {
            return;
        }

        Graphics2D g = graphics(transform);
        try {
            g.setColor(new Color(color, true));
            g.fillRect(left, top, right - left, bottom - top);
        } finally {
            g.dispose();
        }
    }

    private void drawText(AffineTransform transform, class_327 renderer, String text, int x, int y, int color) {
        if (text == null || text.isEmpty()) {
            return;
        }
        // As the game does for text: a colour with no alpha byte is drawn opaque.
        if ((color & 0xFF000000) == 0) {
            color |= 0xFF000000;
        }
        int shadow = (color & 0xFF000000) | ((color & 0xFCFCFC) >> 2);

        Graphics2D g = graphics(transform);
        try {
            class_327.applyHints(g);
            int baseline = y + renderer.getBaseline();
            g.setColor(new Color(shadow, true));
            g.drawString(text, x + 1, baseline + 1);
            g.setColor(new Color(color, true));
            g.drawString(text, x, baseline);
        } finally {
            g.dispose();
        }
    }

    private Graphics2D graphics(AffineTransform transform) {
        Graphics2D g = image.createGraphics();
        g.setTransform(transform);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
        return g;
    }

    private static BufferedImage texture(class_2960 id) {
        return TEXTURES.computeIfAbsent(id, class_332::load);
    }

    private static BufferedImage load(class_2960 id) {
        String resource = "assets/" + id.getNamespace() + "/" + id.getPath();
        byte[] bytes = readResource(resource);
        if (bytes != null) {
            try {
                BufferedImage read = ImageIO.read(new MemoryCacheImageInputStream(new ByteArrayInputStream(bytes)));
                if (read != null) {
                    return read;
                }
            } catch (IOException e) {
                // fall through to the missing texture
            }
        }
        System.err.println("[class_332] missing texture " + id + " (class path resource " + resource + ")");
        return MISSING;
    }

    private static byte[] readResource(String resource) {
        ClassLoader[] loaders = {class_332.class.getClassLoader(), Thread.currentThread().getContextClassLoader()};
        for (ClassLoader loader : loaders) {
            if (loader == null) {
                continue;
            }
            try (InputStream in = loader.getResourceAsStream(resource)) {
                if (in != null) {
                    return in.readAllBytes();
                }
            } catch (IOException e) {
                // unreadable: try the next loader, else it shows as missing
            }
        }
        return null;
    }

    private static BufferedImage missingTexture() {
        BufferedImage missing = new BufferedImage(MISSING_SIZE, MISSING_SIZE, BufferedImage.TYPE_INT_ARGB);
        int half = MISSING_SIZE / 2;
        for (int py = 0; py < MISSING_SIZE; py++) {
            for (int px = 0; px < MISSING_SIZE; px++) {
                boolean magenta = (px < half) == (py < half);
                missing.setRGB(px, py, magenta ? 0xFFF800F8 : 0xFF000000);
            }
        }
        return missing;
    }
}
