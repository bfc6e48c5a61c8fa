/*
 * Holds process-wide state for an Android application: two static flags for foreground and
 * readiness, plus per-process settings kept both in a private SharedPreferences file and in a
 * SettingsState object. onCreate opens the preferences and loads the database root path before
 * loadSettings, because loadSettings builds the paths of three device settings files from it. Most
 * setters commit to preferences first and copy the value into memory only when the commit
 * succeeds. Getters fall back to fixed defaults while settings or its sub-objects are null.
 * Byte-array builders turn the in-memory values back into fixed-layout blocks, and save tasks are
 * started on new threads.
 */
package jp.selvedex.prosv.android.rekordbox;

import android.app.Application;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import app.system.SystemUtils;
import jp.selvedex.prosv.android.rbm.settings.SettingsState;
import jp.selvedex.prosv.android.rbm.settings.storage.SettingsFile;
import jp.selvedex.prosv.android.rbm.settings.storage2.ProfileHeaderReader;
import jp.selvedex.prosv.android.rbm.settings.storage2.SettingsLoader;
import jp.selvedex.prosv.android.rbm.storage.StorageHelper;

/**
 * Instance fields start at their declared defaults and are overwritten by the load methods in
 * onCreate. Setters that write into settings dereference it without a null check, so they rely on
 * loadSettings having created it.
 */
public class RbmApplication extends Application {

    /**
     * RBMがフォアグラウンドかを判断するflag
     */
    private static boolean inForeground = false;
    /**
     * 初期化待ちかを識別するflag
     */
    private static boolean ready = true;
    /**
     * SharedPreferencesオブジェクト
     */
    private SharedPreferences prefs = null;
    /**
     * DBのfilepathを格納する（USBのfilepath）
     */
    private String dbRootPath = null;
    /**
     * DBが破損しているかを判定するflag
     */
    private boolean dbBroken = false;
    /**
     * バックアップDBが破損しているかを判定するflag
     */
    private boolean dbBackupBroken = false;
    /**
     * 本体の設定値保存先
     */
    SettingsState settings = null;
    /**
     * アクティビティID保存用変数
     */
    private int activityId = 0;
    /**
    * 前回終了時の状態
    */
    private int lastActivityStatus = 0;
    /**
     * 機内モードを推奨にするか
     */
    private boolean recommendAirplaneMode = true;
    /**
     * CDJを検出しない状態でMENUを表示するか
     */
    private boolean noPioneerProductsDetected = false;
    /**
     * ロード導線のHINTポップウィンドウを表示するか
     */
    private boolean showHintPopWindow = true;
    /**
     * TelephonyManager
     */
    private TelephonyManager telephonyManager = null;

    /**
     * 初期化完了の状態にする。
     */
    public static void setReady() {
        // Ends the waiting state that setForeground began; isReady returns true from here until
        // the next setForeground call.
        ready = true;
    }

    /**
     * アプリがバックグラウンドからフォアグラウンドになる。
     * 初期化待ちの状態にする。
     */
    public static void setForeground() {
        // Coming to the foreground also marks the app as not ready, so callers polling isReady
        // wait until setReady is called again.
        inForeground = true;
        ready = false;
    }

    /**
     * Applicationがバックグランドの状態へ
     */
    public static void clearForeground() {
        // Only the foreground flag is cleared; ready keeps whatever value it had.
        inForeground = false;
    }

    /**
     * Applicationがフォアグランドの状態かを調べる
     * @return フォアグランドの状態ならtrue,それ以外の時はfalse
     */
    public static boolean isInForeground() {
        return inForeground;
    }

    /**
     * Applicationの初期化を判断する。
     * @return 初期化完了をtrue。それ以外の時はfalse
     */
    public static boolean isReady() {
        return ready;
    }

    /**
     * Applicationの初期化時に呼ばれる
     */
    @Override public void onCreate() {
        // prefs and the telephony service are obtained before any load method, since every load
        // method reads prefs.
        super.onCreate();
        prefs = getSharedPreferences("rekordbox_mobile_settings", MODE_PRIVATE);
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // This must precede loadSettings, which appends /PIONEER/... to getDbRootPath() to locate
        // MYSETTING.DAT, MYSETTING2.DAT and DEVSETTING.DAT.
        loadDbRootPath();   // DB-ACCESS前に保存先パスを読込
        loadDbBroken();
        loadDbBackupBroken();
        // loadSettings may itself call setters that commit to prefs (file values or defaults), so
        // it has to run after prefs is assigned.
        loadSettings();
        loadActivityId();
        loadLastActivityStatus();
        loadRecommendAirplaneMode();
        loadNoPioneerProductsDetected();
        loadShowHintPopWindow();

        SystemUtils.Logger.debug("rekordbox", "rekordbox onCreate() Called.");
    }

    @Override public void onLowMemory() {
        super.onLowMemory();
        // Only logs; no cached state is released here.
        SystemUtils.Logger.warn("rekordbox", "rekordbox onLowMemory() Called.");
    }

    @Override public void onTerminate() {
        super.onTerminate();
    }

    public boolean isHighlight() {
        boolean highlight;
        // The auto-cue flag that setMystAutoCue stores through setHighlight; false while settings
        // or displaySettings is null. getSettingsBlock32 writes it at position 26.
        if (settings != null && settings.displaySettings != null) {
            highlight = settings.displaySettings.isHighlight();
        } else {
            highlight = false;
        }
        return highlight;
    }

    public void setMyst2VinylSpeedAdjust(int mode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("MYST2_VINYL_SPEED_ADJUST", mode);
        // commit writes synchronously and returns false on failure, and settings is updated only
        // on success, so the in-memory value never runs ahead of the stored one. Every setter
        // below that writes prefs follows this commit-then-mirror order.
        if(editor.commit()){
            settings.audioSettings.setVinylSpeedAdjust(mode);
        }
    }
    
    public void setMystLanguage(int lang) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("MYST_LANGUAGE", lang);
        if(editor.commit()){
            // The language value lands in displaySettings' channel, which getChannel returns and
            // getSettingsBlock32 writes at position 4.
            settings.displaySettings.setChannel(lang);
        }
    }
    
    public void setBrowseRecentDay(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("BROWSE_RECENT_DAY", value);
        // Kept in settings.revision; getBrowseRecentDay reads it back and defaults to 1 while
        // settings is null, the same default loadSettings uses.
        if(editor.commit()){
            settings.revision = value;
        }
    }
    
    public int getBrowseRecentDay() {
        return (settings != null ? settings.revision : 1);
    }
    
    public boolean isLoadLock() {
        boolean isLock = false;
        if (settings != null) {
            // Load lock lives in settings.loopEnabled, filled from LOAD_LOCK in loadSettings and
            // changed by setLoadLock.
            isLock = settings.loopEnabled;
        }
        return isLock;
    }

    public void setTrackAnalysisMode(int soundlevel) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("TRACK_ANALYSIS_MODE", soundlevel);
        if(editor.commit()) {
            // beatSoundLevel is the in-memory copy of TRACK_ANALYSIS_MODE. loadSettings treats a
            // stored -1 as invalid and resets it to 1 through this setter.
            settings.beatSoundLevel = soundlevel;
        }
    }

    public int getTrackAnalysisMode() {
        return (settings != null ? settings.beatSoundLevel : 1);
    }

    public void setTrackAnalysis(boolean autonext) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("TRACK_ANALYSIS", autonext);
        if(editor.commit()) {
            // loadSettings defaults TRACK_ANALYSIS to true when the key is absent, whereas
            // isTrackAnalysis returns false while settings is null.
            settings.autoNextEnabled = autonext;
        }
    }

    public boolean isTrackAnalysis() {
        return (settings != null ? settings.autoNextEnabled : false);
    }

    public void setTrackAnalysisKey(boolean key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("TRACK_ANALYSIS_KEY", key);
        if(editor.commit()) {
            // TRACK_ANALYSIS_KEY maps to visibleFlag, which isTrackAnalysisKey reads back.
            settings.visibleFlag = key;
        }
    }

    public void setCopyTrackImport(boolean add) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("COPY_TRACK_IMPORT", add);
        if(editor.commit()) {
            // COPY_TRACK_IMPORT maps to settings.dirty, which isCopyTrackImport reads back.
            settings.dirty = add;
        }
    }

    public void setHotCueAutoLoadAll(boolean add) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("HOT_CUE_AUTO_LOAD_ALL", add);
        if(editor.commit()) {
            // HOT_CUE_AUTO_LOAD_ALL maps to settings.pending, which isPending reads back.
            settings.pending = add;
        }
    }

    public void setMetronome(int metronome) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("METRONOME", metronome);
        if(editor.commit()) {
            // METRONOME maps to volumeIndex. getMetronome falls back to 0, matching the
            // loadSettings default.
            settings.volumeIndex = metronome;
        }
    }

    public int getMetronome() {
        return (settings != null ? settings.volumeIndex : 0);
    }

    public void setCdjIndexes(int[] values) {
        SharedPreferences.Editor editor = prefs.edit();
        // values must hold at least four entries, or values[3] throws
        // ArrayIndexOutOfBoundsException. Only the first four are stored in prefs.
        editor.putInt("CDJ_INDEX_0", values[0]);
        editor.putInt("CDJ_INDEX_1", values[1]);
        editor.putInt("CDJ_INDEX_2", values[2]);
        editor.putInt("CDJ_INDEX_3", values[3]);
        if(editor.commit()) {
            // arraycopy copies values.length entries, so the whole array must fit in indexTable. A
            // failed commit leaves indexTable untouched.
            System.arraycopy(values, 0, settings.indexTable, 0, values.length);
        }
    }

    public int getCdjIndex(int index) {
        // With settings null the result is index plus one, e.g. index 2 gives 3. Otherwise index
        // must lie within indexTable.
        int value = (settings != null ? settings.indexTable[index] : index + 1);
        return value;
    }

    public int[] getCdjIndexes() {
        int[] cdjIndexes = new int[] { 1, 2, 3, 4 };
        if (settings != null) {
            // Returns settings.indexTable itself rather than a copy. Writing into the returned
            // array changes the live settings without touching prefs.
            cdjIndexes = settings.indexTable;
        }
        return cdjIndexes;
    }

    public int[] getDefaultCdjIndexes() {
        // This order {3, 1, 2, 4} differs from the {1, 2, 3, 4} that loadSettings and
        // getCdjIndexes use when nothing is stored. A new array is built on each call, so callers
        // may modify it.
        return new int[] { 3, 1, 2, 4 };
    }

    public int getDefaultCdjIndex(int index) {
        int[] defaultIndexes = getDefaultCdjIndexes();

        // index must be 0 to 3; e.g. index 0 returns 3 and index 1 returns 1.
        return defaultIndexes[index];
    }
    
    public void setTimeModeRemain(boolean remain) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("TIME_MODE_REMAIN", remain);
        if (editor.commit()) {
            // TIME_MODE_REMAIN maps to settings.lockFlag, which isTimeModeRemain reads back.
            settings.lockFlag = remain;
        }
    }

    public void setPreparePlayMode(int mode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("PREPARE_PLAY_MODE", mode);
        if (editor.commit()) {
            // PREPARE_PLAY_MODE maps to displayMode. getPreparePlayMode falls back to 1, the same
            // default loadSettings uses.
            settings.displayMode = mode;
        }
    }

    public void setLoadLock(boolean islock) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("LOAD_LOCK", islock);
        if (editor.commit()) {
            // Same key and field (LOAD_LOCK, loopEnabled) that loadSettings fills and isLoadLock
            // reads.
            settings.loopEnabled = islock;
        }
    }

    public boolean isTrackAnalysisKey() {
        boolean isKey = false;
        if (settings != null) {
            isKey = settings.visibleFlag;
        }
        return isKey;
    }

    public boolean isCopyTrackImport() {
        boolean isImport = false;
        if (settings != null) {
            isImport = settings.dirty;
        }
        return isImport;
    }

    public boolean isPending() {
        boolean ispending = false;
        if (settings != null) {
            ispending= settings.pending;
        }
        return ispending;
    }

    public boolean isTimeModeRemain() {
        boolean isRemain = false;
        if (settings != null) {
            isRemain = settings.lockFlag;
        }
        return isRemain;
    }

    public int getPreparePlayMode() {
        int paraPlay = 1;
        if (settings != null) {
            paraPlay = settings.displayMode;
        }
        return paraPlay;
    }

    public SettingsState getSettings() {
        // Null until loadSettings has run inside onCreate.
        return settings;
    }

    public String getDbRootPath() {
        return dbRootPath;
    }

    public boolean setDbRootPath(String path) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("DB_ROOT_PATH_KEY", path);
        boolean result = editor.commit();
        if(result) {
            // dbRootPath changes only when the commit succeeds. After a failed write the log line
            // shows the old path, and the caller learns of the failure from the returned flag.
            dbRootPath = path;
        }
        SystemUtils.Logger.debug("saveDbRootPath:" + dbRootPath);
        return result;
    }

    public void loadDbRootPath() {
        // When DB_ROOT_PATH_KEY was never saved, the external storage path from StorageHelper is
        // used; that default is not written back to prefs.
        dbRootPath = prefs.getString("DB_ROOT_PATH_KEY", StorageHelper.getExternalStoragePath(this));
        SystemUtils.Logger.debug("loadDbRootPath:" + dbRootPath);
    }

    public boolean isDbBroken() {
        return dbBroken;
    }

    public void setDbBroken(boolean broken) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("DB_BROKEN_KEY", broken);
        // The flag survives restarts: loadDbBroken reads the same DB_BROKEN_KEY in onCreate and
        // defaults to false.
        if(editor.commit()){
            dbBroken = broken;
        }
    }

    public void loadDbBroken() {
        dbBroken = prefs.getBoolean("DB_BROKEN_KEY", false);
    }

    public boolean isDbBackupBroken() {
        return dbBackupBroken;
    }

    public void setDbBackupBroken(boolean broken) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("DB_BACKUP_BROKEN_KEY",broken);
        // Persisted under DB_BACKUP_BROKEN_KEY, which loadDbBackupBroken reads in onCreate with a
        // default of false.
        if(editor.commit()){
            dbBackupBroken = broken;
        }
    }

    public void loadDbBackupBroken() {
        dbBackupBroken = prefs.getBoolean("DB_BACKUP_BROKEN_KEY", false);
    }

    public TelephonyManager getTelephonyManager() {
        // Null until onCreate assigns it from getSystemService.
        return telephonyManager;
    }

    /**
     * 本体の設定値読み込み
     */
    public void loadSettings() {
        // 本体の設定値保持用変数の生成
        settings = new SettingsState();
        // 機能関連
        settings.loopEnabled = prefs.getBoolean("LOAD_LOCK", false);
        // Each key is read with its first-run default. TRACK_ANALYSIS defaults to true here,
        // unlike the false that isTrackAnalysis returns while settings is null.
        settings.autoNextEnabled = prefs.getBoolean("TRACK_ANALYSIS", true);
        settings.beatSoundLevel = prefs.getInt("TRACK_ANALYSIS_MODE", 1);
        // A stored level of -1 is repaired by switching analysis off and setting the level to 1.
        // Both setters commit, so the repair persists. settings already exists at this point,
        // which those setters need.
        if(settings.beatSoundLevel == -1) {
            // デフォルト項目にない値を設定していた時の
            // 対応を行う。いったん有効OFF、Level-1に設定
            setTrackAnalysis(false);
            setTrackAnalysisMode(1);
        }
        settings.visibleFlag = prefs.getBoolean("TRACK_ANALYSIS_KEY", false);
        // プレイ関連
        settings.displayMode = prefs.getInt("PREPARE_PLAY_MODE", 1);
        settings.lockFlag = prefs.getBoolean("TIME_MODE_REMAIN", false);
        settings.volumeIndex = prefs.getInt("METRONOME", 0);
        // プレイ関連(CDJと本体の対応関係)
        settings.indexTable[0] = prefs.getInt("CDJ_INDEX_0", 1);
        // The CDJ table defaults to 1, 2, 3, 4 for slots 0 to 3, so indexTable must have at least
        // four slots.
        settings.indexTable[1] = prefs.getInt("CDJ_INDEX_1", 2);
        settings.indexTable[2] = prefs.getInt("CDJ_INDEX_2", 3);
        settings.indexTable[3] = prefs.getInt("CDJ_INDEX_3", 4);
        // コントロール関連
        settings.pending = prefs.getBoolean("HOT_CUE_AUTO_LOAD_ALL", false);
        // ライブラリー関連
        settings.dirty = prefs.getBoolean("COPY_TRACK_IMPORT", false);
        // 本体の設定読み込み開始
        ProfileHeaderReader mystSettings = new ProfileHeaderReader();
        // If MYSETTING.DAT loads, only the positions its flags mark are applied. Otherwise
        // setDefaultMystSettings resets every MYSETTING value. Both paths commit to prefs,
        // overwriting the values that were stored before.
        if (mystSettings.load(getDbRootPath() + "/PIONEER/MYSETTING.DAT")) {
            applyMystFlags(mystSettings.getFlags(), mystSettings.getLevels());
        } else {
            setDefaultMystSettings();
        }
        SettingsLoader myst2Settings;
        // MYSETTING2.DAT is read only when the first reader reports a supported version. Because
        // && short-circuits, no second loader is built otherwise, and the MYSETTING2 defaults are
        // applied instead.
        if (mystSettings.isVersionSupported()
                && (myst2Settings = new SettingsLoader()).load(getDbRootPath() + "/PIONEER/MYSETTING2.DAT")) {
            applyFlags(myst2Settings.getFlags(), myst2Settings.getValues());
        } else {
            setDefaultMyst2Settings();
        }
        // The fully qualified name tells this loader apart from the storage2 SettingsLoader
        // imported above. If DEVSETTING.DAT fails to load, the five device defaults are applied.
        jp.selvedex.prosv.android.rbm.settings.storage.SettingsLoader devSettings = new jp.selvedex.prosv.android.rbm.settings.storage.SettingsLoader();
        if (devSettings.load(getDbRootPath() + "/PIONEER/DEVSETTING.DAT")) {
            applyDevSettings(devSettings.getValues());
        } else {
            setDefaultDevSettings();
        }
        // コントロール関連
        settings.revision = prefs.getInt("BROWSE_RECENT_DAY", 1);
    }

    public  void applyDevSettings(int[] values) {
        if (values == null) {
            return;
        }

        // Position i of values selects the setting: 0 flag one (kept in memory only), then 1 to 4
        // for wave display style, waveform color, cue/loop list display and key category style.
        // Later positions are logged and ignored. A shorter array leaves the remaining settings as
        // they were.
        for (int index = 0; index < values.length; ++index) {
            SystemUtils.Logger.debug("rekordbox", "saveDevStByCdj index:" + String.valueOf(index) + " data:" + String.valueOf(values[index]));
            switch(index) {
            case 0:
                applyDevstFlagOne(values[index]);
                break;
            case 1:
                setDevstWaveDispStyle(values[index]);
                break;
            case 2:
                setDevstWaveFormColor(values[index]);
                break;
            case 3:
                setDevstCueLoopListDispOn(values[index]);
                break;
            case 4:
                setDevstKeyCategoryDispStyle(values[index]);
            default:
                break;
            }
        }
    }

    public void applyDevstFlagOne(int value) {
        // Unlike the other device setters, this one writes no preference. Flag one lives only in
        // memory and is set again only by applyDevSettings or setDefaultDevSettings.
        settings.extraSettings.setFlagOne(value);
    }

    public void setDevstWaveDispStyle(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("DEVST_WAVE_DISP_STYLE", value);
        if(editor.commit()){
            // getFlagTwo reads this value back, and getSettingsFileBytes writes it at position 1.
            settings.extraSettings.setFlagTwo(value);
        }
    }

    public void setDevstWaveFormColor(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("DEVST_WAVE_FORM_COLOR", value);
        if(editor.commit()){
            // getFlagThree reads this value back, and getSettingsFileBytes writes it at position
            // 2.
            settings.extraSettings.setFlagThree(value);
        }
    }

    public void setDevstCueLoopListDispOn(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("DEVST_CUE_LOOP_LIST_DISP_ON", value);
        if(editor.commit()){
            // getFlagFour reads this value back, and getSettingsFileBytes writes it at position 3.
            settings.extraSettings.setFlagFour(value);
        }
    }

    public void setDevstKeyCategoryDispStyle(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("DEVST_KEY_CATEGORY_DISP_STYLE", value);
        if(editor.commit()){
            // getFlagFive reads this value back, and getSettingsFileBytes writes it at position 4.
            settings.extraSettings.setFlagFive(value);
        }
    }

    public void setDefaultDevSettings() {
        // All five device settings default to 1. The four prefs-backed ones are committed; flag
        // one is set only in memory.
        applyDevstFlagOne(1);
        setDevstWaveDispStyle(1);
        setDevstWaveFormColor(1);
        setDevstCueLoopListDispOn(1);
        setDevstKeyCategoryDispStyle(1);
    }

    public  void applyFlags(boolean[] flags, int[] values) {
        // If either array is null, nothing is applied. flags drives the loop, so values must be at
        // least as long as flags wherever a flag is true.
        if ((flags == null) || (values == null)) {
            return;
        }

        for (int i = 0; i < flags.length; i++) {
            // Only positions whose flag is true are applied. For example, flags {false, true} with
            // values {5, 2} changes only the jog display mode, to 2. Positions past 3 are ignored.
            if (flags[i]) {
                switch(i) {
                case 0:
                    setMyst2VinylSpeedAdjust(values[i]);
                    break;
                case 1:
                    setMyst2JogDisplayMode(values[i]);
                    break;
                case 2:
                    setMyst2PadButtonBrightness(values[i]);
                    break;
                case 3:
                    setMyst2JogLcdBrightness(values[i]);
                    break;
                default:
                    break;
                }
            }
        }
    }

    public void setMyst2JogDisplayMode(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("MYST2_JOG_DISPLAY_MODE", value);
        if(editor.commit()){
            // Held in audioSettings. getPhaseMeterStyle reads it, and getMystSettingsBytes writes
            // it at position 1.
            settings.audioSettings.setJogDisplayMode(value);
        }
    }

    public void setMyst2PadButtonBrightness(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("MYST2_PAD_BUTTON_BRIGHTNESS", value);
        if(editor.commit()){
            // Held in audioSettings. getMystTempoRange reads it, and getMystSettingsBytes writes
            // it at position 2.
            settings.audioSettings.setPadButtonBrightness(value);
        }
    }

    public void setMyst2JogLcdBrightness(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("MYST2_JOG_LCD_BRIGHTNESS", value);
        if(editor.commit()){
            // Held in audioSettings. getQuantizeBeatValue reads it, and getMystSettingsBytes
            // writes it at position 3.
            settings.audioSettings.setLcdBrightness(value);
        }
    }

    public void setDefaultMyst2Settings() {
        // MYSETTING2 defaults are vinyl speed adjust 1, jog display mode 0, pad button brightness
        // 3 and jog LCD brightness 3, each committed to prefs.
        setMyst2VinylSpeedAdjust(1);
        setMyst2JogDisplayMode(0);
        setMyst2PadButtonBrightness(3);
        setMyst2JogLcdBrightness(3);
    }

    public void applyMystFlags(boolean[] flags, int[] values) {
        // Same null rule as applyFlags. Case numbers follow the layout getSettingsBlock32 writes,
        // so a value read here comes back at the same index; e.g. values[4] goes to
        // setMystLanguage and returns as getChannel at byte 4.
        if ((flags == null) || (values == null)) {
            return;
        }

        for (int index = 0; index < flags.length; index++) {
            // Boolean settings are true only for the exact value 1, so 0, 2 and -1 all give false.
            // Positions 5, 9 to 11, 19, 20, 22, 23 and anything past 29 are skipped even when
            // flagged.
            if (flags[index]) {
                switch(index) {
                case 0:
                    setMystOnAirFunc(values[index] == 1);

                    break;
                case 1:
                    setMystLcdBrightness(values[index]);

                    break;
                case 2:
                    setMystQuantize(values[index] == 1);

                    break;
                case 3:
                    setMystAutoCueLevel(values[index]);

                    break;
                case 4:
                    setMystLanguage(values[index]);

                    break;
                case 6:
                    setMystJogBrightness(values[index]);

                    break;
                case 7:
                    setMystJogFlashing(values[index] == 1);

                    break;
                case 8:
                    setMystSlipBlink(values[index] == 1);

                    break;
                case 12:
                    setMystDiscSlotBrightness(values[index]);

                    break;
                case 13:
                    setMystEjectLoadLock(values[index] == 1);

                    break;
                case 14:
                    setMystSync(values[index] == 1);

                    break;
                case 15:
                    setMystPlayMode(values[index]);

                    break;
                case 16:
                    setQuantizeBeatValue(values[index]);

                    break;
                case 17:
                    setMystHotcueAutoload(values[index]);

                    break;
                case 18:
                    setMystHotcueRecColor(values[index] == 1);

                    break;
                case 21:
                    setMystNeedleLockOn(values[index]);

                    break;
                case 24:
                    setMystTimeModeRemain(values[index]);

                    break;
                case 25:
                    setMystJogMode(values[index]);

                    break;
                case 26:
                    setMystAutoCue(values[index] == 1);

                    break;
                case 27:
                    setMystMasterTempo(values[index] == 1);

                    break;
                case 28:
                    setMystTempoRange(values[index]);

                    break;
                case 29:
                    setPhaseMeterStyle(values[index]);

                    break;
                default:

                    break;
                }
            }
        }
    }

    public void setMystQuantize(boolean lock) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("MYST_QUANTIZE", lock);
        if(editor.commit()) {
            // Stored as displaySettings' verbose flag, which isVerbose reads and
            // getSettingsBlock32 writes at position 2.
            settings.displaySettings.setVerbose(lock);
        }
    }

    public void setMystAutoCueLevel(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("MYST_AUTO_CUE_LEVEL", value);
        if(editor.commit()) {
            // Stored as displaySettings' level, which getLevel reads; block position 3.
            settings.displaySettings.setLevel(value);
        }
    }

    public void setMystNeedleLockOn(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("MYST_NEEDLE_LOCK_ON", value);
        if(editor.commit()) {
            // Stored as displaySettings' mode, which getMode reads; block position 21.
            settings.displaySettings.setMode(value);
        }
    }

    public void setMystDiscSlotBrightness(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("MYST_DISC_SLOT_BRIGHTNESS", value);
        if(editor.commit()) {
            // Stored as displaySettings' width, which getWidth reads; block position 12.
            settings.displaySettings.setWidth(value);
        }
    }

    public void setMystEjectLoadLock(boolean ejectLock) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("MYST_EJECT_LOAD_LOCK", ejectLock);
        if(editor.commit()) {
            // Stored as displaySettings' sharing flag, which isSharing reads; block position 13.
            settings.displaySettings.setSharing(ejectLock);
        }
    }

    public void setMystLcdBrightness(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("MYST_LCD_BRIGHTNESS", value);
        if(editor.commit()) {
            // Stored as displaySettings' retry count, which getRetryCount reads; block position 1.
            settings.displaySettings.setRetryCount(value);
        }
    }

    public void setMystPlayMode(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("MYST_PLAY_MODE", value);
        if(editor.commit()) {
            // Stored as displaySettings' offset, which getOffset reads; block position 15.
            settings.displaySettings.setOffset(value);
        }
    }

    public void setMystAutoCue(boolean lock) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("MYST_AUTO_CUE", lock);
        if(editor.commit()) {
            // Stored as displaySettings' highlight flag, which isHighlight reads; block position
            // 26.
            settings.displaySettings.setHighlight(lock);
        }
    }

    public void setMystJogFlashing(boolean tips) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("MYST_JOG_FLASHING", tips);
        if(editor.commit()) {
            // Stored as displaySettings' show-tips flag; block position 7.
            settings.displaySettings.setShowTips(tips);
        }
    }

    public void setMystSync(boolean debugMode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("MYST_SYNC", debugMode);
        if(editor.commit()) {
            // Stored as displaySettings' debug flag; block position 14.
            settings.displaySettings.setDebug(debugMode);
        }
    }

    public void setMystJogMode(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("MYST_JOG_MODE", value);
        if(editor.commit()) {
            // Stored as displaySettings' gain; block position 25.
            settings.displaySettings.setGain(value);
        }
    }

    public void setMystJogBrightness(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("MYST_JOG_BRIGHTNESS", value);
        if(editor.commit()) {
            // Stored as displaySettings' slot; block position 6.
            settings.displaySettings.setSlot(value);
        }
    }

    public void setMystTempoRange(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("MYST_TEMPO_RANGE", value);
        if(editor.commit()) {
            // Stored as displaySettings' priority, which getPriority reads; block position 28.
            settings.displaySettings.setPriority(value);
        }
    }

    public void setMystOnAirFunc(boolean debug) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("MYST_ON_AIR_FUNC", debug);
        if (editor.commit()) {
            // Stored as displaySettings' enabled flag; block position 0.
            settings.displaySettings.setEnabled(debug);
        }
    }

    public void setMystHotcueRecColor(boolean debug) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("MYST_HOTCUE_REC_COLOR", debug);
        if (editor.commit()) {
            // Stored as displaySettings' active flag; block position 18.
            settings.displaySettings.setActive(debug);
        }
    }

    public void setMystHotcueAutoload(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("MYST_HOTCUE_AUTOLOAD", value);
        if (editor.commit()) {
            // Stored as displaySettings' depth; block position 17.
            settings.displaySettings.setDepth(value);
        }
    }

    public void setMystSlipBlink(boolean debug) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("MYST_SLIP_BLINK", debug);
        if (editor.commit()) {
            // Stored as displaySettings' locked flag; block position 8.
            settings.displaySettings.setLocked(debug);
        }
    }

    public void setMystMasterTempo(boolean debug) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("MYST_MASTER_TEMPO", debug);
        if (editor.commit()) {
            // Stored as displaySettings' muted flag; block position 27.
            settings.displaySettings.setMuted(debug);
        }
    }

    public void setMystTimeModeRemain(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("MYST_TIME_MODE_REMAIN", value);
        if (editor.commit()) {
            // Stored as displaySettings' scale, which getScale reads; block position 24.
            settings.displaySettings.setScale(value);
        }
    }

    public int getMystTempoRange() {
        int range = 3;
        if (settings != null && settings.audioSettings != null) {
            // The value comes from audioSettings' pad button brightness, set by
            // setMyst2PadButtonBrightness. The value setMystTempoRange stores is read by
            // getPriority instead. The default of 3 matches setDefaultMyst2Settings.
            range = settings.audioSettings.getPadButtonBrightness();
        }
        return range;
    }

    public int getMystTimeModeRemain() {
        int timeModeRemain = 1;
        if (settings != null && settings.audioSettings != null) {
            // The value comes from audioSettings' vinyl speed adjust, set by
            // setMyst2VinylSpeedAdjust, with a default of 1. getMystSettingsBytes writes it at
            // position 0.
            timeModeRemain = settings.audioSettings.getVinylSpeedAdjust();
        }
        return timeModeRemain;
    }

    public int getOffset() {
        // Every displaySettings getter falls back to the same value setDefaultMystSettings commits
        // (0 here for play mode). The output is therefore the same whether settings is missing or
        // freshly defaulted.
        int offset = 0;
        if (settings != null && settings.displaySettings != null) {
            offset = settings.displaySettings.getOffset();
        }
        return offset;
    }

    public int getChannel() {
        int channel = 1;
        if (settings != null && settings.displaySettings != null) {
            channel = settings.displaySettings.getChannel();
        }
        return channel;
    }

    public int getRetryCount() {
        int retryCount = 3;
        if (settings != null && settings.displaySettings != null) {
            retryCount = settings.displaySettings.getRetryCount();
        }
        return retryCount;
    }

    public int getSlot() {
        int slot = 2;
        if (settings != null && settings.displaySettings != null) {
            slot = settings.displaySettings.getSlot();
        }
        return slot;
    }

    public int getGain() {
        int gain = 0;
        if (settings != null && settings.displaySettings != null) {
            gain = settings.displaySettings.getGain();
        }
        return gain;
    }

    public int getPriority() {
        int priority = 1;
        if (settings != null && settings.displaySettings != null) {
            priority = settings.displaySettings.getPriority();
        }
        return priority;
    }

    public int getScale() {
        int scale = 1;
        if (settings != null && settings.displaySettings != null) {
            scale = settings.displaySettings.getScale();
        }
        return scale;
    }

    public int getWidth() {
        int width = 2;
        if (settings != null && settings.displaySettings != null) {
            width = settings.displaySettings.getWidth();
        }
        return width;
    }

    public int getDelay() {
        int delay = 0;
        if (settings != null && settings.displaySettings != null) {
            delay = settings.displaySettings.getDelay();
        }
        return delay;
    }

    public int getDepth() {
        int depth = 2;
        if (settings != null && settings.displaySettings != null) {
            depth = settings.displaySettings.getDepth();
        }
        return depth;
    }

    public int getMode() {
        int mode = 1;
        if (settings != null && settings.displaySettings != null) {
            mode = settings.displaySettings.getMode();
        }
        return mode;
    }

    public int getIndex() {
        int index = 0;
        if (settings != null && settings.displaySettings != null) {
            index = settings.displaySettings.getIndex();
        }
        return index;
    }

    public boolean isMuted() {
        boolean muted = false;
        if (settings != null && settings.displaySettings != null) {
            muted = settings.displaySettings.isMuted();
        }
        return muted;
    }

    public boolean isSharing() {
        boolean sharing = false;
        if (settings != null && settings.displaySettings != null) {
            sharing = settings.displaySettings.isSharing();
        }
        return sharing;
    }

    public boolean isDebug() {
        boolean debug = false;
        if (settings != null && settings.displaySettings != null) {
            debug = settings.displaySettings.isDebug();
        }
        return debug;
    }

    public boolean isLocked() {
        boolean locked = true;
        if (settings != null && settings.displaySettings != null) {
            locked = settings.displaySettings.isLocked();
        }
        return locked;
    }

    public boolean isEnabled() {
        boolean enabled = true;
        if (settings != null && settings.displaySettings != null) {
            enabled = settings.displaySettings.isEnabled();
        }
        return enabled;
    }

    public boolean isActive() {
        boolean active = false;
        if (settings != null && settings.displaySettings != null) {
            active = settings.displaySettings.isActive();
        }
        return active;
    }

    public boolean isShowTips() {
        boolean showTips = true;
        if (settings != null && settings.displaySettings != null) {
            showTips = settings.displaySettings.isShowTips();
        }
        return showTips;
    }

    public boolean isVerbose() {
        boolean verbose = true;
        if (settings != null && settings.displaySettings != null) {
            verbose = settings.displaySettings.isVerbose();
        }
        return verbose;
    }

    public byte[] getSettingsBlock32() {
        // Thirty-two bytes, one slot per MYSETTING position that applyMystFlags reads. Booleans
        // become 0x01 or 0x00, and ints are cut to their low eight bits by the byte cast, so 300
        // is stored as 44.
        byte[] bytes = new byte[32];
        for (int i = 0; i < bytes.length; ++i) {
            switch(i) {
            case 0:
                bytes[i] = (byte)(isEnabled() ? 0x01 : 0x00);
                break;
            case 1:
                bytes[i] = (byte) getRetryCount();
                break;
            case 2:
                bytes[i] = (byte)(isVerbose() ? 0x01 : 0x00);
                break;
            case 3:
                bytes[i] = (byte) getLevel();
                break;
            case 4:
                bytes[i] = (byte) getChannel();
                break;
            case 5:
                // Position 5 is always zero, and getSettingsBlock32Mask marks it false.
                bytes[i] = (byte)0x00;
                break;
            case 6:
                bytes[i] = (byte) getSlot();
                break;
            case 7:
                bytes[i] = (byte)(isShowTips() ? 0x01 : 0x00);
                break;
            case 8:
                bytes[i] = (byte)(isLocked() ? 0x01 : 0x00);
                break;
            case 12:
                bytes[i] = (byte) getWidth();
                break;
            case 13:
                bytes[i] = (byte)(isSharing() ? 0x01 : 0x00);
                break;
            case 14:
                bytes[i] = (byte)(isDebug() ? 0x01 : 0x00);
                break;
            case 15:
                bytes[i] = (byte) getOffset();
                break;
            case 16:
                bytes[i] = (byte) getDelay();
                break;
            case 17:
                bytes[i] = (byte) getDepth();
                break;
            case 18:
                bytes[i] = (byte)(isActive() ? 0x01 : 0x00);
                break;
            case 21:
                bytes[i] = (byte) getMode();
                break;
            case 24:
                bytes[i] = (byte) getScale();
                break;
            case 25:
                bytes[i] = (byte) getGain();
                break;
            case 26:
                bytes[i] = (byte)(isHighlight() ? 0x01 : 0x00);
                break;
            case 27:
                bytes[i] = (byte)(isMuted() ? 0x01 : 0x00);
                break;
            case 28:
                bytes[i] = (byte) getPriority();
                break;
            case 29:
                bytes[i] = (byte) getIndex();
                break;
            case 9:
            case 10:
            case 11:
            case 19:
            case 20:
            case 22:
            case 23:
            case 30:
            case 31:
                bytes[i] = (byte)0x00;
                break;
            default:
                bytes[i] = (byte)0x00;
                break;
            }
        }

        return bytes;
    }

    public boolean[] getSettingsBlock32Mask() {
        // The mask is true exactly where getSettingsBlock32 writes a setting: 22 positions (0 to
        // 4, 6 to 8, 12 to 18, 21, 24 to 29). It has to change together with that method and
        // applyMystFlags.
        boolean[] flags = new boolean[32];
        for (int i = 0; i < flags.length; ++i) {
            switch(i) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 21:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
                flags[i] = true;
                break;
            case 5:
            case 9:
            case 10:
            case 11:
            case 19:
            case 20:
            case 22:
            case 23:
            case 30:
            case 31:
                flags[i] = false;
                break;
            default:
                flags[i] = false;
                break;
            }
        }
        return flags;
    }

    public int getFlagOne() {
        // The device flag getters default to 1, the value setDefaultDevSettings applies.
        int flagOne = 1;
        if (settings != null && settings.extraSettings != null) {
            flagOne = settings.extraSettings.getFlagOne();
        }
        return flagOne;
    }

    public int getFlagTwo() {
        int flagTwo = 1;
        if (settings != null && settings.extraSettings != null) {
            flagTwo = settings.extraSettings.getFlagTwo();
        }
        return flagTwo;
    }

    public int getFlagThree() {
        int flagThree = 1;
        if (settings != null && settings.extraSettings != null) {
            flagThree = settings.extraSettings.getFlagThree();
        }
        return flagThree;
    }

    public int getFlagFour() {
        int flagFour = 1;
        if (settings != null && settings.extraSettings != null) {
            flagFour = settings.extraSettings.getFlagFour();
        }
        return flagFour;
    }

    public int getFlagFive() {
        int flagFive = 1;
        if (settings != null && settings.extraSettings != null) {
            flagFive = settings.extraSettings.getFlagFive();
        }
        return flagFive;
    }

    public byte[] getSettingsFileBytes() {
        // Fifteen bytes in device-setting order. Positions 0 to 4 hold flags one to five, each cut
        // to a byte. Positions 5 to 14 are never assigned in the loop, so they stay zero.
        byte[] bytes = new byte[15];
        SettingsFile.zeroBytes(bytes);

        for (int i = 0; i < bytes.length; ++i) {
            switch(i) {
            case 0:
                bytes[i] = (byte) getFlagOne();

                break;
            case 1:
                bytes[i] = (byte) getFlagTwo();

                break;
            case 2:
                bytes[i] = (byte) getFlagThree();

                break;
            case 3:
                bytes[i] = (byte) getFlagFour();

                break;
            case 4:
                bytes[i] = (byte) getFlagFive();

                break;
            default:

                break;
            }
        }

        return bytes;
    }

    public int getLevel() {
        // The auto-cue level, defaulting to 4 as in setDefaultMystSettings; getSettingsBlock32
        // writes it at position 3.
        int level = 4;
        if (settings != null && settings.displaySettings != null) {
            level = settings.displaySettings.getLevel();
        }
        return level;
    }

    public boolean[] getMystSettingsMask() {
        boolean flag;
        // Forty entries with only 0 to 3 true, matching the four positions that
        // getMystSettingsBytes fills and applyFlags reads.
        boolean[] mask = new boolean[40];

        for (int i = 0; i < mask.length; i++) {
            flag = false;
            switch(i) {
            case 0:
            case 1:
            case 2:
            case 3:
                flag = true;
                break;

            default:
                break;
            }
            mask[i] = flag;
        }
        return mask;
    }

    /**
     * Forty bytes, the MYSETTING2 block. Only positions 0-3 carry values: vinyl speed adjust, jog
     * display mode, pad button brightness and jog LCD brightness, the positions applyFlags sets.
     * Every other position is zero and masked out by getMystSettingsMask.
     */
    public byte[] getMystSettingsBytes() {
        byte[] bytes = new byte[40];
        for (int i = 0; i < bytes.length; i++) {
            switch(i) {
            case 0:
                bytes[i] = (byte) getMystTimeModeRemain();
                break;
            case 1:
                bytes[i] = (byte) getPhaseMeterStyle();
                break;
            case 2:
                bytes[i] = (byte) getMystTempoRange();
                break;
            case 3:
                bytes[i] = (byte) getQuantizeBeatValue();
                break;
            default:
                bytes[i] = 0;
                break;
            }
        }
        return bytes;
    }

    public void setDefaultMystSettings() {
        // Each of the 22 setters that applyMystFlags can reach is called once, and each commits to
        // prefs. A single failed commit therefore leaves only that value at its previous in-memory
        // state.
        setMystOnAirFunc(true);

        setMystLcdBrightness(3);
        setQuantizeBeatValue(0);
        setMystHotcueAutoload(2);
        setMystHotcueRecColor(false);
        setMystNeedleLockOn(1);
        setMystQuantize(true);
        setMystAutoCueLevel(4);
        setMystLanguage(1);
        setMystJogBrightness(2);
        setMystJogFlashing(true);
        setMystSlipBlink(true);
        setMystDiscSlotBrightness(2);

        setMystEjectLoadLock(false);
        setMystSync(false);

        setMystPlayMode(0);
        setMystTimeModeRemain(1);
        setMystJogMode(0);
        setMystAutoCue(false);
        setMystMasterTempo(false);
        setMystTempoRange(1);
        setPhaseMeterStyle(0);
    }

    public int getQuantizeBeatValue() {
        int quantizeBeatValue = 3;
        if (settings != null && settings.audioSettings != null) {
            // The value comes from audioSettings' jog LCD brightness, with a default of 3. The
            // value setQuantizeBeatValue stores goes to displaySettings' delay, which getDelay
            // reads.
            quantizeBeatValue = settings.audioSettings.getJogLcdBrightness();
        }
        return quantizeBeatValue;
    }

    public void setQuantizeBeatValue(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("MYST_QUANTIZE_BEAT_VALUE", value);
        if(editor.commit()) {
            // Read back through getDelay and written at block position 16.
            settings.displaySettings.setDelay(value);
        }
    }

    /**
     * 設定値の保存を別スレッドで開始
     */
    public void startMySettingSaveTask() {
        // Each call creates and starts a new thread, hands it this Application and returns at once
        // without joining it.
        Thread proc = new Thread(new MySettingSaveTask(this));
        proc.start();
    }
    public void startDevSettingSaveTask() {
        // Same start-and-return pattern, with DevSettingSaveTask.
        Thread proc = new Thread(new DevSettingSaveTask(this));
        proc.start();
    }
    public void startMySetting2SaveTask() {
        // Same start-and-return pattern, with MySetting2SaveTask.
        Thread proc = new Thread(new MySetting2SaveTask(this));
        proc.start();
    }
    public void loadActivityId(){
        // 0 when no activity id was ever committed.
        activityId = prefs.getInt("RBM_ACTIVITY_ID", 0);
    }
    public void setActivityId(int activityId){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("RBM_ACTIVITY_ID", activityId);
        if(editor.commit()){
            this.activityId = activityId;
        }
    }
    public int getActivityId(){
        return activityId;
    }
    public void loadLastActivityStatus(){
        // 0 when no status was ever committed.
        lastActivityStatus = prefs.getInt("RBM_LAST_ACTIVITY_STATUS", 0);
    }
    public void setLastActivityStatus(int status){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("RBM_LAST_ACTIVITY_STATUS", status);
        if(editor.commit()){
            this.lastActivityStatus = status;
        }
    }
    public int getLastActivityStatus(){
        return lastActivityStatus;
    }
    public void loadRecommendAirplaneMode() {
        // Defaults to true, the same as the field's initial value, when the key was never written.
        recommendAirplaneMode = prefs.getBoolean("notify_recommend_airplane_mode", true);
    }
    public void setRecommendAirplaneMode(boolean enabled){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("notify_recommend_airplane_mode", enabled);
        if(editor.commit()){
            this.recommendAirplaneMode = enabled;
        }
    }
    public boolean isRecommendAirplaneMode(){
        return recommendAirplaneMode;
    }
    public void loadNoPioneerProductsDetected(){
        // Defaults to false, the same as the field's initial value, when the key was never
        // written.
        noPioneerProductsDetected = prefs.getBoolean("notify_no_pioneer_products_detected", false);
    }
    public void setNoPioneerProductsDetected(boolean enabled){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("notify_no_pioneer_products_detected", enabled);
        if(editor.commit()){
            this.noPioneerProductsDetected = enabled;
        }
    }
    public boolean isNoPioneerProductsDetected(){
        return noPioneerProductsDetected;
    }
    public void setPhaseMeterStyle(int value){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("MYST_PHASE_METER_STYLE", value);
        if(editor.commit()) {
            // Stored as displaySettings' index (block position 29). getPhaseMeterStyle reads
            // audioSettings' jog display mode instead.
            settings.displaySettings.setIndex(value);
        }
    }
    public int getPhaseMeterStyle(){
        int phaseMeterStyle = 0;
        if (settings != null && settings.audioSettings != null) {
            // The default of 0 matches the jog display mode in setDefaultMyst2Settings.
            phaseMeterStyle = settings.audioSettings.getJogDisplayMode();
        }
        return phaseMeterStyle;
    }
    public boolean isShowHintPopWindow() {
        return showHintPopWindow;
    }

    public void setShowHintPopWindow(boolean isShowHintPopWindow){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("load_show_hint_pop_window", isShowHintPopWindow);
        if(editor.commit()){
            this.showHintPopWindow = isShowHintPopWindow;
        }
    }

    public void loadShowHintPopWindow() {
        // Defaults to true when the key was never written.
        showHintPopWindow = prefs.getBoolean("load_show_hint_pop_window", true);
    }

}
