/*
 * Builds the settings screen's player panel: an instruction text header above a body container
 * that holds a center overlay image and up to four player slots. Each slot is made of a button, a
 * play-state icon, a sync label and a master indicator. Slot rectangles come from LayoutTable,
 * which setPlayerState rebuilds for an orientation before re-adding every view. Each slot index
 * maps through the application's getCdjIndex to a mode, and that mode chooses the button images
 * and the player entry read from LinkPlayerStatus. updateLink compares a new status with the held
 * one and re-adds slots when connections change. It pushes state, master and sync to the slot
 * views only where they differ, or for all of them when forced.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Timer;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rekordbox.RbmApplication;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.BitmapImageView;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayout;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;
import jp.selvedex.prosv.android.rbm.link.LinkPlayerStatus;
import jp.selvedex.prosv.android.rbm.link.MasterIndicatorView;
import jp.selvedex.prosv.android.rbm.link.button.StateImageView;
import jp.selvedex.prosv.android.rbm.link.button.VisibleStateView;

/**
 * The ViewConstructor lint check is suppressed because this view offers only a constructor that
 * takes status and layout config, not the standard View constructors.
 */
@SuppressLint("ViewConstructor")
public class SettingsLayoutView extends AbstractPlayerView
{
    /**
     * Rectangles for one orientation: header and body are placed on this view, and every other
     * rectangle is placed inside the body container. Each array has one entry per slot index from
     * 0 to 3.
     */
    private final static class LayoutTable extends ScaledLayout
    {
        public ScaledLayoutParams header = null;
        public ScaledLayoutParams body = null;
        public ScaledLayoutParams centerPanel = null;
        public ScaledLayoutParams[] deckPanels = null;
        public ScaledLayoutParams[] statusIcons = null;
        public ScaledLayoutParams[] bpmLabels = null;
        public ScaledLayoutParams[] keyLabels = null;

        public LayoutTable(final LayoutConfig appConfig) {
            super(appConfig);

            // The layout methods fill array entries but never allocate the arrays, so the arrays
            // must exist before applyOrientation runs them.
            deckPanels = new ScaledLayoutParams[4];
            statusIcons = new ScaledLayoutParams[4];
            bpmLabels = new ScaledLayoutParams[4];
            keyLabels = new ScaledLayoutParams[4];
        }

        @Override
        protected void layoutPortraitNormal() {
        }

        @Override
        protected void layoutPortraitAlt() {
        }

        @Override
        protected void layoutPortraitWide() {
        }

        @Override
        protected void layoutPortraitWideAlt() {
        }

        @Override
        protected void layoutLandscapeNormal() {
            // Arguments read as x, y, width, height on a 1136-wide design; the header ends at y
            // 110 and the body starts at 115. The rest are relative to the body, so y 0 is the
            // body's top.
            header = rectFactory.createParams(0, 30, 1136, 80);
            body = rectFactory.createParams(0, 115, 1136, 210);
            centerPanel = rectFactory.createParams(402, 0, 334, 210);
            // Inner slots 1 and 2 sit within the center panel's 402 to 736 span, at 402 to 522 and
            // 614 to 734, with 92 between them.
            deckPanels[1] = rectFactory.createParams(402, 0, 120, 210);
            deckPanels[2] = rectFactory.createParams(614, 0, 120, 210);
            // Each icon hugs the slot's outer edge: slot 1's icon starts 7 in from 402, and slot
            // 2's ends at 678 + 56 = 734, which is the slot's right edge.
            statusIcons[1] = rectFactory.createParams(409, 133, 56, 56);
            statusIcons[2] = rectFactory.createParams(678, 133, 56, 56);
            // BPM and key rectangles share the top row of a slot: for slot 1 they run 407 to 451
            // and 453 to 519, inside 402 to 522.
            bpmLabels[1] = rectFactory.createParams(407, 0, 44, 18);
            bpmLabels[2] = rectFactory.createParams(619, 0, 44, 18);
            keyLabels[1] = rectFactory.createParams(453, 0, 66, 18);
            keyLabels[2] = rectFactory.createParams(665, 0, 66, 18);
            // Outer slots 0 and 3 are wider, at 140, and start 18 below the body's top.
            deckPanels[0] = rectFactory.createParams(116, 18, 140, 200);
            deckPanels[3] = rectFactory.createParams(884, 18, 140, 200);
            statusIcons[0] = rectFactory.createParams(118, 133, 56, 56);
            statusIcons[3] = rectFactory.createParams(886, 133, 56, 56);
            bpmLabels[0] = rectFactory.createParams(124, 0, 44, 18);
            bpmLabels[3] = rectFactory.createParams(892, 0, 44, 18);
            keyLabels[0] = rectFactory.createParams(182, 0, 66, 18);
            keyLabels[3] = rectFactory.createParams(950, 0, 66, 18);
        }

        @Override
        protected void layoutLandscapeAlt() {
            // Same arrangement on a 960-wide design: the inner block shifts left by 88 (402 to
            // 314), slot 3 shifts by 180 (884 to 704), and slot 0 keeps x 116.
            header = rectFactory.createParams(0, 30, 960, 80);
            body = rectFactory.createParams(0, 115, 960, 210);
            centerPanel = rectFactory.createParams(314, 0, 334, 210);
            deckPanels[1] = rectFactory.createParams(314, 0, 120, 210);
            deckPanels[2] = rectFactory.createParams(526, 0, 120, 210);
            statusIcons[1] = rectFactory.createParams(321, 133, 56, 56);
            statusIcons[2] = rectFactory.createParams(590, 133, 56, 56);
            bpmLabels[1] = rectFactory.createParams(319, 0, 44, 18);
            bpmLabels[2] = rectFactory.createParams(531, 0, 44, 18);
            keyLabels[1] = rectFactory.createParams(365, 0, 66, 18);
            keyLabels[2] = rectFactory.createParams(577, 0, 66, 18);
            deckPanels[0] = rectFactory.createParams(116, 18, 140, 200);
            deckPanels[3] = rectFactory.createParams(704, 18, 140, 200);
            statusIcons[0] = rectFactory.createParams(118, 133, 56, 56);
            statusIcons[3] = rectFactory.createParams(706, 133, 56, 56);
            bpmLabels[0] = rectFactory.createParams(124, 0, 44, 18);
            bpmLabels[3] = rectFactory.createParams(712, 0, 44, 18);
            keyLabels[0] = rectFactory.createParams(182, 0, 66, 18);
            keyLabels[3] = rectFactory.createParams(770, 0, 66, 18);
        }

        @Override
        protected void layoutLandscapeWide() {
            // On the 640-wide design the inner block starts at 154, which is 248 left of the
            // normal layout, and outer slots 0 and 3 move to 16 and 484.
            header = rectFactory.createParams(0, 30, 640, 80);
            body = rectFactory.createParams(0, 115, 640, 210);
            centerPanel = rectFactory.createParams(154, 0, 334, 210);
            deckPanels[1] = rectFactory.createParams(154, 0, 120, 210);
            deckPanels[2] = rectFactory.createParams(366, 0, 120, 210);
            statusIcons[1] = rectFactory.createParams(161, 133, 56, 56);
            statusIcons[2] = rectFactory.createParams(430, 133, 56, 56);
            bpmLabels[1] = rectFactory.createParams(159, 0, 44, 18);
            bpmLabels[2] = rectFactory.createParams(371, 0, 44, 18);
            keyLabels[1] = rectFactory.createParams(205, 0, 66, 18);
            keyLabels[2] = rectFactory.createParams(417, 0, 66, 18);
            deckPanels[0] = rectFactory.createParams(16, 18, 140, 200);
            deckPanels[3] = rectFactory.createParams(484, 18, 140, 200);
            statusIcons[0] = rectFactory.createParams(18, 133, 56, 56);
            statusIcons[3] = rectFactory.createParams(486, 133, 56, 56);
            bpmLabels[0] = rectFactory.createParams(24, 0, 44, 18);
            bpmLabels[3] = rectFactory.createParams(492, 0, 44, 18);
            keyLabels[0] = rectFactory.createParams(82, 0, 66, 18);
            keyLabels[3] = rectFactory.createParams(550, 0, 66, 18);
        }

        @Override
        protected void layoutLandscapeWideAlt() {
            // Identical to layoutLandscapeWide, so both wide orientations give the same geometry.
            header = rectFactory.createParams(0, 30, 640, 80);
            body = rectFactory.createParams(0, 115, 640, 210);
            centerPanel = rectFactory.createParams(154, 0, 334, 210);
            deckPanels[1] = rectFactory.createParams(154, 0, 120, 210);
            deckPanels[2] = rectFactory.createParams(366, 0, 120, 210);
            statusIcons[1] = rectFactory.createParams(161, 133, 56, 56);
            statusIcons[2] = rectFactory.createParams(430, 133, 56, 56);
            bpmLabels[1] = rectFactory.createParams(159, 0, 44, 18);
            bpmLabels[2] = rectFactory.createParams(371, 0, 44, 18);
            keyLabels[1] = rectFactory.createParams(205, 0, 66, 18);
            keyLabels[2] = rectFactory.createParams(417, 0, 66, 18);
            deckPanels[0] = rectFactory.createParams(16, 18, 140, 200);
            deckPanels[3] = rectFactory.createParams(484, 18, 140, 200);
            statusIcons[0] = rectFactory.createParams(18, 133, 56, 56);
            statusIcons[3] = rectFactory.createParams(486, 133, 56, 56);
            bpmLabels[0] = rectFactory.createParams(24, 0, 44, 18);
            bpmLabels[3] = rectFactory.createParams(492, 0, 44, 18);
            keyLabels[0] = rectFactory.createParams(82, 0, 66, 18);
            keyLabels[3] = rectFactory.createParams(550, 0, 66, 18);
        }
    }

    /**
     * Replaced on every setPlayerState call; rebuildLayout and updateSlots read their rectangles
     * from it.
     */
    private LayoutTable layout = null;

    /**
     * Center image added behind the slots only when playerNum is above zero; release clears it.
     */
    private BitmapImageView overlayView = null;

    /**
     * Supplies the slot-to-mode mapping through getCdjIndex.
     */
    private RbmApplication app = null;

    public SettingsLayoutView(final Context context, final LinkPlayerStatus status, final LayoutConfig layoutConfig) {
        super(context, status, layoutConfig);

        // The application must be set before initViews, because initViews calls getSlotMode.
        this.app = (RbmApplication) context.getApplicationContext();

        // Views are created before setPlayerState, since rebuildLayout attaches device and
        // videoContainer and updateSlots attaches the slot arrays.
        initViews(context);
        setPlayerState(ViewUtils.getOrientation(getResources()));
        // Forcing the update pushes state, master and sync to every slot even though the held
        // status is compared with itself.
        updateLink(this.link, true);

        for (int i = 0; i < 4; i++) {
            // Each slot's play state is read through its mode, not its index, so slot 0 with mode
            // 3 shows the state of player entry 3.
            setPlayState2(i, this.link.getCdj(getSlotMode(i)).state);
        }
    }

    /**
     * Adds the views in the order button, play-state icon, sync label, master indicator, so later
     * ones draw on top. The bpm rectangle positions the sync label and the key rectangle positions
     * the master indicator.
     */
    private void addSlotViews(
            final int index,
            final ScaledLayoutParams playerTable,
            final ScaledLayoutParams icons,
            final ScaledLayoutParams bpm,
            final ScaledLayoutParams key)
    {
        this.videoContainer.addView(this.playerViews[index], LayoutParamsFactory.createFrameParamsFrom(playerTable));
        this.videoContainer.addView(this.iconViews[index], LayoutParamsFactory.createFrameParamsFrom(icons));
        this.videoContainer.addView(this.statusViews[index], LayoutParamsFactory.createFrameParamsFrom(bpm));
        this.videoContainer.addView(this.masterViews[index], LayoutParamsFactory.createFrameParamsFrom(key));
    }

    /**
     * Maps slot index 0 to 3 to a mode; the mode picks the button images and is the index passed
     * to link.getCdj.
     */
    private int getSlotMode(final int index) {
        return this.app.getCdjIndex(index);
    }

    /**
     * Clears this view and attaches the header text and body container with the current layout
     * rectangles, then refills the body through updateSlots.
     */
    private void rebuildLayout() {
        this.removeAllViews();

        this.addView(this.device, LayoutParamsFactory.createFrameParamsFrom(this.layout.header));
        this.addView(this.videoContainer, LayoutParamsFactory.createFrameParamsFrom(this.layout.body));

        updateSlots();
    }

    /**
     * Returns early until both the container and link exist.
     */
    private void updateSlots() {

        if (this.videoContainer == null || this.link == null) {
            return;
        }

        // Children are removed before re-adding, because Android throws when a view that already
        // has a parent is added again.
        this.videoContainer.removeAllViews();

        if (this.link.playerNum > 0) {
            if (this.overlayView != null) {
                this.videoContainer.addView(this.overlayView, LayoutParamsFactory.createFrameParamsFrom(this.layout.centerPanel));
            }
        }

        for (int i = 0; i < this.link.getCdjCount(); i++) {

            int mode = getSlotMode(i);
            // Modes 1 and 2 always show their slot, while other modes show it only while their
            // player entry is connected. With modes 1, 3, 4, 2 and only entry 3 connected, slots
            // 0, 1 and 3 appear and slot 2 does not.
            if (mode == 1 || mode == 2
                    || this.link.getCdj(mode).connected) {

                addSlotViews(i, this.layout.deckPanels[i], this.layout.statusIcons[i],
                        this.layout.bpmLabels[i], this.layout.keyLabels[i]);
            }
        }
    }

    @Override
    public void release() {
        super.release();

        if (this.overlayView != null) {
            // clearImageView's return value replaces the field.
            this.overlayView = ViewUtils.clearImageView(this.overlayView);
        }
    }

    @Override
    public void setPlayerState(final int orientation) {
        // A fresh table is built from controller for each orientation, so the rectangles never
        // carry over from the previous one.
        this.layout = new LayoutTable(this.controller);
        this.layout.applyOrientation(orientation);
        rebuildLayout();
    }

    /**
     * Creates each child view, scaled by the controller's ratio for the configuration's current
     * orientation; the views are attached later by rebuildLayout.
     */
    protected void initViews(final Context context) {
        int orientation = getResources().getConfiguration().orientation;

        this.setBackgroundResource(R.drawable.settings_cdj_remote_background);

        // Instruction text block.
        this.device = new AutoResizeTextView(context);
        this.device.setSingleLine(false);
        // The text is anchored to the bottom center of the header rectangle.
        this.device.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        this.device.setTextSizeScaled(28f, this.controller.getScaleRatio(orientation));
        this.device.setText(R.string.myst_apply_devices_mes);

        // Slot views & center background
        this.videoContainer = new FrameLayout(context);
        this.overlayView = new BitmapImageView(context,
                new int[] { R.drawable.load_player_xdj_rr_player_base_4ch,
                        R.drawable.load_player_xdj_rr_player_base_4ch },
                this.controller.getScaleRatio(orientation));

        // These arrays are fields inherited from AbstractPlayerView, with one entry per slot
        // index.
        this.playerViews = new StateImageView[4];
        this.iconViews = new VisibleStateView[4];
        this.statusViews = new BitmapImageView[4];
        this.masterViews = new MasterIndicatorView[4];

        for (int i = 0; i < 4; ++i) {
            int mode = getSlotMode(i);
            // Button images are laid out in blocks of six resource ids per slot mode.
            int offset = (mode - 1) * 6;
            // Each row holds three ids from the mode's block, so mode 3 adds (3 - 1) * 6 = 12 to
            // each base.
            int ids[][] = new int[2][];
            // Modes 1 and 2 use the second base range, and every other mode uses the first.
            if (mode != 1 && mode != 2) {
                ids[0] = new int[] { 2131034214 + offset, 2131034210 + offset, 2131034212 + offset };
                ids[1] = new int[] { 2131034215 + offset, 2131034211 + offset, 2131034213 + offset };
            } else {
                ids[0] = new int[] { 2131034407 + offset, 2131034403 + offset, 2131034405 + offset };
                ids[1] = new int[] { 2131034406 + offset, 2131034402 + offset, 2131034404 + offset };
            }
            this.playerViews[i] = new TouchSlotButton(this, context, ids,
                    this.controller.getScaleRatio(orientation), i, mode);

            // Row 0 holds the normal images and row 1 the pressed ones, each in play, pause, cue,
            // end order.
            this.iconViews[i] = new VisibleStateView(context,
                    new int[][] {
                            {
                                    R.drawable.link_player_playstate_play_normal,
                                    R.drawable.link_player_playstate_pause_normal,
                                    R.drawable.link_player_playstate_cue_normal,
                                    R.drawable.link_player_playstate_end_normal },
                            {
                                    R.drawable.link_player_playstate_play_pressed,
                                    R.drawable.link_player_playstate_pause_pressed,
                                    R.drawable.link_player_playstate_cue_pressed,
                                    R.drawable.link_player_playstate_end_pressed } },
                    this.controller.getScaleRatio(orientation));

            this.statusViews[i] = new BitmapImageView(context,
                    new int[] { R.drawable.link_sync_label,
                            R.drawable.link_sync_label },
                    this.controller.getScaleRatio(orientation));
            this.statusViews[i].setVisibility(View.GONE);

            this.masterViews[i] = new MasterIndicatorView(context,
                    new int[][] {
                            {
                                    R.drawable.link_master_analyzed,
                                    R.drawable.link_master_not_analyzed },
                            {
                                    R.drawable.link_master_analyzed,
                                    R.drawable.link_master_not_analyzed } },
                    this.controller.getScaleRatio(orientation));
            this.masterViews[i].setVisibility(View.GONE);
        }
    }

    @Override
    public void updateLink(final LinkPlayerStatus status, boolean forceUpdate) {

        for (int index = 0; index < 4; index++) {
            int mode = getSlotMode(index);
            // A changed connection flag is copied into the held status and forces slots to be
            // re-added.
            if (this.link.getCdj(mode).connected != status.getCdj(mode).connected) {
                this.link.getCdj(mode).connected = status.getCdj(mode).connected;
                forceUpdate = true;
            }
        }

        // playerNum is recounted from the held flags over getCdjCount slots and compared with the
        // new status's count; two connected against status.playerNum 3 forces an update.
        this.link.playerNum = 0;
        for (int i = 0; i < this.link.getCdjCount(); i++) {
            int mode = getSlotMode(i);
            if (this.link.getCdj(mode).connected) {
                this.link.playerNum++;
            }
        }
        if (this.link.playerNum != status.playerNum) {
            forceUpdate = true;
        }

        if (forceUpdate) {
            // Slots are re-added before the indicator pass, so slots that have just been shown get
            // their values below.
            updateSlots();
        }

        for (int index = 0; index < 4; index++) {
            int mode = getSlotMode(index);

            // Each value is copied and pushed to the slot view only when it changed or the update
            // is forced.
            if (forceUpdate
                    || this.link.getCdj(mode).state != status.getCdj(mode).state) {

                this.link.getCdj(mode).state = status.getCdj(mode).state;
                setPlayState2(index, this.link.getCdj(mode).state);
            }
            if (forceUpdate
                    || this.link.getCdj(mode).master != status.getCdj(mode).master) {

                this.link.getCdj(mode).master = status.getCdj(mode).master;
                setMasterVolume(index, this.link.getCdj(mode).master);
            }
            if (forceUpdate
                    || this.link.getCdj(mode).sync != status.getCdj(mode).sync) {

                this.link.getCdj(mode).sync = status.getCdj(mode).sync;
                setStatusVisible(index, this.link.getCdj(mode).sync);
            }
        }

        // The new object becomes the held one, so the next call compares against it; the values
        // copied above went into the previous object.
        this.link = status;
    }

    protected void startBlink(int index) {
        stopTimer();

        timer = new Timer();
        // Timer.schedule with 200 and 200 runs the task after 200 ms and then every 200 ms on the
        // Timer's own thread, not the UI thread.
        timer.schedule(new BlinkTimerTask(this, index), 200, 200);
    }
}
