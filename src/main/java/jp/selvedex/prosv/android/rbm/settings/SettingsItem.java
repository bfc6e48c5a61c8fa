/*
 * Holds one row of the settings list: its id, type, order, two texts, an integer value and two
 * groups of flag bits. Disabled and selected bits are kept apart and merged after every change, so
 * getFlags always returns their OR.
 */
package jp.selvedex.prosv.android.rbm.settings;

public class SettingsItem {

    public int id = -1;
    public int type = -1;
    public String title = "";

    public int order = -1;
    public String subtitle = "";

    public int value = 0;
    /**
     * Derived field, rebuilt by updateFlags and never set on its own.
     */
    private int flags = 0;
    private int disabledFlags = 0;
    private int selectedFlags = 0;

    public SettingsItem(int id) {
        this.id = id;
    }

    public SettingsItem(int order, String title, int value, int disabledFlags) {
        this.order = order;
        this.title = title;
        this.value = value;
        setFlags(disabledFlags);
    }

    private void updateFlags() {
        flags = disabledFlags | selectedFlags;
    }

    public void setFlags(int flags) {
        // Bits outside both masks are dropped; e.g. passing SELECTED_MASK alone gives an item that
        // is enabled and selected.
        this.disabledFlags = SettingsConstants.DISABLED_MASK & flags;
        this.selectedFlags = SettingsConstants.SELECTED_MASK & flags;
        updateFlags();
    }

    public void setSelected(boolean selected) {
        this.selectedFlags = selected?SettingsConstants.SELECTED_MASK:0;
        updateFlags();
    }

    public boolean isSelected() {
        // True only when every mask bit is set, so a value from setFlags holding just part of the
        // mask reads as not selected.
        return (selectedFlags == SettingsConstants.SELECTED_MASK);
    }

    public int getFlags() {
        return flags;
    }

    public void setEnabled(boolean enabled) {
        this.disabledFlags = enabled?0:SettingsConstants.DISABLED_MASK;
        updateFlags();
    }

    public boolean isEnabled() {
        // Any disabled bit left from setFlags makes the item disabled.
        return (disabledFlags == 0);
    }

}
