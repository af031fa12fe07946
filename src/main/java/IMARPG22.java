import javax.microedition.midlet.MIDlet;

public class IMARPG22 extends MIDlet implements GameConstants {
    static IMARPG22 app;
    static GameCanvas canvas;

    public IMARPG22() {
        app = this;
        canvas = new GameCanvas();
    }

    @Override
    public final void t() {
        com.a.a.d.e.a(this).a(canvas);
        // The canvas's run loop gets its own thread, started only after the call above has
        // received the canvas.
        new Thread(canvas).start();
    }

    @Override
    public final void u() {
        GameCanvas.paused = true;
        bi();
    }

    @Override
    public final void v() {
        bh();
    }
}
