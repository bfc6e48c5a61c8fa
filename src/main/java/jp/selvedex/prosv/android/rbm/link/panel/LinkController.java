/*
 * Keeps player-reported state, panel input and pad-light state in step for two channels, indexed 0
 * and 1. Player updates arrive through updateStatus, which stores them in status. When they
 * differ, or when a panel value has disagreed three calls in a row, it runs syncStatus to merge
 * them with the last panel-built guiStatus into playerStatus and push the result to the panel view
 * and the slot tracker. Panel edits come back through onPanelChanged, which builds a fresh
 * guiStatus and hands it to the ControllerListener. While started, a single-thread timer calls
 * tick every 20 ms so the tracker can blink lights, and statusLock is held around every merge and
 * panel rebuild.
 */
package jp.selvedex.prosv.android.rbm.link.panel;

import android.app.Activity;
import android.view.View;

import app.system.SystemUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Bridges player status, the panel view and the slot tracker. Player and panel values are merged
 * in syncStatus, and panel input is sent out through onPanelChanged.
 */
public class LinkController implements AeroPanelController.Listener, SlotStateTracker.OnChangeListener
{
    private static final String TAG = "c";

    /**
     * Receives user actions that are not status edits: onPlay when the panel's remote button is
     * clicked and onPause when its bar view is clicked.
     */
    public static interface StateListener
    {
        public void onPlay();
        public void onPause();
    }

    /**
     * Told of start and stop, and given each panel-built state with a type code of 9 or 10, chosen
     * from the panel mode in onPanelChanged.
     */
    public static interface ControllerListener
    {
        public void onStart();
        public void onStop();
        public void onStatusChanged(int arg1, ChannelState status);
    }

    private AeroPanelController view;
    private SlotStateTracker link;
    private StateListener listener;
    private ControllerListener controllerListener;

    private ScheduledExecutorService executor;
    private ScheduledFuture<?> scheduledTask;
    /**
     * Last state received from the player through updateStatus, stored as a copy; the constructor
     * gives it an empty state so the first differsFrom check has something to compare against.
     */
    private ChannelState status;
    /**
     * State built from panel input in onPanelChanged; it stays null until the first panel change,
     * and while it is null syncStatus passes player values straight through.
     */
    private ChannelState guiStatus;
    /**
     * Merged copy of status rebuilt by each syncStatus; onPanelChanged bases guiStatus on it and
     * writes panel values into it so they apply until the next merge rebuilds it.
     */
    private ChannelState playerStatus;
    /**
     * Becomes true once syncStatus has run, so onPanelChanged only reads playerStatus after it has
     * been created.
     */
    private boolean pending;
    private boolean running = false;
    private final Object statusLock = new Object();

    /**
     * Per-channel counts of consecutive updateStatus calls in which a player value and the
     * matching panel value differ; the third mismatch in a row forces a resync and resets the
     * count.
     */
    private int[] loopMismatchCount;
    private int[] beatMismatchCount;
    private int[] levelMismatchCount;
    private int[] filterMismatchCount;
    private int[] effectMismatchCount;

    /**
     * Creates the panel and tracker and registers this object as listener of both; the tracker's
     * setListener also resets its slots. The timer is not started here, only by start.
     */
    public LinkController(Activity activity, LayoutConfig config)
    {
        this.view = new AeroPanelController(activity, config);
        this.view.setListener(this);

        this.link = new SlotStateTracker();
        this.link.setListener(this);

        this.executor = Executors.newSingleThreadScheduledExecutor();
        this.status = new ChannelState();
        this.pending = false;

        this.loopMismatchCount = new int[] {0, 0};
        this.beatMismatchCount = new int[] {0, 0};
        this.levelMismatchCount = new int[] {0, 0};
        this.filterMismatchCount = new int[] {0, 0};
        this.effectMismatchCount = new int[] {0, 0};
    }

    /**
     * Cancels any earlier task first, so at most one UpdateTask is scheduled; the first tick comes
     * 50 ms after start and then every 20 ms on the executor's single thread. After release the
     * executor is null and nothing is scheduled.
     */
    private void startTimer()
    {
        this.stopTimer();

        if (null != this.executor)
        {
            this.scheduledTask = executor.scheduleAtFixedRate(new UpdateTask(this), 50, 20, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * cancel(true) may interrupt a tick in progress; clearing the field lets a later startTimer
     * schedule afresh.
     */
    private void stopTimer()
    {
        if (null != this.scheduledTask)
        {
            this.scheduledTask.cancel(true);
            this.scheduledTask = null;
        }
    }


    /**
     * Must run with statusLock held; it is only called from updateStatus, which already holds it,
     * and Java monitors are reentrant. For each channel and field, a set player flag makes the
     * player value win and overwrite guiStatus; otherwise the panel value in guiStatus is copied
     * into playerStatus, so a pending panel edit is not undone by older player data.
     */
    private void syncStatus()
    {
        synchronized (this.statusLock)
        {
            this.playerStatus = new ChannelState(this.status);

            if (this.guiStatus != null)
            {
                for (int channel = 0; channel < 2; channel++)
                {
                    if (this.playerStatus.isBasicFlagF(channel))
                    {
                        this.guiStatus.setBasicPattern(channel,
                                this.playerStatus.getBasicPattern(channel));
                    }
                    else
                    {
                        // The basic pattern comes from the panel only when onPanelChanged took it
                        // from a pending pad (basic fourth set to 1); a pattern from a plain
                        // button leaves the player's pattern in place.
                        if (0 != this.guiStatus.getBasicFourth(channel))
                        {
                            this.playerStatus.setBasicPattern(channel,
                                    this.guiStatus.getBasicPattern(channel));
                        }
                    }

                    if (this.playerStatus.isExtendedFlagX(channel))
                    {
                        this.guiStatus.setExtendedPattern(channel,
                                this.playerStatus.getExtendedPattern(channel));
                    }
                    else
                    {
                        this.playerStatus.setExtendedPattern(channel,
                                this.guiStatus.getExtendedPattern(channel));
                    }

                    if (this.playerStatus.isExtendedFlagE(channel))
                    {
                        this.guiStatus.setExtendedFourth(channel,
                                this.playerStatus.getExtendedFourth(channel));
                    }
                    else
                    {
                        this.playerStatus.setExtendedFourth(channel,
                                this.guiStatus.getExtendedFourth(channel));
                    }

                    if (this.playerStatus.isExtendedFlagZ(channel))
                    {
                        this.guiStatus.setExtendedSixth(channel,
                                this.playerStatus.getExtendedSixth(channel));
                    }
                    else
                    {
                        this.playerStatus.setExtendedSixth(channel,
                                this.guiStatus.getExtendedSixth(channel));
                    }

                    // Both sides use getExtendedPatternOrMinusOne as the source for the mode
                    // field, so whichever side wins writes that value into the other's mode.
                    if (this.playerStatus.isExtendedFlagY(channel))
                    {
                        this.guiStatus.setExtendedMode(channel,
                                this.playerStatus.getExtendedPatternOrMinusOne(channel));
                    }
                    else
                    {
                        this.playerStatus.setExtendedMode(channel,
                                this.guiStatus.getExtendedPatternOrMinusOne(channel));
                    }
                }
            }

            // Pad lights are refreshed from the merged state first. Then the four per-channel
            // values are pushed as two-element arrays indexed by channel; onPanelChanged reads
            // them back through getLevelDepth, getEffectType, getPadY and getPadX.
            if (null != this.link)
            {
                this.link.applyStatus(this.playerStatus);
            }
            if (null != this.view)
            {
                this.view.updateLevelDepths(new int[] {
                        this.playerStatus.getExtendedFourth(0),
                        this.playerStatus.getExtendedFourth(1)
                });

                this.view.updateGridTypes(new int[] {
                        this.playerStatus.getExtendedPatternOrMinusOne(0),
                        this.playerStatus.getExtendedPatternOrMinusOne(1)
                });

                this.view.updateFilterValues(new int[] {
                        this.playerStatus.getExtendedSixth(0),
                        this.playerStatus.getExtendedSixth(1)
                });

                this.view.updateEffectLevels(new int[] {
                        this.playerStatus.getExtendedPattern(0),
                        this.playerStatus.getExtendedPattern(1)
                });
            }
        }
    }

    /**
     * Called by UpdateTask on the timer thread every 20 ms without taking statusLock; the
     * tracker's synchronized methods keep advance and applyStatus from overlapping.
     */
    final void tick()
    {
        if (null != this.link)
        {
            this.link.advance();
        }
    }

    @Override
    public void onRemoteButtonClicked()
    {
        if (null != this.listener)
        {
            this.listener.onPlay();
        }
    }

    /**
     * Acts only after the first player sync (pending) and while a controller listener and view
     * exist; otherwise the panel change is dropped. Mode 1 gives type 10, and every other mode,
     * for example 0 or 5, gives type 9.
     */
    @Override
    public void onPanelChanged(int mode)
    {
        int type;

        synchronized (this.statusLock)
        {
            if (this.pending &&
                null != this.controllerListener &&
                null != this.view)
            {
                if (mode == 0)
                {
                    type = 9;
                }
                else if (mode == 1)
                {
                    type = 10;
                }
                else
                {
                    type = 9;
                }

                // Starts from the merged player state, clears it with resetAll, then fills in the
                // panel's presses, selections and change flags for each channel.
                this.guiStatus = new ChannelState(this.playerStatus);
                this.guiStatus.resetAll();

                for (int channel = 0; channel < 2; channel++)
                {
                    this.guiStatus.setBasicFifth(channel,
                            this.view.isPlayPressed(channel) ? 1 : 0);
                    this.guiStatus.setBasicThird(channel,
                            this.view.isCuePressed(channel) ? 1 : 0);

                    // A pending pad takes precedence over a pending button, and -1 from either
                    // getter means nothing is pending. Basic fourth records which one supplied the
                    // pattern, and syncStatus later uses it to decide whether the panel pattern
                    // overrides the player's.
                    int value = this.view.getPendingPad(channel);
                    if (-1 != value)
                    {
                        this.guiStatus.setBasicFourth(channel, 1);
                        this.guiStatus.setBasicPattern(channel, value);
                        this.playerStatus.setBasicPattern(channel, value);
                    }
                    else
                    {
                        this.guiStatus.setBasicFourth(channel, 0);

                        value = this.view.getPendingButton(channel);
                        if (-1 != value)
                        {
                            this.guiStatus.setBasicPattern(channel, value);
                            this.playerStatus.setBasicPattern(channel, value);
                        }
                    }

                    this.guiStatus.setBasicFlagE(channel, this.view.pollPadChanged(channel));

                    // Each value is copied only when LevelRanges accepts it, into both guiStatus
                    // and playerStatus, so the merged state reflects it before the player
                    // confirms; a rejected value leaves both fields untouched.
                    value = this.view.getLevelDepth(channel);
                    if (LevelRanges.isValidLevelValue(value))
                    {
                        this.guiStatus.setExtendedFourth(channel, value);
                        this.playerStatus.setExtendedFourth(channel, value);
                    }
                    this.guiStatus.setExtendedFlagD(channel, this.view.pollXyPadChanged(channel));

                    value = this.view.getPadY(channel);
                    if (LevelRanges.isValidLevelDepth(value))
                    {
                        this.guiStatus.setExtendedSixth(channel, value);
                        this.playerStatus.setExtendedSixth(channel, value);
                    }
                    this.guiStatus.setExtendedFlagC(channel, this.view.pollFilterChanged(channel));

                    value = this.view.getPadX(channel);
                    if (LevelRanges.isValidTableIndex(value))
                    {
                        this.guiStatus.setExtendedPattern(channel, value);
                        this.playerStatus.setExtendedPattern(channel, value);
                    }
                    this.guiStatus.setExtendedFlagA(channel, this.view.pollEffectToggled(channel));

                    // An invalid effect type is sent as -1 in guiStatus, while playerStatus keeps
                    // its previous mode.
                    value = this.view.getEffectType(channel);
                    if (LevelRanges.isValidMode(value))
                    {
                        this.guiStatus.setExtendedMode(channel, value);
                        this.playerStatus.setExtendedMode(channel, value);
                    }
                    else
                    {
                        this.guiStatus.setExtendedMode(channel, -1);
                    }

                    this.guiStatus.setExtendedFlagB(channel, this.view.pollEffectSelected(channel));
                }

                // The listener is called with statusLock still held and receives the guiStatus
                // object itself, which the next panel change replaces.
                this.controllerListener.onStatusChanged(type, this.guiStatus);
            }
        }
    }

    /**
     * values holds one row per channel, with the new level of each changed slot and -1 for
     * unchanged ones; it is forwarded as is to the panel's pad lights.
     */
    @Override
    public void onValuesChanged(int[][] values)
    {
        if (null != this.view)
        {
            this.view.updatePadLights(values);
        }
    }

    @Override
    public void onBarViewClicked()
    {
        if (null != this.listener)
        {
            this.listener.onPause();
        }
    }

    public void setDisplayMode(int mode)
    {
        if (null != this.view)
        {
            this.view.setDisplayMode(mode);
        }
    }

    /**
     * Returns null once release has run.
     */
    public View getView()
    {
        if (null != this.view)
        {
            return this.view.getView();
        }

        return null;
    }

    public boolean isRunning()
    {
        return running;
    }

    /**
     * Stops first so onStop still reaches the controller listener, then drops both listeners so no
     * further callbacks go out. It then releases the view, detaches the tracker, shuts the
     * executor down and clears the three state objects; after this, start schedules no timer
     * because the executor is gone.
     */
    public void release()
    {
        this.stop();
        this.setStateListener(null);
        this.setController(null);

        if (null != this.view)
        {
            this.view.release();
            this.view = null;
        }

        if (null != this.link)
        {
            this.link.setListener(null);
            this.link = null;
        }

        if (null != this.scheduledTask)
        {
            this.scheduledTask.cancel(true);
            this.scheduledTask = null;
        }

        if (null != this.executor)
        {
            this.executor.shutdownNow();
            this.executor = null;
        }

        this.status = null;
        this.guiStatus = null;
        this.playerStatus = null;
    }

    /**
     * running is cleared before the listener and view are told, and the timer is cancelled last.
     */
    public void stop()
    {
        this.running = false;

        if (null != controllerListener)
        {
            this.controllerListener.onStop();
        }

        if (null != this.view)
        {
            this.view.pause();
        }

        this.stopTimer();
    }

    /**
     * Reverse of stop: the timer starts first, then the view resumes and the listener gets
     * onStart, and running becomes true only after these calls return.
     */
    public void start()
    {
        this.startTimer();

        if (null != this.view)
        {
            this.view.resume();
        }

        if (null != controllerListener)
        {
            this.controllerListener.onStart();
        }

        this.running = true;
    }

    public void setController(ControllerListener listener)
    {
        this.controllerListener = listener;
    }

    public void setStateListener(StateListener listener)
    {
        this.listener = listener;
    }

    /**
     * Any real difference from the stored status is copied and merged at once. Otherwise the same
     * status is checked against what the panel shows, and a field that disagrees on three calls in
     * a row gets its force flag set on the caller's stat object and triggers a merge. Example:
     * player beat 4 against panel 5 on three identical updates counts 1, 2, 3, sets extended flag
     * A and resets the count to 0; a matching call in between resets it early.
     */
    public void updateStatus(ChannelState stat)
    {
        int channel;

        synchronized (this.statusLock)
        {
            if (this.status.differsFrom(stat))
            {
                this.status = new ChannelState(stat);
                this.syncStatus();
                this.pending = true;
            }
            else
            {
                boolean changed = false;

                for (channel = 0; channel < 2; channel++)
                {
                    // The loop comparison runs only while the player reports a pad selection
                    // (basic fourth nonzero); otherwise its counter keeps its value.
                    if (0 != stat.getBasicFourth(channel))
                    {
                        int chara0 = stat.getBasicPattern(channel);
                        int chara1 = this.view.getPadMode(channel);

                        if (chara0 != chara1)
                        {
                            this.loopMismatchCount[channel]++;
                            if (3 <= this.loopMismatchCount[channel])
                            {
                                SystemUtils.Logger.warn(TAG,
                                        "onStatus - Force update Loop Player:" + chara0 + " GUI:" + chara1);
                                stat.setBasicFlagE(channel, true);
                                this.loopMismatchCount[channel] = 0;
                                changed = true;
                            }
                        }
                        else
                        {
                            this.loopMismatchCount[channel] = 0;
                        }
                    }

                    int char1 = stat.getExtendedPattern(channel);
                    int char2 = this.view.getPadX(channel);
                    if (char1 != char2)
                    {
                        this.beatMismatchCount[channel]++;
                        if (3 <= this.beatMismatchCount[channel])
                        {
                            SystemUtils.Logger.warn(TAG,
                                    "onStatus - Force update Beat Player:" + char1+ " GUI:" + char2);
                            stat.setExtendedFlagA(channel, true);
                            this.beatMismatchCount[channel] = 0;
                            changed = true;
                        }
                    }
                    else
                    {
                        this.beatMismatchCount[channel] = 0;
                    }

                    char1 = stat.getExtendedFourth(channel);
                    char2 = this.view.getLevelDepth(channel);
                    if (char1 != char2)
                    {
                        this.levelMismatchCount[channel]++;
                        if (3 <= this.levelMismatchCount[channel])
                        {
                            SystemUtils.Logger.warn(TAG,
                                    "onStatus - Force update LevelDepth Player:" + char1+ " GUI:" + char2);
                            stat.setExtendedFlagD(channel, true);
                            this.levelMismatchCount[channel] = 0;
                            changed = true;
                        }
                    }
                    else
                    {
                        this.levelMismatchCount[channel] = 0;
                    }

                    char1 = stat.getExtendedSixth(channel);
                    char2 = this.view.getPadY(channel);
                    if (char1 != char2)
                    {
                        this.filterMismatchCount[channel]++;
                        if (3 <= this.filterMismatchCount[channel])
                        {
                            SystemUtils.Logger.warn(TAG,
                                    "onStatus - Force update Filter Player:" + char1+ " GUI:" + char2);
                            stat.setExtendedFlagC(channel, true);
                            this.filterMismatchCount[channel] = 0;
                            changed = true;
                        }
                    }
                    else
                    {
                        this.filterMismatchCount[channel] = 0;
                    }

                    char1 = stat.getExtendedPatternOrMinusOne(channel);
                    char2 = this.view.getEffectType(channel);
                    if (char1 != char2)
                    {
                        this.effectMismatchCount[channel]++;
                        if (3 <= this.effectMismatchCount[channel])
                        {
                            SystemUtils.Logger.warn(TAG,
                                    "onStatus - Force update Effect Player:" + char1+ " GUI:" + char2);
                            stat.setExtendedFlagB(channel, true);
                            this.effectMismatchCount[channel] = 0;
                            changed = true;
                        }
                    }
                    else
                    {
                        this.effectMismatchCount[channel] = 0;
                    }
                }

                if (changed)
                {
                    // The flagged stat is copied into status before merging, and pending is set
                    // only after the merge has rebuilt playerStatus.
                    this.status = new ChannelState(stat);
                    this.syncStatus();
                    this.pending = true;
                }
            }
        }
    }
}
