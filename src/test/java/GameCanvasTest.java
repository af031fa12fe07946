/*
 * Plays whole battles through GameCanvas by calling tick and keyPressed directly, with the game
 * started in the emulator and its own loop paused. Every test first resets the script to row 0,
 * the pooled lists and the flags. It then uses playTurn, untilChoosing, press and tickUntil to
 * advance frame by frame to the point it checks. The key codes are the ones keyBattle reads: -1
 * up, -2 down, -5 fire.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GameCanvasTest {
    private static final int UP = -1;
    private static final int DOWN = -2;
    private static final int FIRE = -5;
    private static GameCanvas canvas;

    // The tests step the game themselves, with its loop paused.
    @BeforeAll
    static void pauseTheGame() throws InterruptedException {
        IMARPG22Test.started();
        // run holds this monitor, so entering it waits until the paused loop has returned; that
        // loop then cannot tick alongside the tests.
        synchronized (IMARPG22.canvas) {
            canvas = IMARPG22.canvas;
        }
    }

    // Every test plays from the intro of stage 1.
    @BeforeEach
    void newGame() {
        // Recycling the running tree returns its nodes to the pool before a new tree is built from
        // row 0.
        if (GameCanvas.script != null) {
            GameCanvas.script.recycle();
        }
        GameCanvas.script = null;
        GameCanvas.scriptRow = 0;
        GameCanvas.clearAll();
        // clearAll leaves the flags alone, so stage, rage and wins are zeroed here; hp is refilled
        // later by the stage rebuild row.
        Arrays.fill(GameCanvas.flags, 0);
    }

    @Test
    void attacksWinTheBattleAndTheNextStageIsHarder() {
        untilChoosing(0);
        int enemyHp = GameCanvas.maxHp[2];
        // Each FIRE picks cursor 0, which is attack; heroes hit enemy 2 first, because
        // updateUnitOrders walks the list backwards and sets the first living enemy last.
        while (GameCanvas.result == 0) {
            playTurn(new int[] {FIRE}, new int[] {FIRE});
        }
        assertEquals(1, GameCanvas.result);
        assertEquals(1, GameCanvas.flags[2]);
        untilChoosing(0);
        assertEquals(0, GameCanvas.result);
        // Row 1 raised the stage flag again, so rebuildStage grew the enemies' maxHp: 50 at stage
        // flag 1, 60 at 2.
        assertTrue(GameCanvas.maxHp[2] > enemyHp);
        assertEquals(GameCanvas.maxHp[2], GameCanvas.hp[2]);
        // The buffer script after the battle puts the rage back to 0.
        assertEquals(0, GameCanvas.flags[1]);
    }

    @Test
    void healRaisesAHurtHerosHp() {
        playTurn(new int[] {FIRE}, new int[] {FIRE});
        untilChoosing(0);
        int hurt = GameCanvas.hp[0];
        assertTrue(hurt < GameCanvas.maxHp[0]);
        // A hurt hero 0 gets attack, heal and quit, so DOWN then FIRE orders the heal.
        press(DOWN, FIRE);
        untilChoosing(1);
        press(FIRE);
        // Row 11 is the enemies' action-1 group, reached after the heroes' rows, so hp is read
        // before the enemies strike again.
        tickUntil(() -> GameCanvas.script.action == 1);
        assertTrue(GameCanvas.hp[0] > hurt);
    }

    @Test
    void quitEscapesAndTheNextBattleBegins() {
        // An unhurt hero has no heal, so down from attack is quit.
        playTurn(new int[] {DOWN, FIRE}, new int[] {FIRE});
        // Quit sets result 3, which counts no win, so flags[2] stays 0.
        assertEquals(3, GameCanvas.result);
        assertEquals(0, GameCanvas.flags[2]);
        untilChoosing(0);
        // The stage flag is raised once per pass through row 1: 1 for this battle, 2 for the next.
        assertEquals(2, GameCanvas.flags[0]);
        assertEquals(0, GameCanvas.result);
    }

    @Test
    void rageRaisesEnemyDamageOnceItsFrameHasCome() {
        untilChoosing(0);
        assertEquals(0, GameCanvas.flags[1]);
        int hp = GameCanvas.hp[0];
        playTurn(new int[] {FIRE}, new int[] {FIRE});
        // The first turn's loss is taken before the rage event, due 60 frames after it was queued,
        // has added to flags[1].
        int firstTurn = hp - GameCanvas.hp[0];
        untilChoosing(0);
        assertTrue(GameCanvas.flags[1] > 0);
        hp = GameCanvas.hp[0];
        playTurn(new int[] {FIRE}, new int[] {FIRE});
        // The rage flag adds to enemy hits, so the later loss is larger.
        assertTrue(hp - GameCanvas.hp[0] > firstTurn);
    }

    @Test
    void theHerosStatusCostsHpEachTurnAndExpires() {
        untilChoosing(0);
        assertTrue(GameCanvas.statuses[1].next != null);
        // updateUnitOrders aims both enemies at hero 0, so hero 1's hp changes only by its status
        // cost, and it falls on each turn while the status lasts.
        while (GameCanvas.statuses[1].next != null) {
            int hp = GameCanvas.hp[1];
            playTurn(new int[] {FIRE}, new int[] {FIRE});
            assertTrue(GameCanvas.hp[1] < hp);
        }
        int hp = GameCanvas.hp[1];
        playTurn(new int[] {FIRE}, new int[] {FIRE});
        // Once the status has expired and been recycled, a turn costs hero 1 nothing.
        assertEquals(hp, GameCanvas.hp[1]);
    }

    @Test
    void upAtTheTopKeepsTheCursorAndAFallenHeroIsSkipped() {
        playTurn(new int[] {FIRE}, new int[] {FIRE});
        press(UP);
        // keyBattle moves the cursor up only while cursor > 0.
        assertEquals(0, GameCanvas.cursor);
        assertEquals(0, GameCanvas.shownHero);
        press(FIRE);
        assertEquals(0, GameCanvas.order[0]);
        // A fallen hero ends its choice at once with order -1; action 8 is the row that follows
        // both choices.
        GameCanvas.hp[1] = 0;
        tickUntil(() -> GameCanvas.script.action == 8);
        assertEquals(-1, GameCanvas.order[1]);
    }

    @Test
    void applyOpComparesAndComputes() {
        int[][] cases = {
                // a, op, b, result
                {3, 0, 3, 1}, {3, 0, 4, 0}, {3, 1, 4, 1}, {3, 1, 3, 0}, {3, 2, 4, 1}, {3, 2, 3, 0},
                {3, 3, 3, 1}, {4, 3, 3, 0}, {4, 4, 3, 1}, {3, 4, 3, 0}, {3, 5, 3, 1}, {3, 5, 4, 0},
                {7, 6, 3, 10}, {7, 7, 3, 4}, {7, 8, 3, 21}, {7, 9, 3, 2}, {7, 10, 3, 3}
        };
        for (int[] c : cases) {
            // Op 9 is integer division, so 7 / 3 gives 2; op 10 just returns b.
            assertEquals(c[3], GameCanvas.applyOp(c[0], c[1], c[2]), "op " + c[1]);
        }
    }

    // Both heroes choose with their keys, then the turn plays until the next turn or the battle's end.
    private static void playTurn(int[] keys0, int[] keys1) {
        untilChoosing(0);
        press(keys0);
        untilChoosing(1);
        press(keys1);
        // Waits for hero 0's next choice or for a result, whichever comes first.
        tickUntil(() -> GameCanvas.shownHero == 0 || GameCanvas.result != 0);
    }

    private static void untilChoosing(int hero) {
        tickUntil(() -> GameCanvas.shownHero == hero);
    }

    private static void press(int... keys) {
        for (int key : keys) {
            canvas.keyPressed(key);
            // There is one tick per key: keyBattle clears key each frame, so each press is handled
            // once.
            GameCanvas.tick();
        }
    }

    private static void tickUntil(BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            // A cap of 2000 ticks makes a script that waits forever fail the test instead of
            // hanging it.
            assertTrue(i < 2000, "the game waits for nothing");
            GameCanvas.tick();
        }
    }
}
