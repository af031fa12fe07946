package javax.microedition.midlet;

/**
 * Stand-in for the phone runtime's MIDlet: t() starts, u() pauses and v() destroys the
 * application; bi() and bh() record that it has told the runtime it is paused or destroyed.
 */
public abstract class MIDlet {
    public boolean notifiedPaused;
    public boolean notifiedDestroyed;

    public abstract void t();

    public abstract void u();

    public abstract void v();

    public final void bh() {
        this.notifiedDestroyed = true;
    }

    public final void bi() {
        this.notifiedPaused = true;
    }
}
