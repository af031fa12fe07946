/*
 * Shared constants: one small system font, layout numbers derived from its height, colour tables,
 * panel and menu coordinates, resource names and fixed integer tables. Classes pick them up by
 * implementing the interface, and because interface fields are implicitly public static final,
 * every implementer shares one copy of each array, whose elements stay writable. Initialization
 * runs top to bottom on first access to one of these fields, calling measureFontHeight,
 * buildThemeColors and buildBannerHeight along the way.
 */
import javax.microedition.lcdui.Font;

/**
 * Interface fields initialize top to bottom, so font must precede fontHeight and
 * labelWidth, and fontHeight must precede every layout value derived from it.
 */
interface GameConstants {
    /**
     * Small plain system font; its height and the width measured below set many layout values.
     */
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    int fontHeight = measureFontHeight();

    /**
     * Runs during interface initialization, after font has been assigned.
     */
    static int measureFontHeight() {
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        // The height returned is that of the small font held in font.
        return font.getHeight();
    }

    /**
     * Width of a one-character string in the small font; listBaseY and iconSize derive from it.
     */
    int labelWidth = font.stringWidth("宽");

    /**
     * Each name starts with a slash, the form Class.getResourceAsStream resolves from the root of
     * the application's JAR.
     */
    String[] resourcePaths = {
            "/HERO_00", "/HERO_01", "/HERO_02", "/HERO_03",
            "/EFF", "/UI", "/number", "/icons",
            "/loading", "/splashAnim", "/BATTLE_PORTRAIT", "/mission_node",
            "/NPC_01_citizenm", "/NPC_02_junwuyi", "/NPC_03_citizenf", "/NPC_04_gongzi",
            "/NPC_05_smith", "/NPC_06_LittleBrother", "/NPC_07_LittleSister", "/NPC_08_maiden",
            "/NPC_09_King", "/NPC_10_Princess", "/NPC_11_Guard", "/NPC_12_Doctor",
            "/NPC_13_YingBokong", "/NPC_14_JunZhantian", "/NPC_15_Assasin", "/NPC_16_TangYuan",
            "/NPC_17_Merchant", "/NPC_18_JunWuyiN", "/NPC_19_Teenager", "/NPC_20_MengHaizhou",
            "/NPC_21_LiFeng", "/NPC_22_XiaoHan", "/NPC_23_ShaoBangzhu", "/NPC_24_QinHu",
            "/NPC_25_Doctor2", "/NPC_26_Bigman", "/NPC_27_XiongKaishan", "/NPC_28_HeChongxiao",
            "/NPC_29_QianXun", "/OBJECT_00_Sign", "/OBJECT_27_CG_Start", "/OBJECT_02_Tree",
            "/NPC_30_Elder", "/NPC_31_Monster", "/OBJECT_03_TreeShadow", "/OBJECT_04_Transport",
            "/OBJECT_05_Spark", "/OBJECT_06_Arrow", "/OBJECT_07_RoomNoble", "/OBJECT_08_RoomNormal",
            "/OBJECT_09_Yard", "/OBJECT_10_Market", "/OBJECT_11_Field", "/OBJECT_12_Hall",
            "/OBJECT_13_Shining", "/NPC_32_Brotherhood", "/OBJECT_14_Warning", "/emotion",
            "/OBJECT_15_FightChaos", "/OBJECT_16_Enemy", "/OBJECT_17_Map", "/BOX",
            "/OBJECT_18_MissonMark", "/OBJECT_19_SuperJar", "/OBJECT_26_CG_DuguXiaoyi", "/OBJECT_21_BurstPower",
            "/OBJECT_22_Tower", "/OBJECT_23_Ruins", "/OBJECT_24_CGAngerFire", "/OBJECT_25_CG_GuanQinghan",
            "/NPC_33_HaiChenfeng", "/NPC_35_LiJuetian", "/NPC_36_PunishBoss", "/OBJECT_28_Last",
            "/TouchRing", "/BA_00", "/BA_01", "/BA_02",
            "/ENEMY_00_Rogue", "/ENEMY_01_Bandit", "/ENEMY_02_Bigman", "/ENEMY_03_Gongzi",
            "/ENEMY_04_Servant", "/ENEMY_05_Assasin", "/ENEMY_06_LiFeng", "/ENEMY_07_Wolf",
            "/ENEMY_08_Bee", "/ENEMY_09_Tiger", "/ENEMY_10_Undead1", "/ENEMY_11_Undead2",
            "/ENEMY_12_Monster", "/ENEMY_13_Flower", "/ENEMY_14_Qianxun", "/ENEMY_15_LiJuetian",
            "/shadow", "/battle0", "/battle1", "/battle2",
            "/battle3", "/PORTRAIT_00", "/PORTRAIT_01", "/PORTRAIT_02",
            "/PORTRAIT_03", "/PORTRAIT_04", "/PORTRAIT_05", "/PORTRAIT_06",
            "/PORTRAIT_07", "/PORTRAIT_08"
    };

    int[] frameCounts = {
            7, 0, 0, 5, 4, 3, 2, 6, 3, 1, 3, 2, 4, 4, 1, 0, 8, 3, 3, 2, 3, 3, 0, 0,
            2, 2, 4, 4, 1, 3, 6, 5, 2, 5, 3, 3, 1, 3, 3, 3, 2, 7, 7, 5, 7, 7, 0, 1,
            3, 4, 3, 3, 2, 5, 3, 2, 1, 3, 2, 2, 5, 1, 5, 4, 1, 2, 5, 2, 2, 1, 0, 2,
            3
    };

    static int[] buildThemeColors() {
        long[] nineSliceOffsets = {
                0L, 7211L, 9364L, 11777L, 12627L, 32301L, 41073L, 43011L, 44005L, 50512L,
                51438L, 51494L, 51536L, 51769L, 52126L, 52359L, 52749L, 53022L, 53361L, 53463L,
                54132L, 54363L, 54853L, 55975L, 56505L, 57369L, 58332L, 59969L, 61398L, 61671L,
                62372L, 62705L, 63136L, 63473L, 64224L, 64609L, 64901L, 65134L, 65572L, 66677L,
                67454L, 68179L, 68508L, 68807L, 70120L, 70994L, 74151L, 74248L, 74515L, 77503L,
                78079L, 78470L, 79223L, 79944L, 80999L, 82465L, 85579L, 86153L, 86386L, 86649L,
                89162L, 89231L, 89513L, 89780L, 91613L, 91963L, 92056L, 92355L, 93250L, 96230L,
                99013L, 99312L, 99611L, 100659L, 101372L, 101911L, 102433L, 102553L, 108230L, 119970L,
                130696L, 131161L, 131627L, 132302L, 133273L, 134591L, 135988L, 137067L, 137591L, 139251L,
                140937L, 142170L, 143243L, 145552L, 146684L, 147233L, 149878L, 149900L, 149983L, 150066L,
                150149L, 150232L, 151177L, 151858L, 152891L, 153484L, 154077L, 154846L, 155439L, 155592L
        };
        return new int[]{5905164, 1331051, 1658385};
    }

    /**
     * Built by a static method during initialization; the array it yields holds three entries,
     * like borderColors, highlightColors and textColors.
     */
    int[] themeColors = buildThemeColors();
    int[] borderColors = {10227212, 496803, 4160057};
    int[] highlightColors = {15896454, 8716027, 13303442};
    int[] textColors = {0, 16777215, 16711680};

    /**
     * Both arrays hold six entries, so an index valid for one is valid for the other.
     */
    int[] panelXs = {25, 25, 265, 265, 45, 45};
    int[] panelYs = {41, 111, 41, 111, 161, 191};

    /**
     * For a 16-pixel font: topOffset and unitSize 66, rowHeight 77, bottomY 82, paddingX 26,
     * paddingY 30.
     */
    int topOffset = fontHeight + 50;
    int unitSize = topOffset;
    int rowHeight = fontHeight + 51 + 10;
    int bottomY = fontHeight + 50 + fontHeight;
    int paddingX = fontHeight + 8 + 2;
    int paddingY = fontHeight + 8 + 6;
    int lineSpacing = fontHeight + 15;
    /**
     * Adds fontHeight once more to lineSpacing: 16 + 15 + 16 = 47 for a 16-pixel font.
     */
    int barWidth = lineSpacing + fontHeight;
    int buttonY = fontHeight + 20;
    int buttonX = fontHeight + 10;
    int hudPadding = fontHeight + 10;
    /**
     * Subtracting half of hudPadding centres a span of that width on x = 180; with fontHeight 16,
     * hudPadding is 26 and centerX 167.
     */
    int centerX = 180 - (hudPadding >> 1);
    int labelY = fontHeight + 4 + 10;
    /**
     * labelWidth is halved with a shift; a 12-pixel label gives 62 - 6 - 1 = 55.
     */
    int listBaseY = 62 - (labelWidth >> 1) - 1;
    int iconSize = labelWidth + 2;
    int smallGap = fontHeight + 2;
    int menuY = (fontHeight << 1) + 10;
    int boxHeight = fontHeight * 3 + 12;
    /**
     * Same centring on 180 as centerX: fontHeight 16 gives boxHeight 60 and rightX 150.
     */
    int rightX = 180 - (boxHeight >> 1);
    int panelHeight = (fontHeight << 1) + 10;
    /**
     * menuY and panelHeight share one formula; fontHeight 16 gives 42, and bottomRowY 159.
     */
    int bottomRowY = 180 - (panelHeight >> 1);

    short[] menuWidths = {440, 420, 440};
    short[] menuHeights = {170, 205, 240};
    short[] menuWidthsAlt = {220, 245, 220, 280, 280};
    short[] menuHeightsAlt = {170, 215, 250, 195, 235};
    int[] tabY = {68, 68, 568, 568, 568};
    int[] tabX = {35, 135, 235, 35, 135};

    static int buildBannerHeight() {
        int[] slotWidths = {130, 105, 155, 130, 130};
        int[] slotHeights = {170, 170, 170, 145, 195};
        // Returns twice fontHeight, 32 for a 16-pixel font; fontHeight is already set because it
        // is declared above bannerHeight.
        return fontHeight * 2;
    }

    int bannerHeight = buildBannerHeight();
    /**
     * ruleOffset is twoLineHeight plus 2: 46 and 44 for a 16-pixel font.
     */
    int ruleOffset = bannerHeight + 14;
    int textGap = fontHeight + 12;
    int twoLineHeight = fontHeight * 2 + 12;
    /**
     * 360 minus one font height; 344 for a 16-pixel font.
     */
    int footerY = 360 - fontHeight;

    int[] indexOrder = {0, 1, 2, 3, 4, 5};
}
