// Stand-in for Minecraft's text renderer: one fixed java.awt monospaced font, measured and wrapped the same way it is drawn; written from the mod's callers.
package net.minecraft;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class class_327 {
    /** Distance in pixels from one line of text to the next, as in the game. */
    public static final int LINE_HEIGHT = 9;
    /** Distance from the top of a line (the y a caller passes) down to the text's baseline. */
    public static final int BASELINE = 7;

    /** At 9.5 points every character is 6 pixels wide and capitals are 7 pixels tall, as in the game. */
    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 1).deriveFont(9.5F);
    private static final FontMetrics METRICS;

    static {
        BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = scratch.createGraphics();
        try {
            applyHints(g);
            g.setFont(FONT);
            METRICS = g.getFontMetrics();
        } finally {
            g.dispose();
        }
    }

    /** Width in pixels of the text as it is drawn: what the font measures. */
    public int getWidth(String text) {
        // Every character measures the same here; the game's font is proportional, so narrow
        // letters such as 'i' take fewer pixels.
        return text == null || text.isEmpty() ? 0 : METRICS.stringWidth(text);
    }

    /** Height in pixels of one line of text. */
    public int getLineHeight() {
        return LINE_HEIGHT;
    }

    /** Offset from the top of a line to its baseline, where java.awt draws a string. */
    public int getBaseline() {
        return BASELINE;
    }

    /**
     * Sets the hints and font that both measuring and drawing use, so a wrapped line is drawn as
     * wide as it was measured.
     */
    public static void applyHints(Graphics2D g) {
        g.setFont(FONT);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
    }

    /**
     * Wraps the text on spaces into lines no wider than width pixels; a single word wider than
     * that goes on a line of its own, unbroken. A line break in the text always starts a new line.
     * An empty text gives one empty line.
     */
    public List<class_5481> method_1728(class_2561 text, int width) {
        List<class_5481> lines = new ArrayList<>();
        String string = text == null ? "" : text.getString();

        for (String paragraph : string.split("\n", -1)) {
            StringBuilder line = new StringBuilder();

            for (String word : paragraph.split(" ")) {
                if (word.isEmpty()) {
                    continue;
                }

                if (line.length() == 0) {
                    // A word wider than width stays whole here; the game's wrapper breaks it
                    // inside the word.
                    line.append(word);
                } else if (getWidth(line + " " + word) <= width) {
                    line.append(' ').append(word);
                } else {
                    lines.add(class_5481.method_30747(line.toString(), class_2583.field_24360));
                    line.setLength(0);
                    line.append(word);
                }
            }

            lines.add(class_5481.method_30747(line.toString(), class_2583.field_24360));
        }

        return lines;
    }
}
