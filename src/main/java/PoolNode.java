/**
 * Pooled doubly linked list nodes keyed by time, drawn from a shared stack of 1024 preallocated
 * nodes. A list is held by a head node: insertSorted keeps later nodes in ascending time after it,
 * merging an amount into a node of the same time or splicing in a new one. findByKey and
 * recycleAll start from the head's next node. obtain and recycle pop and push the stack at
 * poolTop; recycle does not unlink, and insertSorted unlinks a node before recycling it.
 */
public final class PoolNode implements GameConstants {
    static PoolNode[] pool = null;
    static int poolTop = 0;

    PoolNode prev;
    PoolNode next;
    byte type;
    int time;
    int amount;
    int param;
    int extra;
    short flags;

    private PoolNode() {
        reset();
    }

    /**
     * extra and flags are not cleared, so an obtained node keeps them from its last use until the
     * caller sets them.
     */
    private void reset() {
        this.prev = null;
        this.next = null;
        this.type = 0;
        this.time = 0;
        this.amount = 0;
        this.param = 0;
    }

    // Merges the amount into the node keyed by time; a node whose amount drops to zero is released.
    static void insertSorted(PoolNode head, int time, int type, int amount, int param, int extra) {
        if (head == null) return;
        // A time below the head's is still placed straight after the head, so the head stays
        // first.
        if (time < head.time) {
            if (amount > 0) {
                PoolNode node = obtain();
                node.time = time;
                node.type = (byte) type;
                node.amount = amount;
                node.param = param;
                node.extra = extra;
                head.insertAfter(node);
            }
        } else {
            PoolNode node;
            if (head.time == time) {
                node = head;
            } else if (head.time > time) {
                node = null;
            } else {
                // Walks to the last node whose time is at most the new one; with times 0, 5, 9 and
                // a new time 7 it stops at 5, and the new node goes between 5 and 9.
                node = head;
                while (node.next != null && node.next.time <= time) {
                    node = node.next;
                }
            }
            if (node.time == time) {
                // Combines stored and new amounts through GameCanvas.applyOp with operation code
                // 6; a result of zero or less removes the node.
                node.amount = GameCanvas.applyOp(node.amount, 6, amount);
                if (node.amount <= 0) {
                    node.unlink();
                    node.recycle();
                }
            } else if (amount > 0) {
                PoolNode newNode = obtain();
                newNode.time = time;
                newNode.type = (byte) type;
                newNode.amount = amount;
                newNode.param = param;
                newNode.extra = extra;
                node.insertAfter(newNode);
            }
        }
    }

    static void initPool() {
        if (pool == null) {
            pool = new PoolNode[1024];
            poolTop = 1023;
            for (int i = 0; i < 1024; i++) {
                pool[i] = new PoolNode();
            }
        }
    }

    static PoolNode obtain() {
        PoolNode node = pool[poolTop];
        poolTop--;
        node.reset();
        return node;
    }

    final void insertAfter(PoolNode node) {
        if (this.next != null) {
            this.next.prev = node;
            node.next = this.next;
        }
        this.next = node;
        node.prev = this;
    }

    final void copyFrom(PoolNode source) {
        this.time = source.time;
        this.type = source.type;
        this.amount = source.amount;
        this.param = source.param;
        this.extra = source.extra;
    }

    final PoolNode nodeAt(int index) {
        PoolNode node;
        // Index 0 returns this node; the walk has no bounds check, so index must be below count().
        if (index < 0) {
            node = null;
        } else {
            node = this;
            for (int step = 0; step < index; step++) {
                node = node.next;
            }
        }
        return node;
    }

    final PoolNode findFrom(int time) {
        PoolNode node;
        // Stops before the first following node whose time is at least the given one, whereas
        // insertSorted also passes equal times.
        for (node = this; node != null && node.next != null && node.next.time < time; node = node.next) {
        }
        return node;
    }

    final void recycle() {
        poolTop++;
        pool[poolTop] = this;
    }

    final PoolNode findByKey(int time) {
        for (PoolNode node = this.next; node != null; node = node.next) {
            if (node.time == time) {
                return node;
            }
        }
        return null;
    }

    final void recycleAll() {
        for (PoolNode node = this.next; node != null; node = node.next) {
            node.recycle();
        }
    }

    final void unlink() {
        if (this.prev != null) {
            this.prev.next = this.next;
        }
        if (this.next != null) {
            this.next.prev = this.prev;
        }
        this.next = null;
        this.prev = null;
    }

    final int count() {
        int total = 0;
        // Counts this node too, so a lone head gives 1.
        for (PoolNode node = this; node != null; node = node.next) {
            total++;
        }
        return total;
    }

    final PoolNode last() {
        PoolNode node;
        for (node = this; node.next != null; node = node.next) {
        }
        return node;
    }
}
