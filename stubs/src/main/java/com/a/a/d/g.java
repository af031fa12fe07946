package com.a.a.d;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

/**
 * Stand-in for the phone runtime's Font, measured with java.awt font metrics. MIDP sizes: 8 small,
 * 0 medium, 16 large; the face is not used.
 */
public final class g {
    final Font font;
    private final FontMetrics metrics;

    private g(Font font) {
        this.font = font;
        this.metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics(font);
    }

    public static g m(int face, int style, int size) {
        int points = size == 8 ? 13 : size == 16 ? 19 : 16;
        return new g(new Font(Font.SANS_SERIF, style & 3, points));
    }

    public int getHeight() {
        return this.metrics.getHeight();
    }

    public int F(String text) {
        return this.metrics.stringWidth(text);
    }
}
