/*
 * Holds the settings of two channels, each as a BasicState of six ints and an ExtendedState of
 * twelve ints, and carries them across Android Parcels. Most public methods take a channel index,
 * check it with LevelRanges.isValidFlag, and then read or write one field of that channel's state.
 * When the index is rejected, setters do nothing and getters return a fallback of 0, -1, false or
 * null. Pattern indexes become an X/Y pair copied from a LevelRanges table and are found again by
 * scanning that table. Boolean flags are stored as int fields holding 1 or 0, so several flag
 * setters and checkers share fields with the plain getters. Parcel writing and reading must keep
 * the same order.
 */
package jp.selvedex.prosv.android.rbm.link.panel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * チャンネル状態
 */
public class ChannelState implements Parcelable {
    /** {@link Parcel} から復元するための Creator */
    public static final Creator<ChannelState> CREATOR = new ChannelStateCreator();

    /**
     * Length 2 sets the channel count that the 0..1 loops below rely on; slots start null until a
     * constructor fills them.
     */
    private BasicState[] basicStates = new BasicState[2];
    /**
     * Paired with basicStates by index: slot i of both arrays belongs to channel i.
     */
    private ExtendedState[] extendedStates = new ExtendedState[2];

    /**
     * Reads patternY; the 0 returned for a rejected index cannot be told apart from a stored 0.
     */
    public int getBasicSecond(int flag)
    {
        if (LevelRanges.isValidFlag(flag))
        {
            return this.basicStates[flag].getPatternY();
        }
        return 0;
    }

    /**
     * 拡張状態を返す。
     *
     * @param flag チャンネルのインデックス
     * @return チャンネルに対応する拡張状態。不正な値の場合は null
     */
    public ExtendedState getExtendedState(int flag)
    {
        if (LevelRanges.isValidFlag(flag))
        {
            // Returns the stored object itself, so changes made through it alter this
            // ChannelState.
            return this.extendedStates[flag];
        }
        return (ExtendedState) null;
    }

    /**
     * Reads modeD, the field setBasicThird writes.
     */
    public int getBasicThird(int flag)
    {
        if (LevelRanges.isValidFlag(flag))
        {
            return this.basicStates[flag].getModeD();
        }
        return 0;
    }

    /**
     * Reads modeH, which setMode(0) sets to 1 and every other setMode call clears.
     */
    public int getExtendedFourteenth(int flag)
    {
        if (LevelRanges.isValidFlag(flag))
        {
            return this.extendedStates[flag].getModeH();
        }
        return 0;
    }

    /**
     * Reads flagF as a raw int; isBasicFlagF treats only 1 as set, so a stored 2 reads as 2 here
     * but as false there.
     */
    public int getBasicSixth(int flag)
    {
        if (LevelRanges.isValidFlag(flag))
        {
            return this.basicStates[flag].getFlagF();
        }
        return 0;
    }

    /**
     * Reads levelF, the field setExtendedSixth writes.
     */
    public int getExtendedSixth(int flag)
    {
        if (LevelRanges.isValidFlag(flag))
        {
            return this.extendedStates[flag].getLevelF();
        }
        return 0;
    }

    /**
     * Reads modeK, which setMode(3) sets to 1 and every other setMode call clears.
     */
    public int getExtendedThirteenth(int flag)
    {
        if (LevelRanges.isValidFlag(flag))
        {
            return this.extendedStates[flag].getModeK();
        }
        return 0;
    }

    /**
     * No file descriptors are written, so the content mask is 0.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Reads modeI, which setMode(1) sets to 1.
     */
    public int getExtendedSeventh(int flag)
    {
        if (LevelRanges.isValidFlag(flag))
        {
            return this.extendedStates[flag].getModeI();
        }
        return 0;
    }

    /**
     * Reads modeC, the field setBasicFifth writes, even though the ordinals differ.
     */
    public int getBasicSeventh(int flag)
    {
        if (LevelRanges.isValidFlag(flag))
        {
            return this.basicStates[flag].getModeC();
        }
        return 0;
    }

    /**
     * 指定されたチャンネルの基本状態を取得する。
     * @param flag チャンネルのインデックス
     * @return 取得した基本状態。不正な値の場合は null
     */
    public BasicState getBasicState(int flag) {
        if (!LevelRanges.isValidFlag(flag)) {
            return null;
        }
        // Returns the live object; the copy constructor wraps it in new BasicState so the two
        // ChannelStates do not share it.
        return basicStates[flag];
    }

    /**
     * Reads modeC, the int behind setExtendedFlagA and isExtendedFlagX, so it shows that flag as 1
     * or 0.
     */
    public int getExtendedNinth(int flag)
    {
        if (LevelRanges.isValidFlag(flag))
        {
            return this.extendedStates[flag].getModeC();
        }
        return 0;
    }

    /**
     * Reads levelD, the field setExtendedFourth writes.
     */
    public int getExtendedFourth(int flag)
    {
        if (LevelRanges.isValidFlag(flag))
        {
            return this.extendedStates[flag].getLevelD();
        }
        return 0;
    }

    /**
     * 全チャンネルのフラグを初期状態に戻す。
     */
    public void resetAll() {
        // Loops over both channels directly instead of checking with isValidFlag. BasicState.reset
        // clears only flagF, and ExtendedState.reset clears only its four flag fields, so
        // patterns, levelD, levelF and modeH..modeK keep their values.
        for (int i = 0; i < 2; i++) {
            basicStates[i].reset();
            extendedStates[i].reset();
        }
    }

    /**
     * Makes a deep copy: each channel's states are rebuilt through their copy constructors, so
     * later setters on either object leave the other untouched.
     */
    public ChannelState(ChannelState param1ChannelState)
    {
        for (int i = 0; i < 2; i++)
        {
            setBasic(i, new BasicState(param1ChannelState.getBasicState(i)));
            setExtended(i, new ExtendedState(param1ChannelState.getExtendedState(i)));
        }
    }

    /**
     * 基本項目パターンを設定する。
     * @param flag チャンネルのインデックス
     * @param newPatternID 新しいパターンID
     */
    public void setBasicPattern(int flag, int newPatternID) {
        if (LevelRanges.isValidFlag(flag)) {
            // If BasicState rejects the index through isValidBandIndex, the pattern stays
            // unchanged and no error is raised.
            basicStates[flag].setPatternIndex(newPatternID);
        }
    }

    /**
     * 指定されたチャンネルの基本状態のフラグを設定する。
     *
     * @param flag
     *            対象チャンネル
     * @param isFlag 有効にする場合は true
     */
    public void setBasicFlagE(int flag, boolean isFlag) {
        if (LevelRanges.isValidFlag(flag)) {
            // Stores 1 or 0 in flagF, the field that isBasicFlagF and getBasicSixth read.
            basicStates[flag].setFlagEnabled(isFlag);
        }
    }

    /**
     * Writes modeD with no range check, so any int is stored.
     */
    public void setBasicThird(int flag, int newLevel)
    {
        if (LevelRanges.isValidFlag(flag))
        {
            this.basicStates[flag].setModeD(newLevel);
        }
    }

    /**
     * Writes modeE, which getBasicFourth reads back.
     */
    public void setBasicFourth(int flag, int newLevel)
    {
        if (LevelRanges.isValidFlag(flag))
        {
            this.basicStates[flag].setModeE(newLevel);
        }
    }

    /**
     * Writes modeC, which getBasicSeventh reads back.
     */
    public void setBasicFifth(int flag, int newLevel)
    {
        if (LevelRanges.isValidFlag(flag))
        {
            this.basicStates[flag].setModeC(newLevel);
        }
    }

    /**
     * Reads in the same order writeToParcel writes: basic 0, extended 0, basic 1, extended 1.
     * Changing the order on one side only breaks restoring.
     */
    public ChannelState(Parcel parcel)
    {
        for (int i = 0; i < 2; i++)
        {
            // readParcelable uses the given class loader to find the CREATOR of the class recorded
            // in the parcel.
            basicStates[i] = parcel.readParcelable(BasicState.class.getClassLoader());
            extendedStates[i] = parcel.readParcelable(ExtendedState.class.getClassLoader());
        }
    }

    /**
     * 拡張項目パターンを設定する。
     * @param flag チャンネルのインデックス
     * @param newPatternID 新しいパターンID
     */
    public void setExtendedPattern(int flag, int newPatternID) {
        if (LevelRanges.isValidFlag(flag)) {
            // ExtendedState checks the index with isValidTableIndex and reads bitSplitTableAlt,
            // which are a different check and table from those the basic pattern uses.
            extendedStates[flag].setPatternIndex(newPatternID);
        }
    }

    /**
     * Delegates to setMode. For modes 0 to 3 it leaves exactly one of modeH..modeK at 1; for any
     * other value it leaves all four at 0.
     */
    public void setExtendedMode(int flag, int mode)
    {
        if (LevelRanges.isValidFlag(flag))
        {
            this.extendedStates[flag].setMode(mode);
        }
    }

    /**
     * Writes levelF, which getExtendedSixth reads.
     */
    public void setExtendedSixth(int flag, int newLevel)
    {
        if (LevelRanges.isValidFlag(flag))
        {
            this.extendedStates[flag].setLevelF(newLevel);
        }
    }

    /**
     * Writes levelD, which getExtendedFourth reads.
     */
    public void setExtendedFourth(int flag, int newLevel)
    {
        if (LevelRanges.isValidFlag(flag))
        {
            this.extendedStates[flag].setLevelD(newLevel);
        }
    }

    /**
     * Reads levelG, the int behind setExtendedFlagC and isExtendedFlagZ.
     */
    public int getExtendedEleventh(int flag)
    {
        if (LevelRanges.isValidFlag(flag))
        {
            return this.extendedStates[flag].getLevelG();
        }
        return 0;
    }

    /**
     * Reads modeJ, which setMode(2) sets to 1.
     */
    public int getExtendedFifth(int flag)
    {
        if (LevelRanges.isValidFlag(flag))
        {
            return this.extendedStates[flag].getModeJ();
        }
        return 0;
    }

    /**
     * Each basicParam row needs at least six ints, in the order patternX, patternY, modeC, modeD,
     * modeE, flagF. Each extendedParam row needs twelve, in ExtendedState's constructor order.
     * Both outer arrays need rows 0 and 1, or an ArrayIndexOutOfBoundsException is thrown. Values
     * are stored as given, with no table or flag checks.
     */
    public ChannelState(int[][] basicParam, int[][] extendedParam)
    {
        for (int i = 0; i < 2; i++)
        {
            basicStates[i] = new BasicState(basicParam[i][0], basicParam[i][1], basicParam[i][2], basicParam[i][3], basicParam[i][4], basicParam[i][5]);
            extendedStates[i] = new ExtendedState(extendedParam[i][0], extendedParam[i][1], extendedParam[i][2], extendedParam[i][3], extendedParam[i][4], extendedParam[i][5], extendedParam[i][6], extendedParam[i][7], extendedParam[i][8], extendedParam[i][9], extendedParam[i][10], extendedParam[i][11]);
        }
    }

    /**
     * Both channels start with every field 0, so getExtendedPatternOrMinusOne returns -1 until
     * setExtendedMode is called.
     */
    public ChannelState()
    {
        for (int i = 0; i < 2; i++)
        {
        	this.basicStates[i] = new BasicState();
            this.extendedStates[i] = new ExtendedState();
        }
    }

    /**
     * 指定されたチャンネルの拡張状態のフラグA を設定する。
     *
     * @param flag
     *            対象チャンネル
     * @param isFlag 有効にする場合は true
     */
    public void setExtendedFlagA(int flag, boolean isFlag) {
        if (LevelRanges.isValidFlag(flag)) {
            // Writes modeC as 1 or 0; isExtendedFlagX and getExtendedNinth read it back.
            extendedStates[flag].setFlagI(isFlag);
        }
    }

    /**
     * Writes levelE as 1 or 0 through setFlagL; isExtendedFlagE and getExtendedTwelfth read it
     * back.
     */
    public void setExtendedFlagD(int flag, boolean isFlag)
    {
        if (LevelRanges.isValidFlag(flag))
        {
            this.extendedStates[flag].setFlagL(isFlag);
        }
    }

    /**
     * 指定されたチャンネルの基本状態のフラグF が有効かチェックする。
     *
     * @param flag チャンネルのインデックス
     * @return
     *           有効な場合は true 。無効な場合やチャンネルが不正な場合は false 。
     */
    public boolean isBasicFlagF(int flag) {
        if (LevelRanges.isValidFlag(flag)) {
            // True only when flagF is exactly 1.
            return basicStates[flag].isFlagF();
        }
        return false;
    }

    /**
     * Stores the given reference without copying. Pass a non-null state, because accessors call
     * methods on the slot without a null check.
     */
    public void setExtended(int flag, ExtendedState newExtended)
    {
        if (LevelRanges.isValidFlag(flag))
        {
            this.extendedStates[flag] = newExtended;
        }
    }

    /**
     * Reads levelE, the int behind setExtendedFlagD and isExtendedFlagE.
     */
    public int getExtendedTwelfth(int flag)
    {
        if (LevelRanges.isValidFlag(flag))
        {
            return this.extendedStates[flag].getLevelE();
        }
        return 0;
    }

    /**
     * 指定されたチャンネルの拡張状態のフラグB を設定する。
     *
     * @param flag
     *            対象チャンネル
     * @param isFlag 有効にする場合は true
     */
    public void setExtendedFlagB(int flag, boolean isFlag) {
        if (LevelRanges.isValidFlag(flag)) {
            // Writes modeL as 1 or 0 through setFlagJ; isExtendedFlagY and getExtendedTenth read
            // it back.
            extendedStates[flag].setFlagJ(isFlag);
        }
    }

    /**
     * Stores the reference as is, like setExtended; the copy constructor passes fresh copies here.
     */
    public void setBasic(int flag, BasicState newBasic)
    {
        if (LevelRanges.isValidFlag(flag))
        {
            this.basicStates[flag] = newBasic;
        }
    }

    /**
     * Interleaves the two states of each channel. writeParcelable records each object's class name
     * before its fields, and the Parcel constructor relies on that when reading.
     */
    @Override
    public void writeToParcel(Parcel parcel, int parcelableWriteReturnValue)
    {
        for (int i = 0; i < 2; i++)
        {
            parcel.writeParcelable(this.basicStates[i], parcelableWriteReturnValue);
            parcel.writeParcelable(this.extendedStates[i], parcelableWriteReturnValue);
        }
    }

    /**
     * 指定されたチャンネルの拡張状態のフラグC を設定する。
     *
     * @param flag 対象チャンネル
     * @param isFlag 有効化か無効化
     */
    public void setExtendedFlagC(int flag, boolean isFlag) {
        if (LevelRanges.isValidFlag(flag)) {
            // Writes levelG as 1 or 0 through setFlagK; isExtendedFlagZ and getExtendedEleventh
            // read it back.
            extendedStates[flag].setFlagK(isFlag);
        }
    }

    /**
     * 指定されたチャンネルの拡張状態のフラグC が有効かチェックする。
     *
     * @param flag チャンネルのインデックス
     * @return
     *           有効な場合は true 。無効または存在しないチャンネルの場合は false 。
     */
    public boolean isExtendedFlagX(int flag) {
        if (LevelRanges.isValidFlag(flag)) {
            // Checks modeC, the field setExtendedFlagA writes.
            return extendedStates[flag].isFlagC();
        }
        return false;
    }

    /**
     * 指定されたチャンネルの拡張状態のフラグL が有効かチェックする。
     *
     * @param flag チャンネルのインデックス
     * @return
     *           有効な場合は true 。無効または存在しないチャンネルの場合は false 。
     */
    public boolean isExtendedFlagY(int flag) {
        if (LevelRanges.isValidFlag(flag)) {
            // Checks modeL, the field setExtendedFlagB writes through setFlagJ, not the field
            // setFlagL writes.
            return extendedStates[flag].isFlagL();
        }
        return false;
    }

    /**
     * 指定されたチャンネルの拡張状態のフラグG が有効かチェックする。
     *
     * @param flag チャンネルのインデックス
     * @return
     *           有効な場合は true 。無効または存在しないチャンネルの場合は false 。
     */
    public boolean isExtendedFlagZ(int flag) {
        if (LevelRanges.isValidFlag(flag)) {
            // Checks levelG, which setExtendedFlagC writes.
            return extendedStates[flag].isFlagG();
        }
        return false;
    }

    /**
     * 指定されたチャンネルの拡張状態のフラグE が有効かチェックする。
     *
     * @param flag チャンネルのインデックス
     * @return
     *           有効な場合は true 。無効または存在しないチャンネルの場合は false 。
     */
    public boolean isExtendedFlagE(int flag) {
        if (LevelRanges.isValidFlag(flag)) {
            // Checks levelE, which setExtendedFlagD writes.
            return extendedStates[flag].isFlagE();
        }
        return false;
    }

    /**
     * チャンネルの基本状態で設定されたパターンIDを返す。
     *
     * @param flag チャンネルのインデックス
     * @return パターンID。チャンネルが不正な場合は -1
     */
    public int getBasicPattern(int flag) {
        if (LevelRanges.isValidFlag(flag)) {
            // lookupPattern returns 0 both for a miss and for a match in row 0, while the -1 below
            // only marks a rejected channel.
            return basicStates[flag].lookupPattern();
        }
        return -1;
    }

    /**
     * チャンネルの拡張状態が持つパターンIDを返す。
     *
     * @param flag チャンネルのインデックス
     * @return パターンID
     */
    public int getExtendedPattern(int flag) {
        if (LevelRanges.isValidFlag(flag)) {
            // The fallbacks are swapped here: lookupPattern gives -1 for an X/Y pair found in no
            // row, while a rejected channel gives 0, which also means row 0.
            return extendedStates[flag].lookupPattern();
        }
        return 0;
    }

    /**
     * Reads modeE, which setBasicFourth writes.
     */
    public int getBasicFourth(int flag)
    {
        if (LevelRanges.isValidFlag(flag))
        {
            return this.basicStates[flag].getModeE();
        }
        return 0;
    }

    /**
     * 指定されたチャンネルの拡張状態のモードを取得する。
     *
     * @param flag チャンネルのインデックス
     * @return モード (0 から 3)。未設定または無効なチャンネルに対しては -1
     */
    public int getExtendedPatternOrMinusOne(int flag) {
        if (LevelRanges.isValidFlag(flag)) {
            // Returns the mode index from getMode, not a table row. The result is -1 both for a
            // rejected channel and when modeH..modeK are all 0.
            return extendedStates[flag].getMode();
        }
        return -1;
    }

    /**
     * 指定のチャンネル状態と異なる状態であるかチェックする。
     * @param other 比較対象のチャンネル状態
     * @return 比較した状態が異なる場合は true, 同じ場合は false
     */
    public boolean differsFrom(ChannelState other) {
        boolean differs = false;

        // Compares channel by channel, field by field, and stops at the first mismatch; equality
        // is by value, not by reference.
        for (int i = 0; i < 2; i++) {
            if (basicStates[i].differsFrom(other.getBasicState(i)) ||
                extendedStates[i].differsFrom(other.getExtendedState(i))) {
                differs = true;
                break;
            }
        }
        return differs;
    }

    /**
     * Reads patternX, which setBasicPattern copies from bitSplitTable.
     */
    public int getBasicFirst(int flag)
    {
        if (LevelRanges.isValidFlag(flag))
        {
            return this.basicStates[flag].getPatternX();
        }
        return 0;
    }

    /**
     * Reads patternX, which setExtendedPattern copies from bitSplitTableAlt.
     */
    public int getExtendedFirst(int flag)
    {
        if (LevelRanges.isValidFlag(flag))
        {
            return this.extendedStates[flag].getPatternX();
        }
        return 0;
    }

    /**
     * Reads patternY, the second half of the pair that setExtendedPattern writes.
     */
    public int getExtendedThird(int flag)
    {
        if (LevelRanges.isValidFlag(flag))
        {
            return this.extendedStates[flag].getPatternY();
        }
        return 0;
    }

    /**
     * Reads modeL, the int behind setExtendedFlagB and isExtendedFlagY.
     */
    public int getExtendedTenth(int flag)
    {
        if (LevelRanges.isValidFlag(flag))
        {
            return this.extendedStates[flag].getModeL();
        }
        return 0;
    }

    /**
     * 基本状態を表現する。
     */
    public static class BasicState implements Parcelable
    {

        /**
         * readParcelable in ChannelState(Parcel) finds this field to rebuild each BasicState
         * through its Parcel constructor.
         */
        public static final Parcelable.Creator<ChannelState.BasicState> CREATOR = new BasicStateCreator();

        /**
         * Sets all six fields to 0; a flagF of 0 means the flag is off.
         */
        public BasicState()
        {
            setPatternX(0);
            setPatternY(0);
            setModeC(0);
            setModeD(0);
            setModeE(0);
            setFlagF(0);
        }

        /**
         * patternX and patternY form the pair that setPatternIndex copies from a bitSplitTable row
         * and lookupPattern searches for.
         */
        private int patternX;
        private int patternY;
        private int modeC;
        private int modeD;
        private int modeE;
        /**
         * Holds 1 for on and 0 for off when written through setFlagEnabled, but setFlagF stores
         * any int.
         */
        private int flagF;

        public boolean differsFrom(BasicState paramBasicState)
        {
            // The non-short-circuit & runs all six comparisons, and XOR with true negates the
            // result, giving true if any field differs. For example, if only modeD differs: true ^
            // false = true. The argument must not be null.
            return true ^((paramBasicState.getPatternX() == this.patternX) & (paramBasicState.getPatternY() == this.patternY) & (paramBasicState.getModeC() == this.modeC) & (paramBasicState.getModeD() == this.modeD) & (paramBasicState.getModeE() == this.modeE) & (paramBasicState.getFlagF() == this.flagF));
        }

        /** パターンX・Y の組に一致するテーブルの行番号を返す。見つからない場合は 0 */
        public int lookupPattern()
        {
            // Starts at 0, so a pair found in no row gives the same result as a match at row 0.
            int iOut = 0;
            int[] localChannelParam = {getPatternX(), getPatternY()};
            // Scans 11 rows in order and keeps the first match, so if two rows hold the same pair
            // the lower index wins; bitSplitTable needs at least 11 rows.
            for (int i = 0; i < 11; i++)
            {
                if ((LevelRanges.bitSplitTable[i][0] == localChannelParam[0]) && (LevelRanges.bitSplitTable[i][1] == localChannelParam[1]))
                {
                    iOut = i;
                    break;
                }
            }
            return iOut;
        }

        /**
         * Reads the six ints in the order writeToParcel writes them.
         */
        public BasicState(Parcel paramParcel)
        {
            setPatternX(paramParcel.readInt());
            setPatternY(paramParcel.readInt());
            setModeC(paramParcel.readInt());
            setModeD(paramParcel.readInt());
            setModeE(paramParcel.readInt());
            setFlagF(paramParcel.readInt());
        }

        /**
         * Stores the values as given, with no table or range check.
         */
        public BasicState(int patternX, int patternY, int modeC, int modeD, int modeE, int flagF)
        {
            setPatternX(patternX);
            setPatternY(patternY);
            setModeC(modeC);
            setModeD(modeD);
            setModeE(modeE);
            setFlagF(flagF);
        }

        public int getPatternX()
        {
            return this.patternX;
        }

        public void setPatternX(int patternX)
        {
            this.patternX = patternX;
        }

        public int getPatternY()
        {
            return this.patternY;
        }

        public void setPatternY(int patternY)
        {
            this.patternY = patternY;
        }

        public int getModeC()
        {
            return this.modeC;
        }

        public void setModeC(int modeC)
        {
            this.modeC = modeC;
        }

        public int getModeD()
        {
            return this.modeD;
        }

        public void setModeD(int modeD)
        {
            this.modeD = modeD;
        }

        public int getModeE()
        {
            return this.modeE;
        }

        public void setModeE(int modeE)
        {
            this.modeE = modeE;
        }

        public int getFlagF()
        {
            return this.flagF;
        }

        /**
         * Only 1 counts as set; 0, 2 and -1 all read as false.
         */
        public boolean isFlagF()
        {
            return this.flagF == 1;
        }

        public void setFlagF(int flagF)
        {
            this.flagF = flagF;
        }

        /**
         * Copies all six fields into an independent object; other must not be null.
         */
        public BasicState(BasicState other)
        {
            setPatternX(other.getPatternX());
            setPatternY(other.getPatternY());
            setModeC(other.getModeC());
            setModeD(other.getModeD());
            setModeE(other.getModeE());
            setFlagF(other.getFlagF());
        }

        /**
         * Maps true to 1 and false to 0, the values isFlagF tests.
         */
        public void setFlagEnabled(boolean isEnabled)
        {
            setFlagF(isEnabled ? 1 : 0);
        }

        /**
         * Clears only flagF; the pattern pair and modeC, modeD and modeE keep their values.
         */
        public void reset()
        {
            setFlagEnabled(false);
        }

        public void setPatternIndex(int patternIndex)
        {
            // An index that isValidBandIndex rejects returns early, leaving both pattern fields
            // unchanged instead of throwing.
            if (!LevelRanges.isValidBandIndex(patternIndex))
            {
                return;
            }
            // Entry 0 of the row becomes patternX and entry 1 becomes patternY. For example, after
            // setPatternIndex(3), lookupPattern() returns 3 unless an earlier row holds the same
            // pair.
            int[] param = LevelRanges.bitSplitTable[patternIndex];
            setPatternX(param[0]);
            setPatternY(param[1]);
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        /**
         * The field order must match BasicState(Parcel): X, Y, C, D, E, F.
         */
        @Override
        public void writeToParcel(Parcel paramParcel, int paramInt)
        {
            paramParcel.writeInt(this.patternX);
            paramParcel.writeInt(this.patternY);
            paramParcel.writeInt(this.modeC);
            paramParcel.writeInt(this.modeD);
            paramParcel.writeInt(this.modeE);
            paramParcel.writeInt(this.flagF);
        }
    }

    /**
     * 拡張パラメータ
     */
    public static class ExtendedState implements Parcelable {
        /** {@link Parcel} で渡す為の Creator */
        public static final Parcelable.Creator<ChannelState.ExtendedState> CREATOR = new StatusParcelCreator();

        /**
         * All twelve fields start at 0, so getMode returns -1 and every flag check returns false.
         */
        public ExtendedState() {
            setPatternX(0);
            setPatternY(0);
            setModeC(0);
            setLevelD(0);
            setLevelE(0);
            setLevelF(0);
            setLevelG(0);
            setModeH(0);
            setModeI(0);
            setModeJ(0);
            setModeK(0);
            setModeL(0);
        }

        /**
         * modeH to modeK act as a one-hot mode selector that setMode and getMode manage; modeC,
         * levelE, levelG and modeL double as the 1/0 flags that reset clears.
         */
        private int patternX;
        private int patternY;
        private int modeC;
        private int levelD;
        private int levelE;
        private int levelF;
        private int levelG;
        private int modeH;
        private int modeI;
        private int modeJ;
        private int modeK;
        private int modeL;

        /**
         * Stores the values as given. This way several of modeH..modeK can be nonzero, and getMode
         * then reports the first one in H, I, J, K order.
         */
        public ExtendedState(int patternX, int patternY, int modeC, int levelD, int levelE, int levelF, int levelG, int modeH, int modeI, int modeJ, int modeK, int modeL)
        {
            setPatternX(patternX);
            setPatternY(patternY);
            setModeC(modeC);
            setLevelD(levelD);
            setLevelE(levelE);
            setLevelF(levelF);
            setLevelG(levelG);
            setModeH(modeH);
            setModeI(modeI);
            setModeJ(modeJ);
            setModeK(modeK);
            setModeL(modeL);
        }

        /**
         * {@link Parcel} から読み込むコンストラクタ。
         * @param source 読み込み元 Parcel
         */
        public ExtendedState(Parcel source) {
            // Reads the twelve ints in the order writeToParcel writes them.
            setPatternX(source.readInt());
            setPatternY(source.readInt());
            setModeC(source.readInt());
            setLevelD(source.readInt());
            setLevelE(source.readInt());
            setLevelF(source.readInt());
            setLevelG(source.readInt());
            setModeH(source.readInt());
            setModeI(source.readInt());
            setModeJ(source.readInt());
            setModeK(source.readInt());
            setModeL(source.readInt());
        }

        /**
         * 他の ExtendedState オブジェクトをコピーして新しいオブジェクトを生成する。
         * @param source コピー元オブジェクト
         */
        public ExtendedState(ExtendedState source) {
            // Copies every field, including the mode selectors and flags; source must not be null.
            setPatternX(source.getPatternX());
            setPatternY(source.getPatternY());
            setModeC(source.getModeC());
            setLevelD(source.getLevelD());
            setLevelE(source.getLevelE());
            setLevelF(source.getLevelF());
            setLevelG(source.getLevelG());
            setModeH(source.getModeH());
            setModeI(source.getModeI());
            setModeJ(source.getModeJ());
            setModeK(source.getModeK());
            setModeL(source.getModeL());
        }

        /** フラグを初期状態に戻す。 */
        public void reset() {
            // setFlagI, setFlagL, setFlagK and setFlagJ clear modeC, levelE, levelG and modeL in
            // that order; levelD, levelF, the pattern pair and modeH..modeK keep their values.
            setFlagI(false);
            setFlagL(false);
            setFlagK(false);
            setFlagJ(false);
        }

        public void setPatternIndex(int patternIndex)
        {
            // Unlike BasicState, the check is isValidTableIndex and the pair comes from
            // bitSplitTableAlt; an invalid index changes nothing.
            if (LevelRanges.isValidTableIndex(patternIndex))
            {
                int[] param = LevelRanges.bitSplitTableAlt[patternIndex];
                setPatternX(param[0]);
                setPatternY(param[1]);
            }
        }

        /** フラグI をセットする */
        public void setFlagI(boolean isFlagA) {
            setModeC(isFlagA ? 1 : 0);
        }

        public boolean differsFrom(ExtendedState paramChannelParam)
        {
            // Works like BasicState.differsFrom over twelve fields: every comparison runs, and
            // true ^ (all equal) is true when any field differs.
            return true ^((paramChannelParam.getPatternX() == this.patternX) & (paramChannelParam.getPatternY() == this.patternY) & (paramChannelParam.getModeC() == this.modeC) & (paramChannelParam.getLevelD() == this.levelD) & (paramChannelParam.getLevelE() == this.levelE) & (paramChannelParam.getLevelF() == this.levelF) & (paramChannelParam.getLevelG() == this.levelG) & (paramChannelParam.getModeH() == this.modeH) & (paramChannelParam.getModeI() == this.modeI) & (paramChannelParam.getModeJ() == this.modeJ) & (paramChannelParam.getModeK() == this.modeK) & (paramChannelParam.getModeL() == this.modeL));
        }

        /** パターンX・Y の組に一致するテーブルの行番号を返す。見つからない場合は -1 */
        public int lookupPattern()
        {
            // -1 marks a pair found in no row, unlike BasicState.lookupPattern, which returns 0.
            int iOut = -1;
            int[] localChannelParam = {getPatternX(), getPatternY()};
            // Scans 11 rows of bitSplitTableAlt in order and keeps the first match.
            for (int i = 0; i < 11; i++) {
                if ((LevelRanges.bitSplitTableAlt[i][0] == localChannelParam[0]) && (LevelRanges.bitSplitTableAlt[i][1] == localChannelParam[1])) {
                    iOut = i;
                    break;
                }
            }
            return iOut;
        }

        public void setPatternX(int patternX)
        {
            this.patternX = patternX;
        }

        /** フラグJをセットする。 */
        public void setFlagJ(boolean isFlagB) {
            // Flag J lives in modeL, which isFlagL reads.
            setModeL(isFlagB ? 1 : 0);
        }

        public int getPatternX()
        {
            return this.patternX;
        }

        /** フラグKをセットする。 */
        public void setFlagK(boolean isFlagB) {
            // Flag K lives in levelG, which isFlagG reads.
            setLevelG(isFlagB ? 1 : 0);
        }

        public void setPatternY(int patternY)
        {
            this.patternY = patternY;
        }

        public int getPatternY()
        {
            return this.patternY;
        }

        /** フラグL をセットする。 */
        public void setFlagL(boolean isFlagB) {
            // Flag L lives in levelE, which isFlagE reads, not in modeL.
            setLevelE(isFlagB ? 1 : 0);
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        public void setModeJ(int modeJ)
        {
            this.modeJ = modeJ;
        }

        public int getModeJ()
        {
            return this.modeJ;
        }

        /** モード 0 から 3 に対応する項目 H・I・J・K のいずれか一つだけを 1 にする。 */
        public void setMode(int mode)
        {
            // All four are cleared first so that at most one stays 1. For example, setMode(2)
            // gives H=0, I=0, J=1, K=0, while setMode(7) leaves all four at 0.
            this.modeH = 0;
            this.modeI = 0;
            this.modeJ = 0;
            this.modeK = 0;
            switch (mode) {
            case 0:
                this.modeH = 1;
                break;
            case 1:
                this.modeI = 1;
                break;
            case 2:
                this.modeJ = 1;
                break;
            case 3:
                this.modeK = 1;
                break;
            }
        }

        public int getMode()
        {
            // Checks H, I, J, K in that order and returns the first nonzero one, and any nonzero
            // value counts, not just 1. For example, with modeI=1 and modeK=1 the result is 1;
            // when all four are 0 the result is -1.
            if (this.modeH != 0) {
                return 0;
            }
            if (this.modeI != 0) {
                return 1;
            }
            if (this.modeJ != 0) {
                return 2;
            }
            if (this.modeK != 0) {
                return 3;
            }
            return -1;
        }

        public void setLevelF(int levelF)
        {
            this.levelF = levelF;
        }

        public int getLevelF()
        {
            return this.levelF;
        }

        public void setModeI(int modeI)
        {
            this.modeI = modeI;
        }

        public int getModeI()
        {
            return this.modeI;
        }

        public void setLevelD(int levelD)
        {
            this.levelD = levelD;
        }

        public int getLevelD()
        {
            return this.levelD;
        }

        public void setModeC(int modeC)
        {
            this.modeC = modeC;
        }

        public int getModeC()
        {
            return this.modeC;
        }

        public void setModeL(int modeL)
        {
            this.modeL = modeL;
        }

        public int getModeL()
        {
            return this.modeL;
        }

        public void setLevelG(int levelG)
        {
            this.levelG = levelG;
        }

        public int getLevelG()
        {
            return this.levelG;
        }

        public void setLevelE(int levelE)
        {
            this.levelE = levelE;
        }

        public int getLevelE()
        {
            return this.levelE;
        }

        public void setModeK(int modeK)
        {
            this.modeK = modeK;
        }

        public int getModeK()
        {
            return this.modeK;
        }

        public void setModeH(int modeH)
        {
            this.modeH = modeH;
        }

        public int getModeH()
        {
            return this.modeH;
        }

        /**
         * フラグC が有効かチェックする。
         *
         * @return
         *           有効な場合は true 。無効な場合は false 。
         */
        public boolean isFlagC() {
            // modeC is written by setFlagI; only exactly 1 counts.
            return modeC == 1;
        }

        /**
         * フラグL が有効かチェックする。
         *
         * @return
         *           有効な場合は true 。無効な場合は false 。
         */
        public boolean isFlagL() {
            // modeL is written by setFlagJ; only exactly 1 counts.
            return modeL == 1;
        }

        /**
         * フラグG が有効かチェックする。
         *
         * @return
         *           有効な場合は true 。無効な場合は false 。
         */
        public boolean isFlagG() {
            // levelG is written by setFlagK; only exactly 1 counts.
            return levelG == 1;
        }

        /**
         * フラグE が有効かチェックする。
         *
         * @return
         *           有効な場合は true 。無効な場合は false 。
         */
        public boolean isFlagE() {
            // levelE is written by setFlagL; only exactly 1 counts.
            return levelE == 1;
        }

        /**
         * The order must match ExtendedState(Parcel): X, Y, C, D, E, F, G, H, I, J, K, L. Any
         * mismatch shifts every later field when reading.
         */
        @Override
        public void writeToParcel(Parcel paramParcel, int paramInt)
        {
            paramParcel.writeInt(this.patternX);
            paramParcel.writeInt(this.patternY);
            paramParcel.writeInt(this.modeC);
            paramParcel.writeInt(this.levelD);
            paramParcel.writeInt(this.levelE);
            paramParcel.writeInt(this.levelF);
            paramParcel.writeInt(this.levelG);
            paramParcel.writeInt(this.modeH);
            paramParcel.writeInt(this.modeI);
            paramParcel.writeInt(this.modeJ);
            paramParcel.writeInt(this.modeK);
            paramParcel.writeInt(this.modeL);
        }

    }

}
