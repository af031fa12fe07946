package com.a.a.d;

import java.awt.Component;

/**
 * Stand-in for the phone runtime's Canvas: the display paints it and hands it the keys.
 */
public abstract class c {
    Component view;

    protected abstract void paint(f graphics);

    protected abstract void keyPressed(int keyCode);

    public final void repaint() {
        if (this.view != null) {
            this.view.repaint();
        }
    }
}
