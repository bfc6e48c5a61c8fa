/*
 * Implements SettingsPresenter.SettingsStore on top of activity.app, so the presenter reads and
 * writes settings without touching the app directly. Most int and boolean methods store their
 * argument through one app setter and return a value read back from the app, which the presenter
 * can show as the current state. A few also push the change to the native player through
 * nativeIoBox or restart beat analysis. isInRange and canMove send settings to a connected device
 * over linkIo or wiredLinkIo, depending on activity.settingsType. The bridge holds no state beyond
 * the activity reference.
 */
package jp.selvedex.prosv.android.rbm.settings;

import jp.selvedex.prosv.android.rbm.nativeio.RbmPlayerIo;

class SettingsBridge implements SettingsPresenter.SettingsStore {

    final RbmSettingsActivity activity;

    SettingsBridge(RbmSettingsActivity activity11) {
        activity = activity11;
    }

    @Override
    public SettingsState getSettings() {
        activity.app.setDefaultDevSettings();
        return activity.app.getSettings();
    }

    @Override
    public SettingsState getDefaults() {
        activity.app.setDefaultMystSettings();
        activity.app.setDefaultMyst2Settings();
        return activity.app.getSettings();
    }

    @Override
    public void reset() {
        activity.app.startMySettingSaveTask();
        activity.app.startMySetting2SaveTask();
    }

    @Override
    public void refresh() {
        activity.app.startDevSettingSaveTask();
    }

    @Override
    public int getDefault(int fileType) {
        activity.app.setMystLanguage(fileType);
        return activity.app.getChannel();
    }

    /**
     * The Myst2 setters here are read back through getSettings().audioSettings rather than a
     * direct app getter; getPadding, getSlot and getHeight do the same.
     */
    @Override
    public int getMinValue(int fileType) {
        activity.app.setMyst2PadButtonBrightness(fileType);
        return activity.app.getSettings().audioSettings.getPadButtonBrightness();
    }

    @Override
    public int getMaxValue(int fileType) {
        activity.app.setDevstWaveFormColor(fileType);
        return activity.app.getFlagThree();
    }

    @Override
    public int getCount(int fileType) {
        activity.app.setMystAutoCueLevel(fileType);
        return activity.app.getLevel();
    }

    @Override
    public int getGravity(int fileType) {
        activity.app.setMystLcdBrightness(fileType);
        return activity.app.getRetryCount();
    }

    @Override
    public int getSpacing(int fileType) {
        activity.app.setQuantizeBeatValue(fileType);
        return activity.app.getDelay();
    }

    @Override
    public int getMargin(int fileType) {
        activity.app.setMystTempoRange(fileType);
        return activity.app.getPriority();
    }

    @Override
    public int getPadding(int fileType) {
        activity.app.setMyst2VinylSpeedAdjust(fileType);
        return activity.app.getSettings().audioSettings.getVinylSpeedAdjust();
    }

    @Override
    public int getSlot(int fileType) {
        activity.app.setMyst2JogDisplayMode(fileType);
        return activity.app.getSettings().audioSettings.getJogDisplayMode();
    }

    /**
     * Only indexes 0 to 2 are stored. Any other index leaves the metronome as it is and just
     * returns the current value, so getIndexOf(5) reads without writing. The player's beat sound
     * is updated only when activityId is 1 and a player IO exists; on other screens only the
     * stored value changes.
     */
    @Override
    public int getIndexOf(int index) {
        if (index >= 0 && index <= 2) {
            activity.app.setMetronome(index);
            if ((activity.activityId == 1) && (activity.nativeIoBox != null)) {
                RbmPlayerIo rbmPlayerIo = activity.nativeIoBox.getRbmPlayerIo();
                if (rbmPlayerIo != null) {
                    rbmPlayerIo.setBeatSound(activity.app.getMetronome());
                }
            }
        }
        return activity.app.getMetronome();
    }

    @Override
    public int getPosition(int fileType) {
        activity.app.setMystDiscSlotBrightness(fileType);
        return activity.app.getWidth();
    }

    /**
     * Always returns a new four-element array, so callers cannot change the app's array through
     * it. For settingsType 10 or 11 the argument is ignored and the default CDJ indexes are
     * copied. Otherwise values are stored first and then read back. arraycopy throws
     * IndexOutOfBoundsException if the app returns fewer than four entries.
     */
    @Override
    public int[] mapIds(int[] values) {
        int[] mappedValues = new int[4];
        if ((activity.settingsType == 10) || (activity.settingsType == 11)) {
            int[] secondaryIds = activity.app.getDefaultCdjIndexes();
            System.arraycopy(secondaryIds, 0, mappedValues, 0, mappedValues.length);
        } else {
            activity.app.setCdjIndexes(values);
            int[] primaryIds = activity.app.getCdjIndexes();
            System.arraycopy(primaryIds, 0, mappedValues, 0, mappedValues.length);
        }
        return mappedValues;
    }

    /**
     * Auto-next is turned on only when the stored prepare-play mode is 0: mode 0 gives
     * setAutoNext(true), and mode 1 gives false. Unlike getIndexOf, the player is updated whatever
     * activityId is, as long as nativeIoBox and its player IO exist.
     */
    @Override
    public int getBottom(int fileType) {
        activity.app.setPreparePlayMode(fileType);
        if (activity.nativeIoBox != null) {
            RbmPlayerIo rbmPlayerIo = activity.nativeIoBox.getRbmPlayerIo();
            if (rbmPlayerIo != null) {
                rbmPlayerIo.setAutoNext(activity.app.getPreparePlayMode() == 0);
            }
        }
        return activity.app.getPreparePlayMode();
    }

    @Override
    public int getTop(int fileType) {
        activity.app.setMystHotcueAutoload(fileType);
        return activity.app.getDepth();
    }

    @Override
    public int getRight(int fileType) {
        activity.app.setMystNeedleLockOn(fileType);
        return activity.app.getMode();
    }

    @Override
    public int getLeft(int fileType) {
        activity.app.setMystPlayMode(fileType);
        return activity.app.getOffset();
    }

    @Override
    public int getHeight(int fileType) {
        activity.app.setMyst2JogLcdBrightness(fileType);
        return activity.app.getSettings().audioSettings.getJogLcdBrightness();
    }

    @Override
    public int getWidth(int fileType) {
        activity.app.setPhaseMeterStyle(fileType);
        return activity.app.getIndex();
    }

    @Override
    public int getY(int fileType) {
        activity.app.setMystTimeModeRemain(fileType);
        return activity.app.getScale();
    }

    @Override
    public int getX(int fileType) {
        activity.app.setMystJogMode(fileType);
        return activity.app.getGain();
    }

    @Override
    public boolean setHidden(boolean enabled) {
        activity.app.setLoadLock(enabled);
        return activity.app.isLoadLock();
    }

    @Override
    public boolean setVisible(boolean enabled) {
        activity.app.setMystEjectLoadLock(enabled);
        return activity.app.isSharing();
    }

    @Override
    public boolean setLocked(boolean enabled) {
        activity.app.setMystSync(enabled);
        return activity.app.isDebug();
    }

    @Override
    public boolean setEnabledState(boolean enabled) {
        activity.app.setTimeModeRemain(enabled);
        return activity.app.isTimeModeRemain();
    }

    @Override
    public boolean setFocusable(boolean enabled) {
        activity.app.setMystAutoCue(enabled);
        return activity.app.isHighlight();
    }

    @Override
    public boolean setActive(boolean enabled) {
        activity.app.setMystMasterTempo(enabled);
        return activity.app.isMuted();
    }

    @Override
    public boolean setPressed(boolean enabled) {
        activity.app.setMystQuantize(enabled);
        return activity.app.isVerbose();
    }

    @Override
    public boolean setSelected(boolean enabled) {
        activity.app.setMystOnAirFunc(enabled);
        return activity.app.isEnabled();
    }

    @Override
    public boolean setExpanded(boolean enabled) {
        activity.app.setMystJogFlashing(enabled);
        return activity.app.isShowTips();
    }

    @Override
    public boolean setHighlighted(boolean enabled) {
        activity.app.setMystSlipBlink(enabled);
        return activity.app.isLocked();
    }

    @Override
    public boolean setChecked(boolean enabled) {
        activity.app.setMystHotcueRecColor(enabled);
        return activity.app.isActive();
    }

    @Override
    public boolean applyFlag(boolean enabled) {
        activity.app.setHotCueAutoLoadAll(enabled);
        return activity.app.isPending();
    }

    /**
     * With restart set, restartBeatAnalyzerIfIdle runs after the new value is stored, so a
     * restarted analyzer starts with it. combineFlags and getOffset follow the same order.
     */
    @Override
    public boolean applyFlags(boolean enabled, boolean restart) {
        activity.app.setTrackAnalysis(enabled);
        if (restart) {
            activity.restartBeatAnalyzerIfIdle();
        }
        return activity.app.isTrackAnalysis();
    }

    @Override
    public boolean toggleFlag(boolean enabled) {
        activity.app.setCopyTrackImport(enabled);
        return activity.app.isCopyTrackImport();
    }

    @Override
    public boolean combineFlags(boolean enabled, boolean restart) {
        activity.app.setTrackAnalysisKey(enabled);
        if (restart) {
            activity.restartBeatAnalyzerIfIdle();
        }
        return activity.app.isTrackAnalysisKey();
    }

    @Override
    public int getOffset(int fileType, boolean restart) {
        activity.app.setTrackAnalysisMode(fileType);
        if (restart) {
            activity.restartBeatAnalyzerIfIdle();
        }
        return activity.app.getTrackAnalysisMode();
    }

    @Override
    public int getColumnCount(int fileType) {
        activity.app.setMystJogBrightness(fileType);
        return activity.app.getSlot();
    }

    @Override
    public int getRowHeight(int fileType) {
        activity.app.setDevstWaveDispStyle(fileType);
        return activity.app.getFlagTwo();
    }

    /**
     * Target 3 is refused with the cannot_apply_myst_to_device dialog and returns false. For
     * settingsType 2 or 10 a settings renew goes out over linkIo and its result is returned. Any
     * other type sends nothing and returns false.
     */
    @Override
    public boolean isInRange(int mode, int target) {
        boolean inRange = false;
        if (target == 3) {
            activity.dispatchDialog("cannot_apply_myst_to_device", null);
        } else if ((activity.settingsType == 2) || (activity.settingsType == 10)) {
            inRange = activity.linkIo.sndDevsettingRenew();
        }
        return inRange;
    }

    /**
     * Target 3 shows the same dialog and returns false. Types 2 and 10 send the settings block and
     * the Myst bytes, each with its mask, over linkIo. Types 3, 8, 9 and 11 send one combined
     * array to wiredLinkIo. Any other type returns false.
     */
    @Override
    public boolean canMove(int mode, int target) {
        boolean canMove = false;
        if (target == 3) {
            activity.dispatchDialog("cannot_apply_myst_to_device", null);
        } else if ((activity.settingsType == 2) || (activity.settingsType == 10)) {
            byte[] bytes1 = activity.app.getSettingsBlock32();
            boolean[] flags1 = activity.app.getSettingsBlock32Mask();
            byte[] bytes2 = activity.app.getMystSettingsBytes();
            boolean[] flags2 = activity.app.getMystSettingsMask();
            canMove = activity.linkIo.sndMysettingData(mode, 0x12345678, 3, flags1, bytes1, flags2, bytes2);
        } else if ((activity.settingsType == 3) || (activity.settingsType == 8)
                || (activity.settingsType == 9) || (activity.settingsType == 11)) {
            byte[] bytes1 = activity.app.getSettings().displaySettings.getBuffer().getData();
            byte[] bytes2 = activity.app.getSettings().audioSettings.getBuffer().getData();
            // Display bytes come first and audio bytes follow. With 40 and 20 bytes, the array is
            // 60 long and audio starts at offset 40.
            byte[] combined = new byte[bytes1.length + bytes2.length];
            System.arraycopy(bytes1, 0, combined, 0, bytes1.length);
            System.arraycopy(bytes2, 0, combined, bytes1.length, bytes2.length);
            canMove = activity.wiredLinkIo.notifyMySetting(mode, combined);
        }
        return canMove;
    }

    /**
     * The presenter's name is the DB path: getName resolves it from the activity, and setTitle
     * asks the activity to change it.
     */
    @Override
    public String getName() {
        return activity.resolveDbPath();
    }

    @Override
    public void setTitle(String name) {
        activity.changeDbPath(name);
    }
}
