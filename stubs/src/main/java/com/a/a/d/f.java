package com.a.a.d;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Stand-in for the phone runtime's Graphics, drawing on a java.awt.Graphics. Text is placed by
 * its top left corner.
 */
public final class f {
    private final Graphics graphics;

    f(Graphics graphics) {
        this.graphics = graphics;
    }

    public void setColor(int rgb) {
        this.graphics.setColor(new Color(rgb));
    }

    public void setFont(g font) {
        this.graphics.setFont(font.font);
    }

    public void fillRect(int x, int y, int width, int height) {
        this.graphics.fillRect(x, y, width, height);
    }

    public void drawRect(int x, int y, int width, int height) {
        this.graphics.drawRect(x, y, width, height);
    }

    public void drawString(String text, int x, int y) {
        this.graphics.drawString(text, x, y + this.graphics.getFontMetrics().getAscent());
    }
}
