/*
 * Exercises BehaviorNode's pool and its per-frame update with small trees built from actions 1, 8
 * and 14, asserting the state values 0 to 3 and the call on which update first returns true. The
 * pool is created once for the whole class. Each test recycles the nodes it obtained, so the
 * shared pool is left as it was found.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BehaviorNodeTest {
    @BeforeAll
    static void createPool() {
        BehaviorNode.initPool();
    }

    private static BehaviorNode node(int action, int startValue) {
        BehaviorNode node = BehaviorNode.obtain();
        node.init(action, startValue);
        // Every node gets the same parameters; the last argument is the same one buildRow passes.
        node.setParams(0, 0, 0, 0, 1);
        return node;
    }

    @Test
    void aNodeWaitsForItsStartValueDispatchesOnceAndStepsUntilItsHandlerFinishes() {
        // Action 14 adds a turn when it dispatches and is done once no unit is acting.
        BehaviorNode node = node(14, 1);
        GameCanvas.turn = 0;
        GameCanvas.acting[0] = true;
        // While startValue is 1 the node stays at state 0 and update reports false.
        assertFalse(node.update());
        assertEquals(0, node.state);
        node.startValue = 0;
        // Four frames pass, yet turn rises only once: the dispatch happens a single time, and then
        // the node waits in state 2 because acting[0] is true.
        for (int i = 0; i < 4; i++) {
            assertFalse(node.update());
        }
        assertEquals(2, node.state);
        assertEquals(1, GameCanvas.turn);
        GameCanvas.acting[0] = false;
        assertFalse(node.update());
        assertEquals(3, node.state);
        // The node reached state 3 on the previous call; true comes one update later.
        assertTrue(node.update());
        node.recycle();
    }

    @Test
    void aGroupRestartsItsSecondChildOnceAllAreDoneAndFinishesWhenTheyAreDoneAgain() {
        BehaviorNode group = node(1, 0);
        BehaviorNode first = node(8, 0);
        BehaviorNode second = node(8, 0);
        group.addChild(first);
        group.addChild(second);
        // Phase leaves 0 only after both children have run, leaving the first child at 3 and the
        // second back at 2.
        while (group.phase == 0) {
            assertFalse(group.update());
        }
        assertEquals(3, first.state);
        assertEquals(2, second.state);
        assertFalse(group.update());
        assertFalse(group.update());
        assertEquals(3, group.state);
        assertTrue(group.update());
        group.recycle();
    }

    @Test
    void updateIsTrueOnlyWhenTheNodeAndAllItsChildrenAreDone() {
        BehaviorNode parent = node(8, 0);
        BehaviorNode child = node(8, 1);
        parent.addChild(child);
        // A done parent still reports false while its child, started with value 1, is unfinished.
        parent.state = 3;
        assertFalse(parent.update());
        child.state = 3;
        assertTrue(parent.update());
        parent.state = 2;
        assertFalse(parent.update());
        parent.recycle();
    }

    @Test
    void recycleReturnsChildrenToThePoolAndANinthChildThrows() {
        int free = BehaviorNode.poolTop;
        BehaviorNode parent = node(8, 0);
        for (int i = 0; i < 8; i++) {
            parent.addChild(node(8, 0));
        }
        // Eight children fill the list, and the ninth add throws before anything is stored.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> parent.addChild(parent));
        // poolTop drops by one per obtain: the parent plus eight children makes nine.
        assertEquals(free - 9, BehaviorNode.poolTop);
        parent.recycle();
        assertEquals(free, BehaviorNode.poolTop);
        assertEquals(0, parent.childCount);
    }
}
