import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Runs the battle script one frame at a time and draws it. Units 0 and 1 are heroes chosen by
 * keys, 2 and 3 are enemies. Orders: -1 idle, 0 attack, 1 heal, 2 quit. Results: 0 fighting,
 * 1 victory, 2 defeat, 3 escaped. flags: 0 stage, 1 enemy rage, 2 wins.
 */
final class GameCanvas extends Canvas implements Runnable, GameConstants {
    /**
     * Rows of action, unitId, slotA, extra, value and more values. An action-1 row takes the next
     * two rows as its two children.
     */
    static final int[][] SCRIPT = {
            {15, 0, 0, 0, 40},          // 0: intro banner for 40 frames or until a key
            {16, 0, 0, 6, 1},           // flags[0] += 1, then the units are rebuilt
            {0, 0, 1, 60, 2},           // flags[1] += 2 when 60 frames have passed
            {4, 1, 0, 3, 1},            // hero 1 loses 1 hp a turn until turn 3
            {13, 0, 0, 0, 0},           // 4: first row of a turn
            {6, 0, 0, 0, 0},
            {13, 1, 0, 0, 0},
            {6, 1, 0, 0, 0},
            {8, 0, 0, 0, 0},
            {5, 0, 0, 0, 10},           // heroes attack or heal for 10
            {5, 1, 0, 0, 10},
            {1, 2, 0, 20, 0},           // enemy 2 attacks, its target flashing for 20 frames
            {10, 2, 0, 0, 5},
            {3, 2, 0, 3, 0},
            {10, 3, 0, 0, 4},
            {9, 3, 0, 2, 2},            // enemy 3 heals 2
            {11, 0, 0, 0, 0},
            {14, 0, 0, 0, 0},
            {7, 0, 0, 0, 4},            // back to row 4 while fighting
            {2, 0, 0, 0, 1, 10, 0},     // flags[1] = 0
            {12, 0, 0, 0, 0}            // back to the intro
    };
    static final String[] NAMES = {"Hero", "Mage", "Bandit", "Wolf"};
    static final String[] COMMAND_NAMES = {"Attack", "Heal", "Quit"};
    static final String[] RESULT_NAMES = {"", "Victory", "Defeat", "Escaped"};
    // Text is placed by its top left corner.
    private static final int TOP_LEFT = Graphics.TOP | Graphics.LEFT;

    static volatile boolean paused;
    static BehaviorNode script;
    static int scriptRow;
    static int key;
    static PoolNode events;
    static PoolNode[] statuses = new PoolNode[4];
    static int[] hp = new int[4];
    static int[] maxHp = {60, 60, 0, 0};
    static int[] order = {-1, -1, -1, -1};
    static int[] target = new int[4];
    static boolean[] acting = new boolean[4];
    static int[] living = new int[4];
    static int livingCount;
    static int[] commands = new int[3];
    static int commandCount;
    static int cursor;
    static int shownHero = -1;
    static int effectUnit;
    static int effectEnd;
    static int[] flags = new int[3];
    static int turn;
    static int result;

    GameCanvas() {
        // The game draws the whole 360 x 640 screen, with no title or command bar.
        setFullScreenMode(true);
        BehaviorNode.initPool();
        PoolNode.initPool();
        events = sentinel();
        for (int i = 0; i < 4; i++) {
            statuses[i] = sentinel();
        }
    }

    private static PoolNode sentinel() {
        PoolNode head = PoolNode.obtain();
        head.time = Integer.MIN_VALUE;
        return head;
    }

    // Synchronized, so a loop started again waits until the paused one has ended.
    @Override
    public synchronized void run() {
        paused = false;
        while (!paused) {
            tick();
            repaint();
            try {
                Thread.sleep(50);
            } catch (InterruptedException interrupted) {
                return;
            }
        }
    }

    // One frame: a finished tree is recycled and the tree of row scriptRow takes its place.
    static void tick() {
        if (script == null || script.update()) {
            if (script != null) {
                script.recycle();
            }
            script = buildRow();
        }
        BehaviorNode.frameCount++;
    }

    private static BehaviorNode buildRow() {
        int[] row = SCRIPT[scriptRow];
        scriptRow++;
        BehaviorNode node = BehaviorNode.obtain();
        node.init(row[0], 0);
        node.setParams(row[1], row[2], row[3], row[4], 1);
        for (int i = 5; i < row.length; i++) {
            node.addValue(row[i]);
        }
        if (row[0] == 1) {
            node.addChild(buildRow());
            node.addChild(buildRow());
        }
        return node;
    }

    @Override
    protected void keyPressed(int keyCode) {
        key = keyCode;
    }

    @Override
    protected void paint(Graphics graphics) {
        int frame = BehaviorNode.frameCount;
        graphics.setFont(font);
        graphics.setColor(themeColors[0]);
        graphics.fillRect(0, 0, 360, 640);
        for (int i = 0; i < 4; i++) {
            boolean flashed = i == effectUnit && frame < effectEnd && (frame & 2) == 0;
            graphics.setColor(flashed ? textColors[2] : acting[i] ? highlightColors[0] : themeColors[1]);
            graphics.fillRect(panelXs[i], panelYs[i], unitSize, panelHeight);
            graphics.setColor(i == shownHero ? highlightColors[1] : borderColors[0]);
            graphics.drawRect(panelXs[i], panelYs[i], unitSize, panelHeight);
            graphics.setColor(textColors[1]);
            graphics.drawString(NAMES[i], panelXs[i] + 4, panelYs[i] + 4, TOP_LEFT);
            graphics.drawString(hp[i] + "/" + maxHp[i], panelXs[i] + 4, panelYs[i] + 4 + fontHeight, TOP_LEFT);
        }
        if (shownHero >= 0) {
            for (int i = 0; i < commandCount; i++) {
                int y = panelYs[4] + i * lineSpacing;
                graphics.setColor(i == cursor ? highlightColors[1] : themeColors[2]);
                graphics.fillRect(panelXs[4], y, unitSize, fontHeight + 8);
                graphics.setColor(i == cursor ? textColors[0] : textColors[1]);
                graphics.drawString(COMMAND_NAMES[commands[i]], panelXs[4] + 8, y + 4, TOP_LEFT);
            }
        }
        BehaviorNode shown = script;
        if (shown != null && shown.action == 15 && shown.state == 2) {
            drawBanner(graphics, "Stage " + (flags[0] + 1), textColors[1]);
        }
        if (result != 0) {
            drawBanner(graphics, RESULT_NAMES[result], textColors[2]);
        }
        graphics.setColor(textColors[1]);
        graphics.drawString("Turn " + (turn + 1) + "   Wins " + flags[2], paddingX, footerY, TOP_LEFT);
    }

    private static void drawBanner(Graphics graphics, String text, int color) {
        int y = footerY - 2 * bannerHeight;
        graphics.setColor(textColors[0]);
        graphics.fillRect(0, y, 360, bannerHeight);
        graphics.setColor(color);
        graphics.drawString(text, 180 - font.stringWidth(text) / 2, y + (bannerHeight - fontHeight) / 2, TOP_LEFT);
    }

    // Ops 0 to 5 compare (==, !=, <, <=, >, >=) giving 1 or 0; 6 to 9 add, subtract, multiply and
    // divide; 10 assigns b.
    static int applyOp(int a, int op, int b) {
        switch (op) {
            case 0:
                return a == b ? 1 : 0;
            case 1:
                return a != b ? 1 : 0;
            case 2:
                return a < b ? 1 : 0;
            case 3:
                return a <= b ? 1 : 0;
            case 4:
                return a > b ? 1 : 0;
            case 5:
                return a >= b ? 1 : 0;
            case 6:
                return a + b;
            case 7:
                return a - b;
            case 8:
                return a * b;
            case 9:
                return a / b;
            default:
                return b;
        }
    }

    private static void setFlag(int slot, int op, int value) {
        flags[slot] = applyOp(flags[slot], op, value);
    }

    private static void hit(int unit, int amount) {
        hp[unit] = Math.max(0, hp[unit] - amount);
    }

    static void queueEvent(BehaviorNode node) {
        PoolNode.insertSorted(events, BehaviorNode.frameCount + node.extra, 0, node.values[0], node.slotA, 0);
    }

    static void addEffect(BehaviorNode node) {
        effectUnit = target[node.unitId];
        effectEnd = BehaviorNode.frameCount + node.extra;
    }

    static void expandCommandBuffer(BehaviorNode node) {
        node.allocBuffer();
        System.arraycopy(node.values, 0, node.buffer, 0, node.valueCount);
        node.lastIndex = node.valueCount;
    }

    static void refreshActor(BehaviorNode node) {
        acting[node.unitId] = true;
    }

    // A status costs its amount of hp each turn until its turn has come; a negative value cures.
    static void applyEventState(BehaviorNode node) {
        PoolNode.insertSorted(statuses[node.unitId], turn + node.extra, 0, node.values[0], 0, 0);
    }

    static void applyStatusEffects(BehaviorNode node) {
        PoolNode status = statuses[node.unitId].next;
        while (status != null) {
            PoolNode next = status.next;
            hit(node.unitId, status.amount);
            if (status.time <= turn) {
                status.unlink();
                status.recycle();
            }
            status = next;
        }
    }

    static void drawActorStatus(BehaviorNode node) {
        shownHero = node.unitId;
        cursor = 0;
    }

    static void refreshUnitList(BehaviorNode node) {
        livingCount = 0;
        for (int i = 0; i < 4; i++) {
            if (hp[i] > 0) {
                living[livingCount] = i;
                livingCount++;
            }
        }
    }

    // Walks the living list backwards, so the first living hero and enemy are set last.
    static void updateUnitOrders(BehaviorNode node) {
        for (int i = livingCount - 1; i >= 0; i--) {
            int side = living[i] < 2 ? 2 : 0;
            target[side] = living[i];
            target[side + 1] = living[i];
        }
        order[2] = 0;
        order[3] = 0;
    }

    static void applyHeal(BehaviorNode node) {
        if (hp[node.unitId] > 0) {
            hp[node.unitId] = Math.min(maxHp[node.unitId], hp[node.unitId] + node.values[0]);
        }
    }

    static void applyActorAction(BehaviorNode node) {
        if (hp[node.unitId] > 0 && order[node.unitId] == 0) {
            hit(target[node.unitId], node.values[0] + flags[1]);
        }
    }

    static void quitBattle(BehaviorNode node) {
        if (order[0] == 2 || order[1] == 2) {
            result = 3;
        }
    }

    static void clearAll() {
        events.recycleAll();
        events.next = null;
        for (int i = 0; i < 4; i++) {
            statuses[i].recycleAll();
            statuses[i].next = null;
            order[i] = -1;
            acting[i] = false;
        }
        result = 0;
        shownHero = -1;
        effectEnd = 0;
    }

    // Attack, heal when hurt, quit.
    static void buildCommandList(BehaviorNode node) {
        commandCount = 0;
        commands[commandCount++] = 0;
        if (hp[node.unitId] < maxHp[node.unitId]) {
            commands[commandCount++] = 1;
        }
        commands[commandCount++] = 2;
    }

    static void updateActors(BehaviorNode node) {
        turn++;
    }

    static void resetCounter(BehaviorNode node) {
        turn = 0;
    }

    static void applyFlags(BehaviorNode node) {
        setFlag(node.slotA, node.extra, node.values[0]);
    }

    // Applies the next (slot, op, value) triple of the buffer to flags; done at lastIndex.
    static void runScriptStep(BehaviorNode node) {
        int i = node.stepCount * 3;
        if (i >= node.lastIndex) {
            node.state = 3;
        } else {
            setFlag(node.buffer[i], node.buffer[i + 1], node.buffer[i + 2]);
        }
    }

    static void completeIfDone(BehaviorNode node) {
        if (node.stepCount >= frameCounts[node.extra]) {
            acting[node.unitId] = false;
            node.state = 3;
        }
    }

    static void markIdleCommand(BehaviorNode node) {
        order[node.unitId] = -1;
        node.state = 3;
    }

    static void executeCommand(BehaviorNode node) {
        if (order[node.unitId] == 0) {
            hit(target[node.unitId], node.values[0]);
        } else if (order[node.unitId] == 1) {
            applyHeal(node);
        }
        node.state = 3;
    }

    // Up and down move the cursor within the list and fire sets the order; a fallen hero is done
    // at once, idle.
    static void keyBattle(BehaviorNode node) {
        int unit = node.unitId;
        if (hp[unit] <= 0 || key == -5) {
            order[unit] = hp[unit] > 0 ? commands[cursor] : -1;
            shownHero = -1;
            node.state = 3;
        } else if (key == -1 && cursor > 0) {
            cursor--;
        } else if (key == -2 && cursor < commandCount - 1) {
            cursor++;
        }
        key = 0;
    }

    // While fighting, the script goes back to the turn's first row; otherwise on to the rows after.
    static void endBattle(BehaviorNode node) {
        if (result == 0) {
            scriptRow = node.values[0];
        }
        node.state = 3;
    }

    static void handleCommandStep(BehaviorNode node) {
        if (node.stepCount >= node.extra) {
            node.state = 3;
        }
    }

    static void checkVictory(BehaviorNode node) {
        if (hp[2] <= 0 && hp[3] <= 0) {
            result = 1;
            flags[2]++;
        } else if (hp[0] <= 0 && hp[1] <= 0) {
            result = 2;
        }
        node.state = 3;
    }

    static void resetPhase(BehaviorNode node) {
        scriptRow = node.values[0];
        node.state = 3;
    }

    // Adds each due event's amount to its flag.
    static void checkEvent(BehaviorNode node) {
        while (events.next != null && events.next.time <= BehaviorNode.frameCount) {
            PoolNode event = events.next;
            setFlag(event.param, 6, event.amount);
            event.unlink();
            event.recycle();
        }
        node.state = 3;
    }

    static void checkAllIdle(BehaviorNode node) {
        if (!acting[0] && !acting[1] && !acting[2] && !acting[3]) {
            node.state = 3;
        }
    }

    static void runIntro(BehaviorNode node) {
        if (node.stepCount >= node.values[0] || key != 0) {
            key = 0;
            node.state = 3;
        }
    }

    // Heroes come back to full hp; the enemies' maxHp grows with the stage.
    static void rebuildStage(BehaviorNode node) {
        maxHp[2] = 40 + 10 * flags[0];
        maxHp[3] = maxHp[2];
        for (int i = 0; i < 4; i++) {
            hp[i] = maxHp[i];
        }
        refreshUnitList(node);
        node.state = 3;
    }
}
