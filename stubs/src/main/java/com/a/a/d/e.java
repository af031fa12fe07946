package com.a.a.d;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.microedition.midlet.MIDlet;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Stand-in for the phone runtime's Display. Where there is a screen, the current canvas is shown
 * in a 360 x 640 window: the arrow keys reach it as -1 up, -2 down, -3 left, -4 right and Enter
 * as -5 fire; minimising pauses the MIDlet, restoring starts it again, and closing destroys it
 * and ends the program. Headless, it only remembers the current canvas.
 */
public final class e {
    private static final int[] KEYS = {KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_ENTER};
    private static e display;

    private final MIDlet midlet;
    private JPanel view;
    public c current;

    private e(MIDlet midlet) {
        this.midlet = midlet;
    }

    public static e a(MIDlet midlet) {
        if (display == null || display.midlet != midlet) {
            display = new e(midlet);
        }
        return display;
    }

    public void a(c canvas) {
        this.current = canvas;
        if (this.view == null && !GraphicsEnvironment.isHeadless()) {
            open();
        }
        canvas.view = this.view;
    }

    private void open() {
        this.view = new JPanel() {
            @Override
            protected void paintComponent(Graphics graphics) {
                current.paint(new f(graphics));
            }
        };
        this.view.setPreferredSize(new Dimension(360, 640));
        JFrame frame = new JFrame(this.midlet.getClass().getName());
        frame.add(this.view);
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent event) {
                for (int i = 0; i < KEYS.length; i++) {
                    if (KEYS[i] == event.getKeyCode()) {
                        current.keyPressed(-1 - i);
                    }
                }
            }
        });
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowIconified(WindowEvent event) {
                midlet.u();
            }

            @Override
            public void windowDeiconified(WindowEvent event) {
                midlet.t();
            }

            @Override
            public void windowClosing(WindowEvent event) {
                midlet.v();
                System.exit(0);
            }
        });
        frame.setResizable(false);
        frame.pack();
        frame.setVisible(true);
    }
}
