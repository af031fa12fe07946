/*
 * Checks the pooled, time-ordered list PoolNode keeps behind a head node. It covers sorted
 * insertion, merging of equal times, release of nodes whose amount drops to zero, and lookups by
 * position and by key. Every test must leave the pool count where it began, so a leaked node fails
 * in recycleList.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PoolNodeTest {
    private PoolNode head;
    private int free;

    // A head whose time is below any key, followed by times 1, 3 and 5 inserted out of order.
    @BeforeEach
    void list() {
        PoolNode.initPool();
        free = PoolNode.poolTop;
        head = PoolNode.obtain();
        head.time = Integer.MIN_VALUE;
        PoolNode.insertSorted(head, 5, 0, 1, 0, 0);
        PoolNode.insertSorted(head, 1, 0, 1, 0, 0);
        PoolNode.insertSorted(head, 3, 0, 1, 0, 0);
    }

    @AfterEach
    void recycleList() {
        head.recycleAll();
        head.recycle();
        assertEquals(free, PoolNode.poolTop);
    }

    @Test
    void insertSortedKeepsTimeOrderMergesEqualTimesAndReleasesEmptiedNodes() {
        assertEquals(1, head.nodeAt(1).time);
        assertEquals(3, head.nodeAt(2).time);
        assertEquals(5, head.nodeAt(3).time);
        // Time 3 already exists, so its amount goes from 1 to 3 and no node is added.
        PoolNode.insertSorted(head, 3, 0, 2, 0, 0);
        assertEquals(4, head.count());
        assertEquals(3, head.nodeAt(2).amount);
        // The amount 3 - 3 is 0, so that node is unlinked and recycled, and time 5 moves up to
        // position 2.
        PoolNode.insertSorted(head, 3, 0, -3, 0, 0);
        assertEquals(3, head.count());
        assertEquals(5, head.nodeAt(2).time);
        assertEquals(free - 3, PoolNode.poolTop);
        PoolNode.insertSorted(head, 4, 0, 0, 0, 0);
        // Neither a zero amount at a new time nor -1 at time 6 adds a node.
        PoolNode.insertSorted(head, 6, 0, -1, 0, 0);
        assertEquals(3, head.count());
        head.time = 0;
        // Even with head.time above -1, the new node goes after the head, never before it.
        PoolNode.insertSorted(head, -1, 0, 1, 0, 0);
        assertEquals(-1, head.nodeAt(1).time);
        assertEquals(4, head.count());
    }

    @Test
    void lookupsFindTheNodesTheyName() {
        assertSame(head, head.nodeAt(0));
        assertNull(head.nodeAt(-1));
        assertNull(head.nodeAt(4));
        // Walking past the null that follows the last node throws.
        assertThrows(NullPointerException.class, () -> head.nodeAt(5));
        assertEquals(3, head.findFrom(4).time);
        assertEquals(3, head.findByKey(3).time);
        assertNull(head.findByKey(4));
        // A search from the time-1 node does not return that node itself.
        assertNull(head.nodeAt(1).findByKey(1));
        assertEquals(4, head.count());
        assertEquals(5, head.last().time);
    }
}
