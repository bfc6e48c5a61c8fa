package jp.selvedex.prosv.android.rbm.settings;

import jp.selvedex.prosv.android.rbm.nativeio.RbmPlayerIo;

/**
 * Adapts the presenter's store onto the activity's app object. Each accessor stores the argument
 * first, then reads it back, so callers get whatever app holds after the set, not necessarily the
 * argument.
 */
class SettingsBridge implements SettingsPresenter.SettingsStore {

    final RbmSettingsActivity activity;

    SettingsBridge(RbmSettingsActivity activity11) {
        activity = activity11;
    }

    @Override
    public SettingsState getSettings() {
        // Preparation runs before the read so the returned state reflects it.
        activity.app.prepareSettings();
        return activity.app.getSettings();
    }

    @Override
    public SettingsState getDefaults() {
        // The order is prepare, reset, read. The result is the current settings object after the
        // defaults are applied, not a separate defaults copy.
        activity.app.prepareDefaults();
        activity.app.resetDefaults();
        return activity.app.getSettings();
    }

    @Override
    public void reset() {
        activity.app.resetValues();
        activity.app.applyReset();
    }

    @Override
    public void refresh() {
        activity.app.refreshAll();
    }

    @Override
    public int getDefault(int fileType) {
        activity.app.setDefault(fileType);
        return activity.app.getDefault();
    }

    @Override
    public int getMinValue(int fileType) {
        activity.app.setMinValue(fileType);
        return activity.app.getMinValue();
    }

    @Override
    public int getMaxValue(int fileType) {
        activity.app.setMaxValue(fileType);
        return activity.app.getMaxValue();
    }

    @Override
    public int getCount(int fileType) {
        activity.app.setCount(fileType);
        return activity.app.getCount();
    }

    @Override
    public int getGravity(int fileType) {
        activity.app.setGravity(fileType);
        return activity.app.getGravity();
    }

    @Override
    public int getSpacing(int fileType) {
        activity.app.setSpacing(fileType);
        return activity.app.getSpacing();
    }

    @Override
    public int getMargin(int fileType) {
        activity.app.setMargin(fileType);
        return activity.app.getMargin();
    }

    @Override
    public int getPadding(int fileType) {
        activity.app.setPadding(fileType);
        return activity.app.getPadding();
    }

    @Override
    public int getSlot(int fileType) {
        activity.app.setSlot(fileType);
        return activity.app.getSlot();
    }

    @Override
    public int getIndexOf(int index) {
        // Only indexes 0 to 2 are stored. Any other index leaves app unchanged and returns the
        // index already held.
        if (index >= 0 && index <= 2) {
            activity.app.setIndex(index);
            // The beat sound reaches the player only when activityId is 1 and both the native IO
            // box and player exist; otherwise the value is only stored.
            if ((activity.activityId == 1) && (activity.nativeIoBox != null)) {
                RbmPlayerIo rbmPlayerIo = activity.nativeIoBox.getRbmPlayerIo();
                if (rbmPlayerIo != null) {
                    rbmPlayerIo.setBeatSound(activity.app.getIndex());
                }
            }
        }
        return activity.app.getIndex();
    }

    @Override
    public int getPosition(int fileType) {
        activity.app.setPosition(fileType);
        return activity.app.getPosition();
    }

    @Override
    public int[] mapIds(int[] values) {
        // A fresh 4-element array is always returned. The source array must hold at least 4
        // entries or arraycopy throws IndexOutOfBoundsException.
        int[] mappedValues = new int[4];
        // For settings types 10 and 11 the incoming values are ignored and the secondary ids are
        // copied unchanged.
        if ((activity.settingsType == 10) || (activity.settingsType == 11)) {
            int[] secondaryIds = activity.app.getSecondaryIds();
            System.arraycopy(secondaryIds, 0, mappedValues, 0, mappedValues.length);
        } else {
            activity.app.setIds(values);
            int[] primaryIds = activity.app.getPrimaryIds();
            System.arraycopy(primaryIds, 0, mappedValues, 0, mappedValues.length);
        }
        return mappedValues;
    }

    @Override
    public int getBottom(int fileType) {
        activity.app.setBottom(fileType);
        if (activity.nativeIoBox != null) {
            RbmPlayerIo rbmPlayerIo = activity.nativeIoBox.getRbmPlayerIo();
            if (rbmPlayerIo != null) {
                // Auto-next is on exactly when the stored bottom value is 0: 0 gives true, and 1
                // or any other value gives false.
                rbmPlayerIo.setAutoNext(activity.app.getBottom() == 0);
            }
        }
        return activity.app.getBottom();
    }

    @Override
    public int getTop(int fileType) {
        activity.app.setTop(fileType);
        return activity.app.getTop();
    }

    @Override
    public int getRight(int fileType) {
        activity.app.setRight(fileType);
        return activity.app.getRight();
    }

    @Override
    public int getLeft(int fileType) {
        activity.app.setLeft(fileType);
        return activity.app.getLeft();
    }

    @Override
    public int getHeight(int fileType) {
        activity.app.setHeight(fileType);
        return activity.app.getHeight();
    }

    @Override
    public int getWidth(int fileType) {
        activity.app.setWidth(fileType);
        return activity.app.getWidth();
    }

    @Override
    public int getY(int fileType) {
        activity.app.setY(fileType);
        return activity.app.getY();
    }

    @Override
    public int getX(int fileType) {
        activity.app.setX(fileType);
        return activity.app.getX();
    }

    @Override
    public boolean setHidden(boolean enabled) {
        activity.app.setHidden(enabled);
        return activity.app.isHidden();
    }

    @Override
    public boolean setVisible(boolean enabled) {
        activity.app.setVisible(enabled);
        return activity.app.isVisible();
    }

    @Override
    public boolean setLocked(boolean enabled) {
        activity.app.setLocked(enabled);
        return activity.app.isLocked();
    }

    @Override
    public boolean setEnabledState(boolean enabled) {
        activity.app.setEnabled(enabled);
        return activity.app.isEnabled();
    }

    @Override
    public boolean setFocusable(boolean enabled) {
        activity.app.setFocusable(enabled);
        return activity.app.isFocusable();
    }

    @Override
    public boolean setActive(boolean enabled) {
        activity.app.setActive(enabled);
        return activity.app.isActive();
    }

    @Override
    public boolean setPressed(boolean enabled) {
        activity.app.setPressed(enabled);
        return activity.app.isPressed();
    }

    @Override
    public boolean setSelected(boolean enabled) {
        activity.app.setSelected(enabled);
        return activity.app.isSelected();
    }

    @Override
    public boolean setExpanded(boolean enabled) {
        activity.app.setExpanded(enabled);
        return activity.app.isExpanded();
    }

    @Override
    public boolean setHighlighted(boolean enabled) {
        activity.app.setHighlighted(enabled);
        return activity.app.isHighlighted();
    }

    @Override
    public boolean setChecked(boolean enabled) {
        activity.app.setChecked(enabled);
        return activity.app.isChecked();
    }

    @Override
    public boolean applyFlag(boolean enabled) {
        activity.app.setFlag(enabled);
        return activity.app.getFlag();
    }

    @Override
    public boolean applyFlags(boolean enabled, boolean restart) {
        // The value is stored before any restart request, and the analyzer is asked to restart
        // only when restart is true.
        activity.app.setFlags(enabled);
        if (restart) {
            activity.restartBeatAnalyzerIfIdle();
        }
        return activity.app.getFlags();
    }

    @Override
    public boolean toggleFlag(boolean enabled) {
        activity.app.toggleFlag(enabled);
        return activity.app.isToggled();
    }

    @Override
    public boolean combineFlags(boolean enabled, boolean restart) {
        activity.app.setCombine(enabled);
        if (restart) {
            activity.restartBeatAnalyzerIfIdle();
        }
        return activity.app.getCombined();
    }

    @Override
    public int getOffset(int fileType, boolean restart) {
        activity.app.setOffset(fileType);
        if (restart) {
            activity.restartBeatAnalyzerIfIdle();
        }
        return activity.app.getOffset();
    }

    @Override
    public int getColumnCount(int fileType) {
        activity.app.setColumnCount(fileType);
        return activity.app.getColumnCount();
    }

    @Override
    public int getRowHeight(int fileType) {
        activity.app.setRowHeight(fileType);
        return activity.app.getRowHeight();
    }

    @Override
    public boolean isInRange(int mode, int target) {
        boolean inRange = false;
        // Target 3 always shows the refusal dialog and returns false. Only settings types 2 and 10
        // send a renew request; every other type returns false without sending.
        if (target == 3) {
            activity.dispatchDialog("cannot_apply_myst_to_device", null);
        } else if ((activity.settingsType == 2) || (activity.settingsType == 10)) {
            inRange = activity.linkIo.sndDevsettingRenew();
        }
        return inRange;
    }

    @Override
    public boolean canMove(int mode, int target) {
        boolean canMove = false;
        if (target == 3) {
            activity.dispatchDialog("cannot_apply_myst_to_device", null);
        } else if ((activity.settingsType == 2) || (activity.settingsType == 10)) {
            // Types 2 and 10 send the A and B byte and flag arrays over the link.
            byte[] bytes1 = activity.app.getBytesA();
            boolean[] flags1 = activity.app.getFlagsA();
            byte[] bytes2 = activity.app.getBytesB();
            boolean[] flags2 = activity.app.getFlagsB();
            canMove = activity.linkIo.sndMysettingData(mode, 0x12345678, 3, flags1, bytes1, flags2, bytes2);
        } else if ((activity.settingsType == 3) || (activity.settingsType == 8)
                || (activity.settingsType == 9) || (activity.settingsType == 11)) {
            // The other path sends display bytes followed by audio option bytes. For example, 10
            // display bytes and 6 option bytes give a 16-byte array with the options starting at
            // offset 10.
            byte[] bytes1 = activity.app.getSettings().displaySettings.getBuffer().toBytes();
            byte[] bytes2 = activity.app.getSettings().audioSettings.getOptions().toBytes();
            byte[] combined = new byte[bytes1.length + bytes2.length];
            System.arraycopy(bytes1, 0, combined, 0, bytes1.length);
            System.arraycopy(bytes2, 0, combined, bytes1.length, bytes2.length);
            canMove = activity.wiredLinkIo.notifyMySetting(mode, combined);
        }
        return canMove;
    }

    @Override
    public String getName() {
        // The store's name is the activity's database path.
        return activity.resolveDbPath();
    }

    @Override
    public void setTitle(String name) {
        activity.changeDbPath(name);
    }
}
