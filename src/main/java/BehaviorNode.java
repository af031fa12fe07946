/**
 * A tree of pooled work items: each node runs one numbered action through a state machine, calling
 * static GameCanvas handlers with itself as argument. Callers take nodes with obtain, set them up
 * with init and setParams, and link them with addChild. Each update steps the node and then every
 * child, so a parent and its children advance in the same call. The tree reports finished only
 * when the node and every descendant sit in state 3. recycle returns a whole subtree to the shared
 * 32-node stack.
 */
public final class BehaviorNode implements GameConstants {
    /**
     * Stack of free nodes: entries 0 through poolTop are available, and obtain and recycle pop and
     * push at poolTop.
     */
    private static BehaviorNode[] pool;
    static int poolTop;
    /**
     * This class only ever clears it, in obtain and whenever update returns false.
     */
    static boolean dirtyFlag;
    static int frameCount;

    BehaviorNode[] children;
    int[] values;
    int[] buffer;
    int startValue;
    int action;
    /**
     * 0 waits on startValue, 1 runs the start action, 2 runs the per-step action, 3 is done.
     */
    int state;
    int unitId;
    int slotA;
    int extra;
    int valueCount;
    int childCount;
    int pending;
    int phase;
    /**
     * Number of state-2 steps since init or resetState.
     */
    int stepCount;
    int lastIndex;

    private BehaviorNode() {
        // Both arrays hold eight entries and addChild and addValue append without bounds checks,
        // so a ninth child or value throws ArrayIndexOutOfBoundsException.
        this.children = new BehaviorNode[8];
        this.values = new int[8];
        this.childCount = 0;
        this.pending = 0;
    }

    /**
     * Pops the top free node without clearing it, so state, action and values remain from its last
     * use until init and setParams overwrite them.
     */
    static BehaviorNode obtain() {
        BehaviorNode node = pool[poolTop];
        poolTop--;
        dirtyFlag = false;
        return node;
    }

    static void initPool() {
        if (pool == null) {
            pool = new BehaviorNode[32];
            poolTop = 31;
            for (int i = 0; i < 32; i++) {
                pool[i] = new BehaviorNode();
            }
        }
    }

    /**
     * Sets state 1 rather than 0, so the next update reruns the start action at once, skipping the
     * startValue wait.
     */
    final void resetState() {
        this.state = 1;
        this.stepCount = 0;
    }

    /**
     * Returns the node to state 0; update moves on to state 1 only once startValue is 0.
     */
    final void init(int action, int startValue) {
        this.action = action;
        this.startValue = startValue;
        this.state = 0;
        this.pending = 0;
        this.stepCount = 0;
        this.phase = 0;
    }

    final void setParams(int unitId, int slotA, int extra, int firstValue, int valueCount) {
        this.unitId = unitId;
        this.slotA = slotA;
        this.extra = extra;
        this.values[0] = firstValue;
        // Only values[0] is written and valueCount is taken as given; addValue appends at that
        // index, so setParams with a valueCount of 1 followed by addValue(7) stores 7 in
        // values[1].
        this.valueCount = valueCount;
    }

    final void addChild(BehaviorNode child) {
        this.children[this.childCount] = child;
        this.childCount++;
    }

    final BehaviorNode firstLeaf() {
        BehaviorNode node = this;
        // Follows children[0] down to a node with no children; a childless node returns itself.
        if (this.childCount > 0) {
            node = this.children[0];
            while (node.childCount > 0) {
                node = node.children[0];
            }
        }
        return node;
    }

    /**
     * True when every child is in state 3, and when there are no children.
     */
    final boolean allDone() {
        for (int i = 0; i < this.childCount; i++) {
            if (this.children[i].state != 3) {
                return false;
            }
        }
        return true;
    }

    // Steps this node's state machine, then its children; true once everything has finished.
    final boolean update() {
        boolean finished = true;
        // Every branch leaves finished false except state 3; breaking to stepBlock or to
        // stateSwitch differs only in whether the branch or the line after the switch sets it, and
        // the children loop runs either way.
        stepBlock:
        {
            stateSwitch:
            switch (this.state) {
                case 0:
                    // A non-zero startValue keeps the node waiting in state 0, since update never
                    // changes startValue.
                    switch (this.startValue) {
                        case 0:
                            this.state = 1;
                            break;
                        default:
                            break;
                    }
                    finished = false;
                    break stepBlock;
                case 1:
                    // State becomes 2 before the handler runs, so any state a handler sets on the
                    // node stays in place.
                    this.state = 2;
                    switch (this.action) {
                        case 0:
                            GameCanvas.queueEvent(this);
                            finished = false;
                            break;
                        case 1:
                            GameCanvas.addEffect(this);
                            finished = false;
                            break;
                        case 2:
                            GameCanvas.expandCommandBuffer(this);
                            finished = false;
                            break;
                        case 3:
                            GameCanvas.refreshActor(this);
                            finished = false;
                            break;
                        case 4:
                            GameCanvas.applyEventState(this);
                            finished = false;
                            break;
                        case 5:
                            GameCanvas.applyStatusEffects(this);
                            finished = false;
                            break;
                        case 6:
                            GameCanvas.drawActorStatus(this);
                            finished = false;
                            break;
                        case 7:
                            GameCanvas.refreshUnitList(this);
                            finished = false;
                            break;
                        case 8:
                            GameCanvas.updateUnitOrders(this);
                            finished = false;
                            break;
                        case 9:
                            GameCanvas.applyHeal(this);
                            finished = false;
                            break;
                        case 10:
                            GameCanvas.applyActorAction(this);
                            finished = false;
                            break;
                        case 11:
                            GameCanvas.quitBattle(this);
                            finished = false;
                            break;
                        case 12:
                            // The only start action that does not receive the node.
                            GameCanvas.clearAll();
                            finished = false;
                            break;
                        case 13:
                            GameCanvas.buildCommandList(this);
                            finished = false;
                            break;
                        case 14:
                            GameCanvas.updateActors(this);
                            finished = false;
                            break;
                        case 15:
                            GameCanvas.resetCounter(this);
                            finished = false;
                            break;
                        case 16:
                            GameCanvas.applyFlags(this);
                            break stateSwitch;
                        default:
                            break stateSwitch;
                    }
                    break stepBlock;
                case 2:
                    // Actions 0 and 8 finish on their first step and action 1 finishes by itself;
                    // for the rest, nothing in this switch sets state 3, so finishing is left to
                    // the GameCanvas handler.
                    switch (this.action) {
                        case 0:
                            this.state = 3;
                            break;
                        case 1:
                            // Action 1 runs in two phases and needs a second child: phase 0 waits
                            // for all children to finish, restarts children[1], then phase 1 waits
                            // for all of them again.
                            switch (this.phase) {
                                case 0:
                                    if (allDone()) {
                                        this.children[1].resetState();
                                        this.phase = 1;
                                    }
                                    break;
                                case 1:
                                    if (allDone()) {
                                        this.state = 3;
                                    }
                                    break;
                            }
                            break;
                        case 2:
                            GameCanvas.runScriptStep(this);
                            break;
                        case 3:
                            GameCanvas.completeIfDone(this);
                            break;
                        case 4:
                            GameCanvas.markIdleCommand(this);
                            break;
                        case 5:
                            GameCanvas.executeCommand(this);
                            break;
                        case 6:
                            GameCanvas.keyBattle(this);
                            break;
                        case 7:
                            GameCanvas.endBattle(this);
                            break;
                        case 8:
                            this.state = 3;
                            break;
                        case 9:
                            GameCanvas.handleCommandStep(this);
                            break;
                        case 10:
                            GameCanvas.markIdleCommand(this);
                            break;
                        case 11:
                            GameCanvas.checkVictory(this);
                            break;
                        case 12:
                            GameCanvas.resetPhase(this);
                            break;
                        case 13:
                            GameCanvas.checkEvent(this);
                            break;
                        case 14:
                            GameCanvas.checkAllIdle(this);
                            break;
                        case 15:
                            GameCanvas.runIntro(this);
                            break;
                        case 16:
                            GameCanvas.rebuildStage(this);
                            break;
                    }
                    // Counted for every action, even on a step that just set state 3.
                    this.stepCount++;
                    finished = false;
                    break stepBlock;
                case 3:
                    // Done: finished stays true and now depends only on the children.
                    break stepBlock;
            }
            finished = false;
        }
        for (int i = 0; i < this.childCount; i++) {
            // Uses &= rather than && so every child is stepped even after one returns false.
            finished &= this.children[i].update();
        }
        if (!finished) {
            dirtyFlag = false;
        }
        return finished;
    }

    /**
     * Returns children depth first, before this node, and clears the child slots and buffer;
     * state, action and values are left for init and setParams to overwrite.
     */
    final void recycle() {
        for (int i = 0; i < this.childCount; i++) {
            this.children[i].recycle();
            this.children[i] = null;
        }
        this.childCount = 0;
        this.valueCount = 0;
        this.buffer = null;
        poolTop++;
        pool[poolTop] = this;
    }

    final void addValue(int value) {
        this.values[this.valueCount] = value;
        this.valueCount++;
    }

    final void allocBuffer() {
        // Replaces any earlier buffer; recycle drops it again.
        this.buffer = new int[95];
    }
}
