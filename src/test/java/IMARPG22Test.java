import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.a.a.d.e;
import org.junit.jupiter.api.Test;

class IMARPG22Test {
    @Test
    void theHostStartsPausesAndDestroysTheGame() throws InterruptedException {
        IMARPG22 midlet = new IMARPG22();
        midlet.t();
        assertSame(IMARPG22.canvas, e.a(midlet).current);
        awaitFrames();

        midlet.u();
        assertTrue(GameCanvas.paused);
        assertTrue(midlet.notifiedPaused);
        int frame;
        synchronized (IMARPG22.canvas) {
            frame = BehaviorNode.frameCount;
        }
        Thread.sleep(200);
        assertEquals(frame, BehaviorNode.frameCount);

        midlet.t();
        awaitFrames();
        midlet.v();
        assertTrue(midlet.notifiedDestroyed);
        midlet.u();
        synchronized (IMARPG22.canvas) {
            assertTrue(GameCanvas.paused);
        }
    }

    private static void awaitFrames() throws InterruptedException {
        int start = BehaviorNode.frameCount;
        for (int i = 0; i < 100 && BehaviorNode.frameCount < start + 3; i++) {
            Thread.sleep(50);
        }
        assertTrue(BehaviorNode.frameCount >= start + 3, "the loop advances frames");
    }
}
