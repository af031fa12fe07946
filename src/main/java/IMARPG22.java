/*
 * MIDlet entry point: the constructor stores the instance and builds one GameCanvas, startApp
 * shows it and runs it on a new thread, and pauseApp sets GameCanvas.paused before notifying the
 * platform.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class IMARPG22 extends MIDlet implements GameConstants {
    static IMARPG22 app;
    static GameCanvas canvas;

    public IMARPG22() {
        app = this;
        canvas = new GameCanvas();
    }

    @Override
    public final void startApp() {
        Display.getDisplay(this).setCurrent(canvas);
        new Thread(canvas).start();
    }

    @Override
    public final void pauseApp() {
        GameCanvas.paused = true;
        notifyPaused();
    }

    @Override
    public final void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
