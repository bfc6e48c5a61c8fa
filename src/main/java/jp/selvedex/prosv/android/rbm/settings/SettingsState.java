/*
 * Mutable holder for settings values, the device and Myst2 settings objects, a settings file and
 * the DB path, with public fields read and written directly.
 */
package jp.selvedex.prosv.android.rbm.settings;

import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.settings.storage.SettingsFile;
import jp.selvedex.prosv.android.rbm.settings.storage2.DeviceSettings;
import jp.selvedex.prosv.android.rbm.settings.storage2.Myst2Settings;

public class SettingsState {

    public boolean loopEnabled = false;
    public boolean autoNextEnabled = false;
    public int beatSoundLevel = 0;
    public boolean visibleFlag = false;
    public int displayMode = 0;
    public boolean lockFlag = false;
    public int volumeIndex = 0;
    public int[] indexTable;
    public boolean pending = false;
    public boolean dirty = false;
    public DeviceSettings displaySettings = null;
    public Myst2Settings audioSettings = null;
    public SettingsFile extraSettings = null;
    public String dbPath = null;
    public int revision = 0;

    /**
     * The constructor overrides several field initializers, so a new instance has autoNextEnabled
     * true, beatSoundLevel, displayMode and revision at 1, and indexTable {1, 2, 3, 4}.
     */
    public SettingsState() {
        loopEnabled = false;
        autoNextEnabled = true;
        beatSoundLevel = 1;
        visibleFlag = false;
        displayMode = 1;
        lockFlag = false;
        volumeIndex = 0;
        indexTable = new int[4];
        for (int index = 0; index < indexTable.length; ++index) {
            indexTable[index] = index + 1;
        }
        pending = false;
        dirty = false;
        displaySettings = new DeviceSettings();
        audioSettings = new Myst2Settings();
        extraSettings = new SettingsFile();
        // Copied from BaseActivity once, at construction; this field is not updated when the root
        // path later changes.
        dbPath = BaseActivity.getDbRootPath();
        revision = 1;
    }
}
