/*
 * Static value ranges and lookup tables for panel values. Each range check accepts closed
 * intervals of int values. Each of the two ratio tables has eleven rows, one for every index that
 * isValidTableIndex accepts. getCodeBits maps a mode to a width of 8 or 11.
 */
package jp.selvedex.prosv.android.rbm.link.panel;

/**
 * レベル範囲定数
 * @category jp.selvedex.prosv.android.rbm.link.panel
 */
public class LevelRanges {

    /** 比率テーブル */
    public static final int[][] bitSplitTable = {
            { 0x0001, 0x0020 },
            { 0x0001, 0x0010 },
            { 0x0001, 0x0008 },
            { 0x0001, 0x0004 },
            { 0x0001, 0x0002 },
            { 0x0001, 0x0001 },
            { 0x0002, 0x0001 },
            { 0x0004, 0x0001 },
            { 0x0008, 0x0001 },
            { 0x0010, 0x0001 },
            { 0x0020, 0x0001 },
    };

    /** 比率テーブル */
    public static final int[][] bitSplitTableAlt = {
            { 0x0001, 0x0010 },
            { 0x0001, 0x0008 },
            { 0x0001, 0x0004 },
            { 0x0001, 0x0002 },
            { 0x0001, 0x0001 },
            { 0x0002, 0x0001 },
            { 0x0004, 0x0001 },
            { 0x0008, 0x0001 },
            { 0x0010, 0x0001 },
            { 0x0020, 0x0001 },
            { 0x0040, 0x0001 },
    };

    /**
     * コード幅
     * @param mode int
     * @return int
     */
    public static final int getCodeBits(int mode) {
        // Modes 0, 2 and 3 give 8. Every other value, including -1, 1 and out-of-range ones such
        // as 7, gives 11.
        switch (mode) {
            case 0:
            case 2:
            case 3:
                return 8;
            case -1:
            case 1:
            default:
                return 11;
        }
    }

    //------ 範囲チェック ----------------------------------------------------------------------

        /**
         * 有効なテーブル位置です
         * @param value int
         * @return boolean
         */
        public static final boolean isValidTableIndex(int value) {
            // Accepts 0 to 10 inclusive, one index per row of either ratio table.
            return (0 <= value && value <= 10);
        }

        /**
         * 有効なバンド位置です
         * @param value int
         * @return boolean
         */
        public static final boolean isValidBandIndex(int value) {
            return (0 <= value && value <= 10);
        }

        /**
         * 有効なモードです
         * @param value int
         * @return boolean
         */
        public static final boolean isValidMode(int value) {
            return (0 <= value && value <= 3);
        }

        /**
         * 有効な深さです
         * @param value int
         * @return boolean
         */
        public static final boolean isValidLevelDepth(int value) {
            // Depth and level value share the range 0 to 1023. LevelSlider produces depths in this
            // range from its ratio.
            return (0 <= value && value <= 1023);
        }

        /**
         * 有効な値です
         * @param value int
         * @return boolean
         */
        public static final boolean isValidLevelValue(int value) {
            return (0 <= value && value <= 1023);
        }

        /**
         * 有効なフラグです
         * @param value int
         * @return boolean
         */
        public static final boolean isValidFlag(int value) {
            // Only 0 and 1 pass.
            return (0 <= value && value <= 1);
        }

    //----------------------------------------------------------------------------------
}
