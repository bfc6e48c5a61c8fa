/*
 * Builds and maintains one cell of a player status display: a PlayerStateView for the player
 * number and, only when the player is connected, artwork, a play-state badge, title, artist, BPM
 * and key text, and sync, master and usbIcon indicators. The constructor creates the child views
 * once, then applyOrientation builds a CellLayout whose bound fields layoutViews turns into
 * FrameLayout params while re-adding the children. setTrackInfo, setPlayState, setSyncVisible and
 * setMaster write into the shared PlayerStatus and push values into whichever child views exist,
 * null-checking each. release frees every child's resources and nulls the fields.
 */
package jp.selvedex.prosv.android.rbm.link.indicator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.bitmap.BitmapUtils;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.BitmapImageView;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayout;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.link.MasterIndicatorView;
import jp.selvedex.prosv.android.rbm.link.PlayerStatus;
import jp.selvedex.prosv.android.rbm.link.TrackInfo;

/**
 * Lint's ViewConstructor check is suppressed because the only constructor takes a PlayerStatus, a
 * cell type and a LayoutConfig, so this view can be built in code but not inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class TrackInfoView extends FrameLayout {
    /**
     * Held by reference, so the caller sees what setPlayState, setSyncVisible and setMaster write
     * into it. Its connected flag, read at construction, fixes which child views exist for the
     * life of this view.
     */
    private PlayerStatus playerInfo = null;
    /**
     * Passed to CellLayout as its mode; the value 2 selects the mode 2 bounds and the drawables
     * whose names contain row2, and any other value selects the other bounds and the row4
     * drawables.
     */
    private int cellType = 0;
    /**
     * Supplies the scale ratio for an orientation, used for bitmaps, text sizes and the layout.
     */
    private LayoutConfig scale = null;
    /**
     * Replaced on each applyOrientation call and read by layoutViews and getDefaultLoadTrackInfo;
     * it is null until the constructor's applyOrientation runs.
     */
    private CellLayout layout = null;

    /**
     * Created whether or not the player is connected, and always added first in layoutViews, so
     * FrameLayout draws it beneath every other child.
     */
    private PlayerStateView playerView = null;
    /**
     * This field and those below it stay null when the player was not connected at construction.
     */
    private ImageView artwork = null;
    private IndexedStateView playStateView = null;
    private BitmapImageView titleIcon = null;
    private AutoResizeTextView titleLabel = null;
    private BitmapImageView artistIcon = null;
    private AutoResizeTextView artistLabel = null;
    private AutoResizeTextView bpmLabel = null;
    private AutoResizeTextView bpmValue = null;
    private AutoResizeTextView keyLabel = null;
    private AutoResizeTextView keyValue = null;
    private BitmapImageView syncIcon = null;
    private MasterIndicatorView masterView = null;
    /**
     * Created only for player numbers 9 and 10; null for every other player.
     */
    private BitmapImageView usbIcon = null;

    /**
     * The call order matters: views must exist before applyOrientation adds them, and the layout
     * must exist before setTrackInfo(null), because the placeholder artwork is sized from
     * layout.artBounds. A null anStatus fails at the first playerInfo read inside
     * createPlayerView.
     */
    public TrackInfoView(Context context, PlayerStatus anStatus, int anCellType, LayoutConfig anConf) {
        super(context);

        cellType = anCellType;
        playerInfo = anStatus;
        scale = anConf;

        createViews(context);
        int orientation = ViewUtils.getOrientation(getResources());
        applyOrientation(orientation);
        // Fills a connected cell with the placeholder track from getDefaultLoadTrackInfo; an
        // unconnected cell ignores it.
        setTrackInfo(null);
        // Replays the status fields through the setters so the badge, player view, sync and master
        // indicators match PlayerStatus from the start; a state of 0 makes setPlayState call
        // setTrackInfo(null) once more.
        setPlayState(playerInfo.state);
        setSyncVisible(playerInfo.sync);
        setMaster(playerInfo.master);
    }

    /**
     * Only creates children; nothing is added to this view here. Bitmaps get the scale ratio of
     * the configuration's current orientation, and layoutViews later calls refresh, loadBitmap or
     * setImageSet on them again for the orientation it is given.
     */
    private void createViews(Context context) {
        int orientation = getResources().getConfiguration().orientation;
        createPlayerView(context);

        // An unconnected cell keeps only the player view, and the setters skip every other child
        // through their null checks.
        if(playerInfo.connected) {
            artwork = new ImageView(context);
            artwork.setScaleType(ImageView.ScaleType.FIT_XY);

            // Both rows hold the same four drawables, so the badge looks the same whichever row
            // the view selects.
            playStateView = new IndexedStateView(context, new int[][]{
                    {R.drawable.link_playinfo_playstate_play, R.drawable.link_playinfo_playstate_pause, R.drawable.link_playinfo_playstate_cue, R.drawable.link_playinfo_playstate_end},
                    {R.drawable.link_playinfo_playstate_play, R.drawable.link_playinfo_playstate_pause, R.drawable.link_playinfo_playstate_cue, R.drawable.link_playinfo_playstate_end},
            }, scale.getScaleRatio(orientation));

            titleIcon = new BitmapImageView(context, new int[]{R.drawable.link_trackinfo_title_icon, R.drawable.link_trackinfo_title_icon},  scale.getScaleRatio(orientation));
            titleLabel = new AutoResizeTextView(context);
            titleLabel.setTypeface(Typeface.DEFAULT_BOLD);

            artistIcon = new BitmapImageView(context, new int[]{R.drawable.link_trackinfo_artist_icon, R.drawable.link_trackinfo_artist_icon},  scale.getScaleRatio(orientation));
            artistLabel = new AutoResizeTextView(context);

            bpmLabel = new AutoResizeTextView(context);
            bpmLabel.setText(R.string.rbms_track_info_bpm_label);
            bpmValue = new AutoResizeTextView(context);

            keyLabel = new AutoResizeTextView(context);
            keyLabel.setText(R.string.rbms_track_info_key_label);
            keyValue = new AutoResizeTextView(context);

            // syncIcon starts hidden; setSyncVisible shows it only while playerInfo.sync is true.
            syncIcon = new BitmapImageView(context, new int[]{R.drawable.link_sync_label, R.drawable.link_sync_label}, scale.getScaleRatio(orientation));
            syncIcon.setVisibility(View.GONE);
            masterView = new MasterIndicatorView(context, new int[][]{
                    {R.drawable.link_master_analyzed, R.drawable.link_master_not_analyzed},
                    {R.drawable.link_master_analyzed, R.drawable.link_master_not_analyzed},
            }, scale.getScaleRatio(orientation));
            // Starts hidden, and this class never sets its visibility again, so any later showing
            // is up to MasterIndicatorView.
            masterView.setVisibility(View.GONE);

            // Same condition as in layoutViews and setTrackInfo, so usbIcon is non-null wherever
            // those use it; it stays hidden until setTrackInfo sees a loaded track with a slot
            // number other than -1.
            if(playerInfo.playerNo == 9 || playerInfo.playerNo == 10) {
                usbIcon = new BitmapImageView(context, new int[]{R.drawable.link_playinfo_dbkind_usb, R.drawable.link_playinfo_dbkind_usb}, scale.getScaleRatio(orientation));
                usbIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks one of two tables, each two rows of four drawables: cellType 2 takes the set whose
     * names contain row2 and any other cell type the row4 set. Players 9 and 11 reuse the player 1
     * drawables and 10 and 12 the player 2 drawables while still passing their own number; any
     * unlisted number also uses player 1 drawables but passes -1.
     */
    private void createPlayerView(Context context) {
        int orientation = getResources().getConfiguration().orientation;
        switch(playerInfo.playerNo) {
            case 1:
                playerView = cellType == 2 ?
                        new PlayerStateView(context, new int[][]{
                                {R.drawable.link_playinfo_p_row2_player_blank, R.drawable.link_playinfo_p_row2_player1_none, R.drawable.link_playinfo_p_row2_player1_play, R.drawable.link_playinfo_p_row2_player1_pause_cue},
                                {R.drawable.link_playinfo_l_row2_player_blank, R.drawable.link_playinfo_l_row2_player1_none, R.drawable.link_playinfo_l_row2_player1_play, R.drawable.link_playinfo_l_row2_player1_pause_cue}
                        }, playerInfo.playerNo, scale.getScaleRatio(orientation)) :
                        new PlayerStateView(context, new int[][]{
                                {R.drawable.link_playinfo_p_row4_player_blank, R.drawable.link_playinfo_p_row4_player1_none, R.drawable.link_playinfo_p_row4_player1_play, R.drawable.link_playinfo_p_row4_player1_pause_cue},
                                {R.drawable.link_playinfo_l_row4_player_blank, R.drawable.link_playinfo_l_row4_player1_none, R.drawable.link_playinfo_l_row4_player1_play, R.drawable.link_playinfo_l_row4_player1_pause_cue}
                        }, playerInfo.playerNo, scale.getScaleRatio(orientation));
                break;

            case 2:
                playerView = cellType == 2 ?
                        new PlayerStateView(context, new int[][]{
                                {R.drawable.link_playinfo_p_row2_player_blank, R.drawable.link_playinfo_p_row2_player2_none, R.drawable.link_playinfo_p_row2_player2_play, R.drawable.link_playinfo_p_row2_player2_pause_cue},
                                {R.drawable.link_playinfo_l_row2_player_blank, R.drawable.link_playinfo_l_row2_player2_none, R.drawable.link_playinfo_l_row2_player2_play, R.drawable.link_playinfo_l_row2_player2_pause_cue}
                        }, playerInfo.playerNo, scale.getScaleRatio(orientation)) :
                        new PlayerStateView(context, new int[][]{
                                {R.drawable.link_playinfo_p_row4_player_blank, R.drawable.link_playinfo_p_row4_player2_none, R.drawable.link_playinfo_p_row4_player2_play, R.drawable.link_playinfo_p_row4_player2_pause_cue},
                                {R.drawable.link_playinfo_l_row4_player_blank, R.drawable.link_playinfo_l_row4_player2_none, R.drawable.link_playinfo_l_row4_player2_play, R.drawable.link_playinfo_l_row4_player2_pause_cue}
                        }, playerInfo.playerNo, scale.getScaleRatio(orientation));
                break;

            case 3:
                playerView = cellType == 2 ?
                        new PlayerStateView(context, new int[][]{
                                {R.drawable.link_playinfo_p_row2_player_blank, R.drawable.link_playinfo_p_row2_player3_none, R.drawable.link_playinfo_p_row2_player3_play, R.drawable.link_playinfo_p_row2_player3_pause_cue},
                                {R.drawable.link_playinfo_l_row2_player_blank, R.drawable.link_playinfo_l_row2_player3_none, R.drawable.link_playinfo_l_row2_player3_play, R.drawable.link_playinfo_l_row2_player3_pause_cue}
                        }, playerInfo.playerNo, scale.getScaleRatio(orientation)) :
                        new PlayerStateView(context, new int[][]{
                                {R.drawable.link_playinfo_p_row4_player_blank, R.drawable.link_playinfo_p_row4_player3_none, R.drawable.link_playinfo_p_row4_player3_play, R.drawable.link_playinfo_p_row4_player3_pause_cue},
                                {R.drawable.link_playinfo_l_row4_player_blank, R.drawable.link_playinfo_l_row4_player3_none, R.drawable.link_playinfo_l_row4_player3_play, R.drawable.link_playinfo_l_row4_player3_pause_cue}
                        }, playerInfo.playerNo, scale.getScaleRatio(orientation));
                break;

            case 4:
                playerView = cellType == 2 ?
                        new PlayerStateView(context, new int[][]{
                                {R.drawable.link_playinfo_p_row2_player_blank, R.drawable.link_playinfo_p_row2_player4_none, R.drawable.link_playinfo_p_row2_player4_play, R.drawable.link_playinfo_p_row2_player4_pause_cue},
                                {R.drawable.link_playinfo_l_row2_player_blank, R.drawable.link_playinfo_l_row2_player4_none, R.drawable.link_playinfo_l_row2_player4_play, R.drawable.link_playinfo_l_row2_player4_pause_cue}
                        }, playerInfo.playerNo, scale.getScaleRatio(orientation)) :
                        new PlayerStateView(context, new int[][]{
                                {R.drawable.link_playinfo_p_row4_player_blank, R.drawable.link_playinfo_p_row4_player4_none, R.drawable.link_playinfo_p_row4_player4_play, R.drawable.link_playinfo_p_row4_player4_pause_cue},
                                {R.drawable.link_playinfo_l_row4_player_blank, R.drawable.link_playinfo_l_row4_player4_none, R.drawable.link_playinfo_l_row4_player4_play, R.drawable.link_playinfo_l_row4_player4_pause_cue}
                        }, playerInfo.playerNo, scale.getScaleRatio(orientation));
                break;

            case 9:
            case 11:
                playerView = cellType == 2 ?
                        new PlayerStateView(context, new int[][]{
                                {R.drawable.link_playinfo_p_row2_player_blank, R.drawable.link_playinfo_p_row2_player1_none, R.drawable.link_playinfo_p_row2_player1_play, R.drawable.link_playinfo_p_row2_player1_pause_cue},
                                {R.drawable.link_playinfo_l_row2_player_blank, R.drawable.link_playinfo_l_row2_player1_none, R.drawable.link_playinfo_l_row2_player1_play, R.drawable.link_playinfo_l_row2_player1_pause_cue}
                        }, playerInfo.playerNo, scale.getScaleRatio(orientation)):
                        new PlayerStateView(context, new int[][]{
                                {R.drawable.link_playinfo_p_row4_player_blank, R.drawable.link_playinfo_p_row4_player1_none, R.drawable.link_playinfo_p_row4_player1_play, R.drawable.link_playinfo_p_row4_player1_pause_cue},
                                {R.drawable.link_playinfo_l_row4_player_blank, R.drawable.link_playinfo_l_row4_player1_none, R.drawable.link_playinfo_l_row4_player1_play, R.drawable.link_playinfo_l_row4_player1_pause_cue}
                        }, playerInfo.playerNo, scale.getScaleRatio(orientation));
                break;

            case 10:
            case 12:
                playerView = cellType == 2 ?
                        new PlayerStateView(context, new int[][]{
                                {R.drawable.link_playinfo_p_row2_player_blank, R.drawable.link_playinfo_p_row2_player2_none, R.drawable.link_playinfo_p_row2_player2_play, R.drawable.link_playinfo_p_row2_player2_pause_cue},
                                {R.drawable.link_playinfo_l_row2_player_blank, R.drawable.link_playinfo_l_row2_player2_none, R.drawable.link_playinfo_l_row2_player2_play, R.drawable.link_playinfo_l_row2_player2_pause_cue}
                        }, playerInfo.playerNo, scale.getScaleRatio(orientation)) :
                        new PlayerStateView(context, new int[][]{
                                {R.drawable.link_playinfo_p_row4_player_blank, R.drawable.link_playinfo_p_row4_player2_none, R.drawable.link_playinfo_p_row4_player2_play, R.drawable.link_playinfo_p_row4_player2_pause_cue},
                                {R.drawable.link_playinfo_l_row4_player_blank, R.drawable.link_playinfo_l_row4_player2_none, R.drawable.link_playinfo_l_row4_player2_play, R.drawable.link_playinfo_l_row4_player2_pause_cue}
                        }, playerInfo.playerNo, scale.getScaleRatio(orientation));
                break;

            default:
                playerView = cellType == 2 ?
                        new PlayerStateView(context, new int[][]{
                                {R.drawable.link_playinfo_p_row2_player_blank, R.drawable.link_playinfo_p_row2_player1_none, R.drawable.link_playinfo_p_row2_player1_play, R.drawable.link_playinfo_p_row2_player1_pause_cue},
                                {R.drawable.link_playinfo_l_row2_player_blank, R.drawable.link_playinfo_l_row2_player1_none, R.drawable.link_playinfo_l_row2_player1_play, R.drawable.link_playinfo_l_row2_player1_pause_cue}
                        }, -1, scale.getScaleRatio(orientation)) :
                        new PlayerStateView(context, new int[][]{
                                {R.drawable.link_playinfo_p_row4_player_blank, R.drawable.link_playinfo_p_row4_player1_none, R.drawable.link_playinfo_p_row4_player1_play, R.drawable.link_playinfo_p_row4_player1_pause_cue},
                                {R.drawable.link_playinfo_l_row4_player_blank, R.drawable.link_playinfo_l_row4_player1_none, R.drawable.link_playinfo_l_row4_player1_play, R.drawable.link_playinfo_l_row4_player1_pause_cue}
                        }, -1, scale.getScaleRatio(orientation));
                break;
        }

        // An unconnected cell's view is set to player number -1 whichever case ran above, while a
        // connected one starts at the current play state.
        if(!playerInfo.connected)
            playerView.setPlayerNo(-1);
        else
            playerView.setPlayState(playerInfo.state);
    }

    /**
     * Rebuilds the child list from scratch for one orientation; removeAllViews is needed because
     * addView throws when a child already has a parent, which would happen on every
     * applyOrientation after the first. Requires layout to hold bounds for this orientation and,
     * for a connected cell, the children made in createViews.
     */
    private void layoutViews(int anOrientation) {
        removeAllViews();

        playerView.refresh(anOrientation, scale.getScaleRatio(anOrientation));
        // backgroundBounds gives the player view its params; being added first, it sits under all
        // later children.
        LayoutParams params = LayoutParamsFactory.createFrameParamsFrom(layout.backgroundBounds);
        addView(playerView, params);

        if(playerInfo.connected) {
            // Each text view gets a base size with the orientation's scale ratio; title and BPM
            // value use the largest base, 35, and the two small labels 25.
            titleLabel.setScaledTextSize(35f, scale.getScaleRatio(anOrientation));
            artistLabel.setScaledTextSize(31f, scale.getScaleRatio(anOrientation));
            bpmLabel.setScaledTextSize(25f, scale.getScaleRatio(anOrientation));
            bpmValue.setScaledTextSize(35f, scale.getScaleRatio(anOrientation));
            keyLabel.setScaledTextSize(25f, scale.getScaleRatio(anOrientation));
            keyValue.setScaledTextSize(31f, scale.getScaleRatio(anOrientation));

            params = LayoutParamsFactory.createFrameParamsFrom(layout.artBounds);
            addView(artwork, params);

            playStateView.refresh(anOrientation, scale.getScaleRatio(anOrientation));
            params = LayoutParamsFactory.createFrameParamsFrom(layout.badgeBounds);
            addView(playStateView, params);

            // titleIcon is placed by nameBounds; titleBounds is used only for usbIcon further
            // down.
            titleIcon.loadBitmap(anOrientation, scale.getScaleRatio(anOrientation));
            params = LayoutParamsFactory.createFrameParamsFrom(layout.nameBounds);
            addView(titleIcon, params);
            params = LayoutParamsFactory.createFrameParamsFrom(layout.titleTextBounds);
            addView(titleLabel, params);

            artistIcon.loadBitmap(anOrientation, scale.getScaleRatio(anOrientation));
            params = LayoutParamsFactory.createFrameParamsFrom(layout.artistIconBounds);
            addView(artistIcon, params);
            params = LayoutParamsFactory.createFrameParamsFrom(layout.artistTextBounds);
            addView(artistLabel, params);

            params = LayoutParamsFactory.createFrameParamsFrom(layout.bpmBounds);
            addView(bpmLabel, params);
            params = LayoutParamsFactory.createFrameParamsFrom(layout.bpmValueBounds);
            addView(bpmValue, params);

            params = LayoutParamsFactory.createFrameParamsFrom(layout.keyBounds);
            addView(keyLabel, params);
            params = LayoutParamsFactory.createFrameParamsFrom(layout.keyValueBounds);
            addView(keyValue, params);

            // syncIcon and masterView are added only for player numbers 1 to 4 and 11 to 12, and
            // both branches do the same thing. Players 9 and 10, and any other number, get neither
            // on screen, though both views exist and the setters still update them.
            if(1 <= playerInfo.playerNo && playerInfo.playerNo <= 4) {
                syncIcon.loadBitmap(anOrientation, scale.getScaleRatio(anOrientation));
                // masterBounds places syncIcon here, while labelBounds places masterView below.
                params = LayoutParamsFactory.createFrameParamsFrom(layout.masterBounds);
                addView(syncIcon, params);
            }else if(11 <= playerInfo.playerNo && playerInfo.playerNo <= 12) {
                syncIcon.loadBitmap(anOrientation, scale.getScaleRatio(anOrientation));
                params = LayoutParamsFactory.createFrameParamsFrom(layout.masterBounds);
                addView(syncIcon, params);
            }

            if(1 <= playerInfo.playerNo && playerInfo.playerNo <= 4) {
                masterView.setImageSet(anOrientation, scale.getScaleRatio(anOrientation));
                params = LayoutParamsFactory.createFrameParamsFrom(layout.labelBounds);
                addView(masterView, params);
            }else if(11 <= playerInfo.playerNo && playerInfo.playerNo <= 12) {
                masterView.setImageSet(anOrientation, scale.getScaleRatio(anOrientation));
                params = LayoutParamsFactory.createFrameParamsFrom(layout.labelBounds);
                addView(masterView, params);
            }

            // Matches the condition under which createViews made usbIcon, so it is non-null here.
            if(playerInfo.playerNo == 9 || playerInfo.playerNo == 10) {
                usbIcon.loadBitmap(anOrientation, scale.getScaleRatio(anOrientation));
                params = LayoutParamsFactory.createFrameParamsFrom(layout.titleBounds);
                addView(usbIcon, params);
            }
        }
    }

    /**
     * Builds the placeholder shown when no track is given: a TrackInfo constructed with -1, plus
     * the no-image resource stretched on each axis to layout.artBounds. For example, a 320 by 240
     * bitmap and a 160 by 160 box give factors 0.5 and about 0.667. If decoding yields null the
     * artwork is left as TrackInfo sets it and the object is still returned. Must run after
     * applyOrientation, since it reads layout.
     */
    private TrackInfo getDefaultLoadTrackInfo() {
        TrackInfo track = new TrackInfo(-1);

        Bitmap b = BitmapUtils.decodeResourceWithConfig(getResources(), R.drawable.list_album_no_image, false);
        if(b != null)
            track.artwork = BitmapUtils.scaleBitmapXY(b, (float)layout.artBounds.width / b.getWidth(), (float)layout.artBounds.height / b.getHeight());

        return track;
    }

/* ----------------------------------------------------------------------------------------- */
/* Public Methods                                                                            */
/* ----------------------------------------------------------------------------------------- */
    public void release() {
        // Clears this view's own drawables and cache, then releases each child and nulls its field
        // so later setter calls skip it; the children are not removed from the hierarchy.
        // applyOrientation must not follow release, because layoutViews dereferences playerView.
        setForeground(null);
        setBackgroundDrawable(null);
        destroyDrawingCache();

        if(playerView != null) {
            playerView.release();
            playerView = null;
        }

        if(artwork != null) {
            artwork.setImageBitmap(null);
            artwork.setBackgroundDrawable(null);
            artwork.destroyDrawingCache();
            artwork = null;
        }

        if(playStateView != null) {
            playStateView.release();
            playStateView = null;
        }

        if(titleIcon != null) {
            titleIcon.release();
            titleIcon = null;
        }

        if(titleLabel != null) {
            // Text views are reset rather than released.
            titleLabel.reset();
            titleLabel = null;
        }

        if(artistIcon != null) {
            artistIcon.release();
            artistIcon = null;
        }

        if(artistLabel != null) {
            artistLabel.reset();
            artistLabel = null;
        }

        if(bpmLabel != null) {
            bpmLabel.reset();
            bpmLabel = null;
        }

        if(bpmValue != null) {
            bpmValue.reset();
            bpmValue = null;
        }

        if(keyLabel != null) {
            keyLabel.reset();
            keyLabel = null;
        }

        if(keyValue != null) {
            keyValue.reset();
            keyValue = null;
        }

        if(syncIcon != null) {
            syncIcon.release();
            syncIcon = null;
        }

        if(masterView != null) {
            // MasterIndicatorView is cleared with clearImages rather than release.
            masterView.clearImages();
            masterView = null;
        }

        if(usbIcon != null) {
            usbIcon.release();
            usbIcon = null;
        }
    }

    /**
     * A null anInfo is replaced by the placeholder from getDefaultLoadTrackInfo, so passing null
     * clears the cell to its no-track look. Unconnected cells ignore the call, and each child is
     * null-checked so the method still runs after release.
     */
    public void setTrackInfo(TrackInfo anInfo) {
        if(playerInfo != null && playerInfo.connected) {
            if(anInfo == null) anInfo = getDefaultLoadTrackInfo();
            if(anInfo == null) return;

            if(artwork != null)
                artwork.setImageBitmap(anInfo.artwork);
            if(titleLabel != null)
                titleLabel.setText(anInfo.title);
            if(artistLabel != null)
                artistLabel.setText(anInfo.artist);
            // The BPM value view shows the track's label field.
            if(bpmValue != null)
                bpmValue.setText(anInfo.label);
            if(keyValue != null)
                keyValue.setText(anInfo.key);
            // usbIcon appears only for a loaded track whose slotNumber is not -1; a track with
            // slotNumber 3 but loaded false hides it, as does any track with slotNumber -1.
            if(playerInfo.playerNo == 9 || playerInfo.playerNo == 10) {
                if (usbIcon != null) {
                    if (anInfo.slotNumber != -1 && anInfo.loaded)
                        usbIcon.setVisibility(VISIBLE);
                    else
                        usbIcon.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Stores the state in the shared PlayerStatus before pushing it to both the badge and the
     * player view. Unconnected cells ignore the call and leave playerInfo.state unchanged.
     */
    public void setPlayState(int anState) {
        if(playerInfo != null && playerInfo.connected) {
            playerInfo.state = anState;
            if (playStateView != null)
                playStateView.setPlayState(playerInfo.state);
            if (playerView != null)
                playerView.setPlayState(playerInfo.state);

            // State 0 also returns the track fields to the placeholder through setTrackInfo(null).
            if (playerInfo.state == 0) {
                setTrackInfo(null);
            }
        }
    }

    /**
     * Unlike setPlayState this also runs for unconnected cells and writes playerInfo.sync; it
     * assumes only that playerInfo is not null.
     */
    public void setSyncVisible(boolean pSyncMode) {
        playerInfo.sync = pSyncMode;

        if(syncIcon != null)
            syncIcon.setVisibility(playerInfo.sync ? VISIBLE : GONE);
    }

    /**
     * Stores the mode in playerInfo and forwards it unchanged; what each value shows is decided
     * inside MasterIndicatorView.
     */
    public void setMaster(int pMasterMode) {
        playerInfo.master = pMasterMode;

        if(masterView != null)
            masterView.setMaster(playerInfo.master);
    }

    /**
     * Builds a fresh CellLayout each time so no bounds from a previous orientation remain, has it
     * apply the orientation, then re-adds every child with the new bounds. Call it again whenever
     * the orientation changes.
     */
    public void applyOrientation(int anOrientation) {
        layout = new CellLayout(scale, cellType);
        layout.applyOrientation(anOrientation);
        layoutViews(anOrientation);
    }

    public int getCellType() {
        return cellType;
    }

    /**
     * Returns -1 only when no PlayerStatus is held; the constructor cannot complete without one.
     */
    public int getPlayerNo() {
        return playerInfo != null ? playerInfo.playerNo : -1;
    }

/* ----------------------------------------------------------------------------------------- */
/* End Of Public Methods                                                                     */
/* ----------------------------------------------------------------------------------------- */
    private static final class CellLayout extends ScaledLayout {
        /**
         * Holds the cellType; 2 selects the mode 2 bounds in every landscape variant, any other
         * value the other set. The bounds fields are public for layoutViews to read, and only the
         * landscape methods fill them; the portrait methods leave every field null.
         */
        private int mode = 0;
        /**
         * Read only to place usbIcon.
         */
        public ScaledLayoutParams titleBounds = null;
        public ScaledLayoutParams backgroundBounds = null;
        public ScaledLayoutParams artBounds = null;
        public ScaledLayoutParams badgeBounds = null;
        public ScaledLayoutParams nameBounds = null;
        public ScaledLayoutParams titleTextBounds = null;
        public ScaledLayoutParams artistIconBounds = null;
        public ScaledLayoutParams artistTextBounds = null;
        public ScaledLayoutParams bpmBounds = null;
        public ScaledLayoutParams bpmValueBounds = null;
        public ScaledLayoutParams keyBounds = null;
        public ScaledLayoutParams keyValueBounds = null;
        /**
         * Places syncIcon in layoutViews.
         */
        public ScaledLayoutParams masterBounds = null;
        /**
         * Places masterView in layoutViews.
         */
        public ScaledLayoutParams labelBounds = null;

        public CellLayout(LayoutConfig anConf, int aMode) {
            super(anConf);
            mode = aMode;
        }
/* No portrait layout for this cell */
        @Override
        protected void layoutPortraitNormal() {}
        @Override
        protected void layoutPortraitAlt() {}
        @Override
        protected void layoutPortraitWide() {}
        @Override
        protected void layoutPortraitWideAlt() {}
        @Override
        protected void layoutLandscapeNormal() {
            // titleBounds is set before the mode branch, so it is the same in both modes.
            titleBounds = secondaryBounds.build(17, 193, 146, 33);
            if(mode == 2) {
                // Mode 2's background ends in 416 where the other mode has 208, and its art box is
                // built from 160 and 160 where the other uses 95 and 95.
                backgroundBounds = secondaryBounds.build(88, 0, 480, 416);
                artBounds = secondaryBounds.build(10, 22, 160, 160);
                badgeBounds = secondaryBounds.build(57, 232, 72, 64);
                nameBounds = secondaryBounds.build(188, 45, 36, 36);
                titleTextBounds = secondaryBounds.build(231, 39, 240, 48);
                artistIconBounds = secondaryBounds.build(188, 122, 36, 36);
                artistTextBounds = secondaryBounds.build(231, 117, 240, 44);
                bpmBounds = secondaryBounds.build(188, 192, 73, 38);
                bpmValueBounds = secondaryBounds.build(282, 183, 160, 48);
                keyBounds = secondaryBounds.build(188, 262, 73, 38);
                keyValueBounds = secondaryBounds.build(283, 257, 160, 44);
                masterBounds = secondaryBounds.build(25, 193, 44, 18);
                labelBounds = secondaryBounds.build(89, 193, 66, 18);
            }else {
                backgroundBounds = secondaryBounds.build(88, 0, 480, 208);
                artBounds = secondaryBounds.build(10, 10, 95, 95);
                badgeBounds = secondaryBounds.build(118, 10, 72, 64);
                nameBounds = secondaryBounds.build(10, 114, 36, 36);
                titleTextBounds = secondaryBounds.build(53, 109, 400, 48);
                artistIconBounds = secondaryBounds.build(10, 167, 36, 36);
                artistTextBounds = secondaryBounds.build(53, 162, 400, 44);
                bpmBounds = secondaryBounds.build(340, 23, 73, 38);
                bpmValueBounds = secondaryBounds.build(430, 14, 120, 48);
                keyBounds = secondaryBounds.build(340, 53, 73, 38);
                keyValueBounds = secondaryBounds.build(430, 55, 120, 44);
                masterBounds = secondaryBounds.build(120, 88, 44, 18);
                labelBounds = secondaryBounds.build(179, 88, 66, 18);
            }
        }
        @Override
        protected void layoutLandscapeAlt() {
            // Same as layoutLandscapeNormal except that backgroundBounds starts at 0 instead of 88
            // and, outside mode 2, the BPM and key groups take first values 88 lower, 340 becoming
            // 252 and 430 becoming 342.
            titleBounds = secondaryBounds.build(17, 193, 146, 33);
            if(mode == 2) {
                backgroundBounds = secondaryBounds.build(0, 0, 480, 416);
                artBounds = secondaryBounds.build(10, 22, 160, 160);
                badgeBounds = secondaryBounds.build(57, 232, 72, 64);
                nameBounds = secondaryBounds.build(188, 45, 36, 36);
                titleTextBounds = secondaryBounds.build(231, 39, 240, 48);
                artistIconBounds = secondaryBounds.build(188, 122, 36, 36);
                artistTextBounds = secondaryBounds.build(231, 117, 240, 44);
                bpmBounds = secondaryBounds.build(188, 192, 73, 38);
                bpmValueBounds = secondaryBounds.build(282, 183, 160, 48);
                keyBounds = secondaryBounds.build(188, 262, 73, 38);
                keyValueBounds = secondaryBounds.build(283, 257, 160, 44);
                masterBounds = secondaryBounds.build(25, 193, 44, 18);
                labelBounds = secondaryBounds.build(89, 193, 66, 18);
            }else {
                backgroundBounds = secondaryBounds.build(0, 0, 480, 208);
                artBounds = secondaryBounds.build(10, 10, 95, 95);
                badgeBounds = secondaryBounds.build(118, 10, 72, 64);
                nameBounds = secondaryBounds.build(10, 114, 36, 36);
                titleTextBounds = secondaryBounds.build(53, 109, 400, 48);
                artistIconBounds = secondaryBounds.build(10, 167, 36, 36);
                artistTextBounds = secondaryBounds.build(53, 162, 400, 44);
                bpmBounds = secondaryBounds.build(252, 23, 73, 38);
                bpmValueBounds = secondaryBounds.build(342, 14, 120, 48);
                keyBounds = secondaryBounds.build(252, 53, 73, 38);
                keyValueBounds = secondaryBounds.build(342, 55, 120, 44);
                masterBounds = secondaryBounds.build(120, 88, 44, 18);
                labelBounds = secondaryBounds.build(179, 88, 66, 18);
            }
        }
        @Override
        protected void layoutLandscapeWide() {
            // The wide variants give the background 640 where the normal ones give 480; outside
            // mode 2 the art box is built from 120 and 120.
            titleBounds = secondaryBounds.build(17, 223, 146, 33);
            if(mode == 2) {
                backgroundBounds = secondaryBounds.build(0, 88, 640, 368);
                artBounds = secondaryBounds.build(10, 52, 160, 160);
                badgeBounds = secondaryBounds.build(61, 262, 72, 64);
                nameBounds = secondaryBounds.build(188, 75, 36, 36);
                titleTextBounds = secondaryBounds.build(231, 69, 400, 48);
                artistIconBounds = secondaryBounds.build(188, 152, 36, 36);
                artistTextBounds = secondaryBounds.build(231, 147, 400, 44);
                bpmBounds = secondaryBounds.build(188, 222, 73, 38);
                bpmValueBounds = secondaryBounds.build(282, 213, 160, 48);
                keyBounds = secondaryBounds.build(188, 292, 73, 38);
                keyValueBounds = secondaryBounds.build(283, 287, 160, 44);
                masterBounds = secondaryBounds.build(25, 223, 44, 18);
                labelBounds = secondaryBounds.build(89, 223, 66, 18);
            }else {
                backgroundBounds = secondaryBounds.build(0, 44, 640, 184);
                artBounds = secondaryBounds.build(11, 10, 120, 120);
                badgeBounds = secondaryBounds.build(145, 150, 72, 64);
                nameBounds = secondaryBounds.build(145, 9, 36, 36);
                titleTextBounds = secondaryBounds.build(188, 3, 400, 48);
                artistIconBounds = secondaryBounds.build(145, 61, 36, 36);
                artistTextBounds = secondaryBounds.build(188, 56, 400, 44);
                bpmBounds = secondaryBounds.build(326, 148, 73, 38);
                bpmValueBounds = secondaryBounds.build(416, 139, 160, 48);
                keyBounds = secondaryBounds.build(326, 185, 73, 38);
                keyValueBounds = secondaryBounds.build(417, 180, 160, 44);
                masterBounds = secondaryBounds.build(11, 132, 44, 18);
                labelBounds = secondaryBounds.build(65, 132, 66, 18);
            }
        }
        @Override
        protected void layoutLandscapeWideAlt() {
            // Matches layoutLandscapeWide with titleBounds' second value 40 lower in both modes,
            // 223 becoming 183. In mode 2 every other second value also drops by 40 and the
            // background starts at 0 instead of 88; outside mode 2 the background starts at 0
            // instead of 44 and only the badge, BPM and key groups drop by 44, 150 becoming 106,
            // with the rest unchanged.
            titleBounds = secondaryBounds.build(17, 183, 146, 33);
            if(mode == 2) {
                backgroundBounds = secondaryBounds.build(0, 0, 640, 368);
                artBounds = secondaryBounds.build(10, 12, 160, 160);
                badgeBounds = secondaryBounds.build(61, 222, 72, 64);
                nameBounds = secondaryBounds.build(188, 35, 36, 36);
                titleTextBounds = secondaryBounds.build(231, 29, 400, 48);
                artistIconBounds = secondaryBounds.build(188, 112, 36, 36);
                artistTextBounds = secondaryBounds.build(231, 107, 400, 44);
                bpmBounds = secondaryBounds.build(188, 182, 73, 38);
                bpmValueBounds = secondaryBounds.build(282, 173, 160, 48);
                keyBounds = secondaryBounds.build(188, 252, 73, 38);
                keyValueBounds = secondaryBounds.build(283, 247, 160, 44);
                masterBounds = secondaryBounds.build(25, 183, 44, 18);
                labelBounds = secondaryBounds.build(89, 183, 66, 18);
            }else {
                backgroundBounds = secondaryBounds.build(0, 0, 640, 184);
                artBounds = secondaryBounds.build(11, 10, 120, 120);
                badgeBounds = secondaryBounds.build(145, 106, 72, 64);
                nameBounds = secondaryBounds.build(145, 9, 36, 36);
                titleTextBounds = secondaryBounds.build(188, 3, 400, 48);
                artistIconBounds = secondaryBounds.build(145, 61, 36, 36);
                artistTextBounds = secondaryBounds.build(188, 56, 400, 44);
                bpmBounds = secondaryBounds.build(326, 104, 73, 38);
                bpmValueBounds = secondaryBounds.build(416, 95, 160, 48);
                keyBounds = secondaryBounds.build(326, 141, 73, 38);
                keyValueBounds = secondaryBounds.build(417, 136, 160, 44);
                masterBounds = secondaryBounds.build(11, 132, 44, 18);
                labelBounds = secondaryBounds.build(65, 132, 66, 18);
            }
        }
    }
}
