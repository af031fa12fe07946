/*
 * Launches the MIDlet once in a headless emulator and checks three things: that it shows the
 * canvas, that pausing stops its frame loop, and that starting, destroying and pausing again leave
 * the loop paused. started is shared with GameCanvasTest, which relies on the paused loop.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.microedition.lcdui.Display;
import org.junit.jupiter.api.Test;
import org.microemu.app.Headless;

class IMARPG22Test {
    // Starts the game once in the emulator, without a window, as the README's start command does,
    // and pauses it once its loop runs.
    static IMARPG22 started() throws InterruptedException {
        // app is set once the game has launched, so later callers reuse the running game.
        if (IMARPG22.app == null) {
            Headless.main(new String[] {"--appclassloader", "system", "IMARPG22"});
            awaitFrames();
            IMARPG22.app.pauseApp();
        }
        return IMARPG22.app;
    }

    @Test
    void theHostStartsPausesAndDestroysTheGame() throws InterruptedException {
        IMARPG22 midlet = started();
        assertSame(IMARPG22.canvas, Display.getDisplay(midlet).getCurrent());
        assertTrue(GameCanvas.paused);
        int frame;
        // Holding the canvas monitor means run has returned before the frame count is read.
        synchronized (IMARPG22.canvas) {
            frame = BehaviorNode.frameCount;
        }
        // 200 ms is four 50 ms frames, so an unchanged count shows that no loop ran.
        Thread.sleep(200);
        assertEquals(frame, BehaviorNode.frameCount);

        midlet.startApp();
        awaitFrames();
        midlet.destroyApp(true);
        midlet.pauseApp();
        synchronized (IMARPG22.canvas) {
            assertTrue(GameCanvas.paused);
        }
    }

    private static void awaitFrames() throws InterruptedException {
        int start = BehaviorNode.frameCount;
        // Waits through up to 100 sleeps of 50 ms for three new frames.
        for (int i = 0; i < 100 && BehaviorNode.frameCount < start + 3; i++) {
            Thread.sleep(50);
        }
        assertTrue(BehaviorNode.frameCount >= start + 3, "the loop advances frames");
    }
}
