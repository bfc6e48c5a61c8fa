/*
 * Shows up to four player rows, each a PadTouchView panel with a play-state icon, sync label and
 * master indicator, and places the rows of connected players into slot positions chosen by how
 * many are connected. The constructor first creates every view in initViews; setPlayerState then
 * builds a LinkLayout for the orientation, and rebuildFixedViews attaches the title text and row
 * container before layoutItems places the rows. updateLink merges a new LinkPlayerStatus into the
 * held link, lays the rows out again when connections or the player count change, and passes
 * changed play state, master and sync values to the row views. View arrays are indexed by slot 0
 * to 3, and toDeviceId maps a slot to the device id that link.getCdj expects.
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
import jp.selvedex.prosv.android.rbm.link.RbmLinkActivity;
import jp.selvedex.prosv.android.rbm.link.button.StateImageView;
import jp.selvedex.prosv.android.rbm.link.button.VisibleStateView;

@SuppressLint("ViewConstructor")
public class LinkSettingsView extends AbstractPlayerView {

    /**
     * Replaced on every setPlayerState call; layoutItems and rebuildFixedViews read their bounds
     * from whichever instance is current.
     */
    private LinkSettingsView.LinkLayout layout = null;
    /**
     * Set in the constructor before initViews, because toDeviceId reads it for every row that
     * initViews creates.
     */
    private RbmApplication app = null;

    /**
     * cdj here is the slot index into the four view arrays, not a device id; layoutItems passes
     * its loop index i.
     */
    private void addRowViews(int cdj, ScaledLayoutParams panelSp,
            ScaledLayoutParams iconLp, ScaledLayoutParams labelLp, ScaledLayoutParams deckStatusLp) {
        videoContainer.addView(this.playerViews[cdj], LayoutParamsFactory.createFrameParamsFrom(panelSp));
        videoContainer.addView(this.iconViews[cdj], LayoutParamsFactory.createFrameParamsFrom(iconLp));
        videoContainer.addView(statusViews[cdj], LayoutParamsFactory.createFrameParamsFrom(labelLp));
        videoContainer.addView(masterViews[cdj], LayoutParamsFactory.createFrameParamsFrom(deckStatusLp));
    }

    public LinkSettingsView(Context context, LinkPlayerStatus link, LayoutConfig config) {
        super(context, link, config);

        this.app = (RbmApplication) context.getApplicationContext();
        // Runs before setPlayerState because rebuildFixedViews adds device and videoContainer, which
        // must already exist.
        initViews(context);

        // Builds the layout and attaches the title and container; rows are attached here only if
        // link is already set, and updateLink below lays them out again anyway.
        setPlayerState(ViewUtils.getOrientation(getResources()));
        // Passing the current link as its own update means no active flag differs. The true flag
        // still forces a relayout and a push of play state, master and sync for every slot.
        updateLink(this.link, true);

        // Sets each slot's play-state icon from the state of that slot's device in the held link.
        for (int i = 0; i < 4; i++) {
            setPlayState2(i, this.link.getCdj(toDeviceId(i)).state);
        }
    }

    /**
     * The mapping comes from the application, so slot order and device order can differ; every
     * lookup into link and every per-device resource offset goes through it.
     */
    private int toDeviceId(int slotIndex) {
        return this.app.getCdjIndex(slotIndex);
    }

    /**
     * Clears this view, then re-adds the title text and the row container using the current
     * layout's title and body bounds, and places the rows again so that all bounds match the new
     * orientation.
     */
    private void rebuildFixedViews() {
        removeAllViews();

        addView(device, LayoutParamsFactory.createFrameParamsFrom(layout.title));
        addView(videoContainer, LayoutParamsFactory.createFrameParamsFrom(layout.body));

        layoutItems();
    }

    /**
     * Attaches the row views for active players to the slot positions of the layout set chosen by
     * playerNum. Does nothing until both videoContainer and link exist.
     */
    private void layoutItems() {
        if ((null == videoContainer) || (null == link)) {
            return;
        }

        // Rows are detached first because a view that already has a parent cannot be added again,
        // and a player that has disconnected must lose its row.
        videoContainer.removeAllViews();
        ScaledLayoutParams panelSp;
        ScaledLayoutParams iconLp;
        ScaledLayoutParams labelLp;
        ScaledLayoutParams deckStatusLp;

        // slotPosition counts the connected players seen so far and indexes the slotN arrays;
        // unconnected slots take no position, so connected rows fill the first positions in slot
        // order.
        int slotPosition = 0;
        for (int i = 0; i < link.getCdjCount(); i++) {
            if (link.getCdj(toDeviceId(i)).connected) {
                // playerNum picks the array set, and each case places a row only while
                // slotPosition is inside that set. Example: playerNum 2 with slots 0 and 2
                // connected puts slot 0 at slot2Panels[0] and slot 2 at slot2Panels[1]. A
                // playerNum outside 1 to 4, such as 0, places nothing.
                switch(link.playerNum) {
                    case 1:
                        if (slotPosition == 0) {
                            panelSp = layout.slot1Panels[slotPosition];
                            iconLp = layout.slot1Icons[slotPosition];
                            labelLp = layout.slot1Labels[slotPosition];
                            deckStatusLp = layout.slot1Status[slotPosition];
                            addRowViews(i, panelSp, iconLp, labelLp, deckStatusLp);
                        }
                        break;
                    case 2:
                        if (slotPosition >= 0 && slotPosition <= 1) {
                            panelSp = layout.slot2Panels[slotPosition];
                            iconLp = layout.slot2Icons[slotPosition];
                            labelLp = layout.slot2Labels[slotPosition];
                            deckStatusLp = layout.slot2Status[slotPosition];
                            addRowViews(i, panelSp, iconLp, labelLp, deckStatusLp);
                        }
                        break;
                    case 3:
                        if (slotPosition >= 0 && slotPosition <= 2) {
                            panelSp = layout.slot3Panels[slotPosition];
                            iconLp = layout.slot3Icons[slotPosition];
                            labelLp = layout.slot3Labels[slotPosition];
                            deckStatusLp = layout.slot3Status[slotPosition];
                            addRowViews(i, panelSp, iconLp, labelLp, deckStatusLp);
                        }
                        break;
                    case 4:
                        if (slotPosition >= 0 && slotPosition <= 3) {
                            panelSp = layout.slot4Panels[slotPosition];
                            iconLp = layout.slot4Icons[slotPosition];
                            labelLp = layout.slot4Labels[slotPosition];
                            deckStatusLp = layout.slot4Status[slotPosition];
                            addRowViews(i, panelSp, iconLp, labelLp, deckStatusLp);
                        }
                        break;
                }

                slotPosition++;
                // Once playerNum rows are placed, the next connected player already falls outside
                // the range checks, so this break only ends the scan early.
                if (slotPosition > link.playerNum) break;
            }
        }
    }

    /**
     * Creates a fresh LinkLayout from controller, lets it compute bounds for the given
     * orientation, then rebuilds the view tree with them; device and videoContainer must already
     * exist.
     */
    @Override
    public void setPlayerState(int orientation) {
        layout = new LinkLayout(controller);
        layout.applyOrientation(orientation);
        rebuildFixedViews();
    }

    /**
     * Creates the title text and the four rows of views, all scaled by the controller ratio for
     * the configuration orientation. Nothing is attached here; rebuildFixedViews and layoutItems
     * attach the views later.
     */
    protected void initViews(Context context) {
        final int orientation = getResources().getConfiguration().orientation;

        setBackgroundResource(R.drawable.settings_cdj_remote_background);

        device = new AutoResizeTextView(context);
        device.setSingleLine(false);  // 複数行表示：true
        device.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        device.setScaledTextSize(28.0F, controller.getScaleRatio(orientation));
        device.setText(R.string.myst_apply_devices_mes);

        videoContainer = new FrameLayout(context);
        // Each array holds exactly four entries indexed by slot, matching the four-slot loops in
        // the constructor and updateLink.
        playerViews = new StateImageView[4];
        iconViews = new VisibleStateView[4];
        statusViews = new BitmapImageView[4];
        masterViews = new MasterIndicatorView[4];
        for (int i = 0; i < 4; i++) {
            // Resource ids for this slot's panel are offset by (cdj - 1) * 6 from their base ids,
            // so device 3 shifts every base by 12. The panel receives both the slot index i and
            // the device id cdj.
            int cdj = toDeviceId(i);
            // スロット画像はデバイスごとに6個ずつ並んでいる
            playerViews[i] = new PadTouchView(this, context, new int[][] {
                    { 2131034214 + (cdj - 1) * 6,
                            2131034210 + (cdj - 1) * 6, 2131034212 + (cdj - 1) * 6},
                    { 2131034215 + (cdj - 1) * 6,
                            2131034211 + (cdj - 1) * 6, 2131034213 + (cdj - 1) * 6}
            }, controller.getScaleRatio(orientation), i, cdj);

            // 再生ステータスアイコン
            iconViews[i] = new VisibleStateView(context, new int[][] {
                    {
                            R.drawable.link_player_playstate_play_normal,  R.drawable.link_player_playstate_pause_normal,
                            R.drawable.link_player_playstate_cue_normal,   R.drawable.link_player_playstate_end_normal
                    },{
                            R.drawable.link_player_playstate_play_pressed, R.drawable.link_player_playstate_pause_pressed,
                            R.drawable.link_player_playstate_cue_pressed,  R.drawable.link_player_playstate_end_pressed
                    }
            }, controller.getScaleRatio(orientation));

            // シンクラベル
            statusViews[i] = new BitmapImageView(context, new int[] { R.drawable.link_sync_label, R.drawable.link_sync_label }, controller.getScaleRatio(orientation));
            // Sync labels and master icons start hidden. updateLink shows a sync label while its
            // player is synced.
            statusViews[i].setVisibility(View.GONE);
            // マスターアイコン
            masterViews[i] = new MasterIndicatorView(context, new int[][] {
                    { R.drawable.link_master_analyzed, R.drawable.link_master_not_analyzed }, { R.drawable.link_master_analyzed, R.drawable.link_master_not_analyzed }
            }, controller.getScaleRatio(orientation));
            masterViews[i].setVisibility(View.GONE);
        }
    }

    /**
     * updateCdjs true forces a relayout and a push of every value. Otherwise it turns true when
     * any of the four slots changes connected state, or when the recounted number of connected
     * players differs from newLink.playerNum.
     */
    @Override
    public void updateLink(LinkPlayerStatus newLink, boolean updateCdjs) {
        // 台数および、有効・無効いずれかに変更があった場合は、CDJレイアウトを再構築する。
        int newPlayerNum = 0;
        // Connection changes are copied into the held link first, because layoutItems reads
        // connected and playerNum from link, not from newLink.
        for (int i = 0; i < 4; i++) {
            if (link.getCdj(toDeviceId(i)).connected != newLink.getCdj(toDeviceId(i)).connected) {
                link.getCdj(toDeviceId(i)).connected = newLink.getCdj(toDeviceId(i)).connected;
                updateCdjs = true;
            }
        }

        // Recounts connected players over getCdjCount slots so that layoutItems sees the new
        // count. Example: only slots 0 and 3 connected gives 2.
        link.playerNum = 0;
        for (int i = 0; i < link.getCdjCount(); i++) {
            if (link.getCdj(toDeviceId(i)).connected) {
                newPlayerNum++;
            }
        }
        link.playerNum = newPlayerNum;
        // A recounted number that differs from what newLink reports also forces a relayout.
        if (link.playerNum != newLink.playerNum) {
            updateCdjs = true;
        }
        if (updateCdjs) {
            layoutItems();
        }

        // その他のステータスを適用する。
        for (int i = 0; i < 4; i++) {
            // Each value is written into the held link before its setter runs, and a setter runs
            // only when its value changed or updateCdjs forces it, so an identical update calls
            // none of them.
            if (updateCdjs || (link.getCdj(toDeviceId(i)).state != newLink.getCdj(toDeviceId(i)).state)) {
                link.getCdj(toDeviceId(i)).state = newLink.getCdj(toDeviceId(i)).state;
                setPlayState2(i, link.getCdj(toDeviceId(i)).state);
            }

            if (updateCdjs || (link.getCdj(toDeviceId(i)).master != newLink.getCdj(toDeviceId(i)).master)) {
                link.getCdj(toDeviceId(i)).master = newLink.getCdj(toDeviceId(i)).master;
                setMasterVolume(i, link.getCdj(toDeviceId(i)).master);
            }

            if (updateCdjs || (link.getCdj(toDeviceId(i)).sync != newLink.getCdj(toDeviceId(i)).sync)) {
                link.getCdj(toDeviceId(i)).sync = newLink.getCdj(toDeviceId(i)).sync;
                setStatusVisible(i, link.getCdj(toDeviceId(i)).sync);
            }
        }

        // newLink itself becomes the held state, kept by reference, and the next call compares
        // against its values.
        link = newLink;
    }

    /**
     * Calls stopTimer before overwriting timer, then schedules BlinkTask2 for cdj with a first run
     * after 200 ms and 200 ms between later runs.
     */
    protected void startBlinking(int cdj) {
        stopTimer();
        timer = new Timer();
        timer.schedule(new BlinkTask2(this, cdj), 200L, 200L);
    }

    /**
     * Holds the title and body bounds plus, for each player count N from 1 to 4, N bounds each for
     * panel, icon, label and status; the landscape layout methods fill them.
     */
    private static final class LinkLayout extends ScaledLayout {

        public ScaledLayoutParams title = null;
        public ScaledLayoutParams body = null;
        public ScaledLayoutParams[] slot1Panels = null;
        public ScaledLayoutParams[] slot1Icons = null;
        public ScaledLayoutParams[] slot1Labels = null;
        public ScaledLayoutParams[] slot1Status = null;

        public ScaledLayoutParams[] slot2Panels = null;
        public ScaledLayoutParams[] slot2Icons = null;
        public ScaledLayoutParams[] slot2Labels = null;
        public ScaledLayoutParams[] slot2Status = null;

        public ScaledLayoutParams[] slot3Panels = null;
        public ScaledLayoutParams[] slot3Icons = null;
        public ScaledLayoutParams[] slot3Labels = null;
        public ScaledLayoutParams[] slot3Status = null;

        public ScaledLayoutParams[] slot4Panels = null;
        public ScaledLayoutParams[] slot4Icons = null;
        public ScaledLayoutParams[] slot4Labels = null;
        public ScaledLayoutParams[] slot4Status = null;

        /**
         * Sizes each slotN array to N entries. The entries stay null until a layout method runs,
         * which is why setPlayerState calls applyOrientation before rebuilding.
         */
        public LinkLayout(LayoutConfig cfg) {
            super(cfg);

            slot1Panels = new ScaledLayoutParams[1];
            slot1Icons = new ScaledLayoutParams[1];
            slot1Labels = new ScaledLayoutParams[1];
            slot1Status = new ScaledLayoutParams[1];

            slot2Panels = new ScaledLayoutParams[2];
            slot2Icons = new ScaledLayoutParams[2];
            slot2Labels = new ScaledLayoutParams[2];
            slot2Status = new ScaledLayoutParams[2];

            slot3Panels = new ScaledLayoutParams[3];
            slot3Icons = new ScaledLayoutParams[3];
            slot3Labels = new ScaledLayoutParams[3];
            slot3Status = new ScaledLayoutParams[3];

            slot4Panels = new ScaledLayoutParams[4];
            slot4Icons = new ScaledLayoutParams[4];
            slot4Labels = new ScaledLayoutParams[4];
            slot4Status = new ScaledLayoutParams[4];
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

        /**
         * Lays out a frame 1136 wide. For each count N, startSlot comes from computeSpacing(1136,
         * 140, N) and step is startSlot plus the panel width, so each gap between panels equals
         * the first offset. In every panel the icon sits 2 right, the label 8 right and the status
         * 66 right of the panel's left edge, with label and status on the top strip 18 high.
         */
        @Override
        protected void layoutLandscapeNormal() {
            final int DECK_PANEL_W = 140;
            int startSlot;
            int step;
            title = secondaryBounds.build(0, 30, 1136, 80);
            body = secondaryBounds.build(0, 115, 1136, 200);

            startSlot = RbmLinkActivity.computeSpacing(1136, DECK_PANEL_W, 1);
            step = startSlot + DECK_PANEL_W;
            for (int i = 0; i < slot1Panels.length; i++) {
                slot1Panels[i] = secondaryBounds.build(startSlot + step * i, 18, DECK_PANEL_W, 200);
                slot1Icons[i] = secondaryBounds.build(startSlot + step * i + 2, 133, 56, 56);
                slot1Labels[i] = secondaryBounds.build(startSlot + step * i + 8, 0, 44, 18);
                slot1Status[i] = secondaryBounds.build(startSlot + step * i + 66, 0, 66, 18);
            }

            startSlot = RbmLinkActivity.computeSpacing(1136, DECK_PANEL_W, 2);
            step = startSlot + DECK_PANEL_W;
            for (int i = 0; i < slot2Panels.length; i++) {
                slot2Panels[i] = secondaryBounds.build(startSlot + step * i, 18, DECK_PANEL_W, 200);
                slot2Icons[i] = secondaryBounds.build(startSlot + step * i + 2, 133, 56, 56);
                slot2Labels[i] = secondaryBounds.build(startSlot + step * i + 8, 0, 44, 18);
                slot2Status[i] = secondaryBounds.build(startSlot + step * i + 66, 0, 66, 18);
            }

            startSlot = RbmLinkActivity.computeSpacing(1136, DECK_PANEL_W, 3);
            step = startSlot + DECK_PANEL_W;
            for (int i = 0; i < slot3Panels.length; i++) {
                slot3Panels[i] = secondaryBounds.build(startSlot + step * i, 18, DECK_PANEL_W, 200);
                slot3Icons[i] = secondaryBounds.build(startSlot + step * i + 2, 133, 56, 56);
                slot3Labels[i] = secondaryBounds.build(startSlot + step * i + 8, 0, 44, 18);
                slot3Status[i] = secondaryBounds.build(startSlot + step * i + 66, 0, 66, 18);
            }

            startSlot = RbmLinkActivity.computeSpacing(1136, DECK_PANEL_W, 4);
            step = startSlot + DECK_PANEL_W;
            for (int i = 0; i < slot4Panels.length; i++) {
                slot4Panels[i] = secondaryBounds.build(startSlot + step * i, 18, DECK_PANEL_W, 200);
                slot4Icons[i] = secondaryBounds.build(startSlot + step * i + 2, 133, 56, 56);
                slot4Labels[i] = secondaryBounds.build(startSlot + step * i + 8, 0, 44, 18);
                slot4Status[i] = secondaryBounds.build(startSlot + step * i + 66, 0, 66, 18);
            }

        }

        /**
         * Uses fixed positions in a frame 960 wide, chosen so that each set is centered. Example
         * for two players: panels start at 240 and 240 + 340 = 580, and the second ends at 720,
         * which leaves 240 on the right with a gap of 200 between them.
         */
        @Override
        protected void layoutLandscapeAlt() {
            final int DECK_PANEL_W = 140;
            int startSlot;
            int step;
            title = secondaryBounds.build(0, 30, 960, 80);
            body = secondaryBounds.build(0, 115, 960, 200);

            // With one panel, step is never applied; 410 + 140 + 410 = 960 centers the panel.
            startSlot = 410;
            step = DECK_PANEL_W + 0;
            for (int i = 0; i < slot1Panels.length; i++) {
                slot1Panels[i] = secondaryBounds.build(startSlot + step * i, 18, DECK_PANEL_W, 200);
                slot1Icons[i] = secondaryBounds.build(startSlot + step * i + 2, 133, 56, 56);
                slot1Labels[i] = secondaryBounds.build(startSlot + step * i + 8, 0, 44, 18);
                slot1Status[i] = secondaryBounds.build(startSlot + step * i + 66, 0, 66, 18);
            }

            startSlot = 240;
            step = DECK_PANEL_W + 200;
            for (int i = 0; i < slot2Panels.length; i++) {
                slot2Panels[i] = secondaryBounds.build(startSlot + step * i, 18, DECK_PANEL_W, 200);
                slot2Icons[i] = secondaryBounds.build(startSlot + step * i + 2, 133, 56, 56);
                slot2Labels[i] = secondaryBounds.build(startSlot + step * i + 8, 0, 44, 18);
                slot2Status[i] = secondaryBounds.build(startSlot + step * i + 66, 0, 66, 18);
            }

            startSlot = 140;
            step = DECK_PANEL_W + 130;
            for (int i = 0; i < slot3Panels.length; i++) {
                slot3Panels[i] = secondaryBounds.build(startSlot + step * i, 18, DECK_PANEL_W, 200);
                slot3Icons[i] = secondaryBounds.build(startSlot + step * i + 2, 133, 56, 56);
                slot3Labels[i] = secondaryBounds.build(startSlot + step * i + 8, 0, 44, 18);
                slot3Status[i] = secondaryBounds.build(startSlot + step * i + 66, 0, 66, 18);
            }

            // Four players: left edges at 116, 312, 508 and 704 with gaps of 56; the last panel
            // ends at 844, leaving 116 on the right.
            startSlot = 116;
            step = DECK_PANEL_W + 56;
            for (int i = 0; i < slot4Panels.length; i++) {
                slot4Panels[i] = secondaryBounds.build(startSlot + step * i, 18, DECK_PANEL_W, 200);
                slot4Icons[i] = secondaryBounds.build(startSlot + step * i + 2, 133, 56, 56);
                slot4Labels[i] = secondaryBounds.build(startSlot + step * i + 8, 0, 44, 18);
                slot4Status[i] = secondaryBounds.build(startSlot + step * i + 66, 0, 66, 18);
            }

        }

        /**
         * Uses fixed positions in a frame 640 wide. For two to four players the gaps equal the
         * left margin, and the right margin matches it: four players give 16 + 4 * 140 + 3 * 16 =
         * 624, leaving 16.
         */
        @Override
        protected void layoutLandscapeWide() {
            final int DECK_PANEL_W = 140;
            int startSlot;
            int step;
            title = secondaryBounds.build(0, 30, 640, 80);
            body = secondaryBounds.build(0, 115, 640, 200);

            // One panel at 250 ends at 390, leaving 250 on the right.
            startSlot = 250;
            step = DECK_PANEL_W + 0;
            for (int i = 0; i < slot1Panels.length; i++) {
                slot1Panels[i] = secondaryBounds.build(startSlot + step * i, 18, DECK_PANEL_W, 200);
                slot1Icons[i] = secondaryBounds.build(startSlot + step * i + 2, 133, 56, 56);
                slot1Labels[i] = secondaryBounds.build(startSlot + step * i + 8, 0, 44, 18);
                slot1Status[i] = secondaryBounds.build(startSlot + step * i + 66, 0, 66, 18);
            }

            startSlot = 120;
            step = DECK_PANEL_W + 120;
            for (int i = 0; i < slot2Panels.length; i++) {
                slot2Panels[i] = secondaryBounds.build(startSlot + step * i, 18, DECK_PANEL_W, 200);
                slot2Icons[i] = secondaryBounds.build(startSlot + step * i + 2, 133, 56, 56);
                slot2Labels[i] = secondaryBounds.build(startSlot + step * i + 8, 0, 44, 18);
                slot2Status[i] = secondaryBounds.build(startSlot + step * i + 66, 0, 66, 18);
            }

            startSlot = 55;
            step = DECK_PANEL_W + 55;
            for (int i = 0; i < slot3Panels.length; i++) {
                slot3Panels[i] = secondaryBounds.build(startSlot + step * i, 18, DECK_PANEL_W, 200);
                slot3Icons[i] = secondaryBounds.build(startSlot + step * i + 2, 133, 56, 56);
                slot3Labels[i] = secondaryBounds.build(startSlot + step * i + 8, 0, 44, 18);
                slot3Status[i] = secondaryBounds.build(startSlot + step * i + 66, 0, 66, 18);
            }

            startSlot = 16;
            step = DECK_PANEL_W + 16;
            for (int i = 0; i < slot4Panels.length; i++) {
                slot4Panels[i] = secondaryBounds.build(startSlot + step * i, 18, DECK_PANEL_W, 200);
                slot4Icons[i] = secondaryBounds.build(startSlot + step * i + 2, 133, 56, 56);
                slot4Labels[i] = secondaryBounds.build(startSlot + step * i + 8, 0, 44, 18);
                slot4Status[i] = secondaryBounds.build(startSlot + step * i + 66, 0, 66, 18);
            }

        }

        /**
         * Uses the same positions in a frame 640 wide as layoutLandscapeWide, so a change to one
         * needs the same change in the other.
         */
        @Override
        protected void layoutLandscapeWideAlt() {
            final int DECK_PANEL_W = 140;
            int startSlot;
            int step;
            title = secondaryBounds.build(0, 30, 640, 80);
            body = secondaryBounds.build(0, 115, 640, 200);

            startSlot = 250;
            step = DECK_PANEL_W + 0;
            for (int i = 0; i < slot1Panels.length; i++) {
                slot1Panels[i] = secondaryBounds.build(startSlot + step * i, 18, DECK_PANEL_W, 200);
                slot1Icons[i] = secondaryBounds.build(startSlot + step * i + 2, 133, 56, 56);
                slot1Labels[i] = secondaryBounds.build(startSlot + step * i + 8, 0, 44, 18);
                slot1Status[i] = secondaryBounds.build(startSlot + step * i + 66, 0, 66, 18);
            }

            startSlot = 120;
            step = DECK_PANEL_W + 120;
            for (int i = 0; i < slot2Panels.length; i++) {
                slot2Panels[i] = secondaryBounds.build(startSlot + step * i, 18, DECK_PANEL_W, 200);
                slot2Icons[i] = secondaryBounds.build(startSlot + step * i + 2, 133, 56, 56);
                slot2Labels[i] = secondaryBounds.build(startSlot + step * i + 8, 0, 44, 18);
                slot2Status[i] = secondaryBounds.build(startSlot + step * i + 66, 0, 66, 18);
            }

            startSlot = 55;
            step = DECK_PANEL_W + 55;
            for (int i = 0; i < slot3Panels.length; i++) {
                slot3Panels[i] = secondaryBounds.build(startSlot + step * i, 18, DECK_PANEL_W, 200);
                slot3Icons[i] = secondaryBounds.build(startSlot + step * i + 2, 133, 56, 56);
                slot3Labels[i] = secondaryBounds.build(startSlot + step * i + 8, 0, 44, 18);
                slot3Status[i] = secondaryBounds.build(startSlot + step * i + 66, 0, 66, 18);
            }

            startSlot = 16;
            step = DECK_PANEL_W + 16;
            for (int i = 0; i < slot4Panels.length; i++) {
                slot4Panels[i] = secondaryBounds.build(startSlot + step * i, 18, DECK_PANEL_W, 200);
                slot4Icons[i] = secondaryBounds.build(startSlot + step * i + 2, 133, 56, 56);
                slot4Labels[i] = secondaryBounds.build(startSlot + step * i + 8, 0, 44, 18);
                slot4Status[i] = secondaryBounds.build(startSlot + step * i + 66, 0, 66, 18);
            }

        }

    }
}
