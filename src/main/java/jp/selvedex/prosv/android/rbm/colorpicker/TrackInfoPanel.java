/*
 * Shows a full-screen detail page for one track, lets the user change its rating, colour and
 * comment, and writes those changes back to the track database. The constructor builds every view,
 * lays them out for the current orientation, reads the track's fields through two DbClientIo
 * queries, and copies the cached strings and numbers into the views. show() swaps the activity's
 * content to this panel's container and dismiss() swaps back to the saved root view, saving the
 * comment first. Rating and colour buttons open dialog fragments whose callbacks come back through
 * setRating and applyColor; each of these writes to the database, marks the track modified and
 * re-runs refreshViews.
 */
package jp.selvedex.prosv.android.rbm.colorpicker;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;

import app.system.SystemUtils;
import app.bitmap.BitmapUtils;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.BitmapImageView;
import jp.selvedex.prosv.android.rbm.editlist.PressableImageView;
import jp.selvedex.prosv.android.rbm.editlist.StateImageView;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayout;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;
import jp.selvedex.prosv.android.rbm.layout.ViewRecycler;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkIo;
import jp.selvedex.prosv.android.rbm.settings.ColorEntry;
import jp.selvedex.prosv.android.rbm.settings.SettingsConstants;
import jp.selvedex.prosv.android.rbm.touch.MultiTouchLinear;

/**
 * The panel registers itself as a raw touch listener on its two edit buttons without calling
 * performClick, which is what this lint check reports.
 */
@SuppressLint("ClickableViewAccessibility")
public class TrackInfoPanel implements View.OnTouchListener {
    /**
     * Used for every track read and for the comment and modified-flag writes; it must be non-null
     * before the constructor calls loadTrackInfo.
     */
    DbClientIo dbClient = null;
    private TrackInfoListener listener = null;
    /**
     * Key for every database call; it stays -1 only until the constructor assigns the id it was
     * given.
     */
    int contentId = -1;
    /**
     * Passed unchanged as the second argument of both track queries in loadTrackInfo.
     */
    private boolean includeExtra = false;
    private String title = "";
    private String album = "";
    private String artist = "";
    /**
     * Raw tempo value from the display query; the shown text comes from ViewUtils.formatRatio,
     * with "---.--" when that gives nothing.
     */
    private int bpm = 0;
    private String bpmText = "";
    private String key = "";
    String comment = "";
    private String dateText = "";
    private Bitmap artwork = null;
    /**
     * Number of filled stars. refreshViews fills star i when i < rating, so values of 5 or more
     * fill all five and 0 or less fill none.
     */
    private int rating = 0;
    private String fileType = "";
    /**
     * 0 means no colour. Any other value must pass SettingsConstants.isInOneToEightRange, because
     * refreshViews reads colorSwatches[colorId - 1] from an eight-entry array.
     */
    private int colorId = 0;
    private String colorName = "";
    private int bitrate = 0;
    private String bitrateText = "";
    /**
     * Read from the playing-info query and pushed to checkBox by refreshViews.
     */
    boolean checked = false;
    FragmentActivity activity = null;
    /**
     * Content view restored by dismiss(); show() replaces it with container.
     */
    private View rootView = null;
    private LayoutConfig screenScale = null;
    /**
     * Rebuilt on every showTrack call. loadImages, loadArtwork and the fill methods all read rects
     * from it, so it must exist before any of them run.
     */
    private TrackInfoLayout layout = null;
    private MultiTouchLinear container = null;
    private FrameLayout topBarFrame = null;
    private BitmapImageView topBarIcon = null;
    private AutoResizeButton backButton = null;
    private AutoResizeTextView titleView = null;
    private FrameLayout detailFrame = null;
    private BitmapImageView fileTypeIcon = null;
    private AutoResizeTextView titleInfoView = null;
    private BitmapImageView artistIcon = null;
    private AutoResizeTextView albumView = null;
    private BitmapImageView albumIcon = null;
    private AutoResizeTextView artistView = null;
    private EllipsizedTextView bpmLabel = null;
    private AutoResizeTextView bpmView = null;
    private EllipsizedTextView keyLabelView = null;
    private AutoResizeTextView fileTypeView = null;
    private AutoResizeTextView bitrateView = null;
    /**
     * Five star views, one per rating step, positioned from layout.ratingStarRects with the same
     * index.
     */
    private RatingStarView[] ratingViews = null;
    private PressableImageView ratingButton = null;
    private ImageView colorSwatch = null;
    private AutoResizeTextView colorNameView = null;
    private PressableImageView colorButton = null;
    private BitmapImageView commentIcon = null;
    private EllipsizedTextView commentLabel = null;
    private LimitedEditText commentField = null;
    private BitmapImageView commentBackground = null;
    private EllipsizedTextView timeLabel = null;
    private AutoResizeTextView dateView = null;
    private ImageView artworkView = null;
    StateImageView checkBox = null;
    private BitmapImageView hotcueImage = null;
    /**
     * Eight colour bitmaps indexed by colorId - 1, created in loadImages and recycled in release.
     */
    private Bitmap[] colorSwatches = null;
    private Bitmap checkmarkBitmap = null;
    private AlertDialog dialog = null;
    /**
     * true between show() and dismiss(); isShown() returns it directly.
     */
    private boolean dismissed = false;
    /**
     * The order of steps matters. showTrack must come before loadTrackInfo because loadArtwork
     * scales to layout.artworkRect. Both must come before refreshViews, which indexes
     * colorSwatches (from loadImages) and shows the fields that loadTrackInfo fills.
     */
    public TrackInfoPanel(FragmentActivity act, View root, DbClientIo dbc, int contentID, boolean exists, LayoutConfig scale) {
        activity = act;
        rootView = root;
        dbClient = dbc;
        contentId = contentID;
        includeExtra = exists;
        screenScale = scale;
        createViews();
        // Uses the orientation reported by the activity's resources, so the first layout matches
        // the screen at construction time.
        showTrack(ViewUtils.getOrientation(activity.getResources()));
        loadTrackInfo();
        refreshViews();
    }
    /**
     * Decodes the eight colour swatches at a rate taken from the comment icon width, and the
     * checkmark at the screen scale ratio. It replaces both arrays without touching the previous
     * ones.
     */
    private void loadImages(int orientation, float scale) {
        // With a commentIconRect width of 36 the rate is 36 / 2 / 18 = 1.0; a width of 72 would
        // give 2.0.
        float txRate = layout.commentIconRect.width / 2f / 18f;
        colorSwatches = new Bitmap[8];
        for (int i = 0; i < colorSwatches.length; i++) {
            // Requires settings_color_1 through settings_color_8 to have consecutive resource ids,
            // since id i is reached by adding i to the first.
            int id = jp.selvedex.prosv.android.rekordbox.R.drawable.settings_color_1 + i;
            colorSwatches[i] = BitmapUtils.decodeResourceScaled(activity.getResources(), id, txRate);
        }
        checkmarkBitmap = BitmapUtils.decodeResourceScaled(activity.getResources(), jp.selvedex.prosv.android.rekordbox.R.drawable.settings_checkmark, scale);
    }
    /**
     * Called with the user's choice from the colour dialog; a null choice changes nothing. The
     * chosen id is stored, written to the database, the track is flagged modified, and the views
     * are redrawn.
     */
    void applyColor(ColorEntry color) {
        if (color == null)
            return;

        colorId = color.colorId;
        // For example, the "unspecified" entry that openColorDialog appends has id 0, so it takes
        // the else branch: colorId stays 0 and the localised unspecified text becomes the name.
        if (SettingsConstants.isInOneToEightRange(colorId)) {
            colorName = color.comment;
        } else {
            colorId = 0;
            colorName = activity.getString(jp.selvedex.prosv.android.rekordbox.R.string.sc_unspecified);
        }
        // Writes the normalised id, so an out-of-range id reaches the database as 0.
        DbServerIo.DevModifyColorID(contentId, colorId);
        setModifiedFlag();
        refreshViews();
    }
    /**
     * Fetches the artwork bytes for imageId and decodes them; if the fetch returns 0 or less or
     * gives no bytes, it uses the bundled no-image drawable instead. It then stretches the result
     * to the exact artworkRect size.
     */
    private void loadArtwork(int imageId) {
        // One-slot array used as an out-parameter that the client fills with the image bytes.
        byte[][] imageData = { null };
        if (dbClient.getImageDataFromImageID(imageId, imageData) > 0 && imageData[0] != null) {
            artwork = BitmapFactory.decodeByteArray(imageData[0], 0, imageData[0].length);
        } else {
            artwork = BitmapUtils.decodeResourceWithConfig(activity.getResources(), jp.selvedex.prosv.android.rekordbox.R.drawable.list_album_no_image, false);
        }
        if (artwork != null) {
            // x and y are scaled separately, so the aspect ratio is not kept. For example, a
            // 280×280 bitmap and a 140×140 rect give 0.5 on each axis. A null decode result skips
            // scaling and leaves artwork null.
            float xscale = (float)layout.artworkRect.width / artwork.getWidth();
            float yscale = (float)layout.artworkRect.height / artwork.getHeight();
            artwork = BitmapUtils.scaleBitmapXY(artwork, xscale, yscale);
        }
    }
    /**
     * Places the already-created views into the container using the current layout. It must run
     * after layout is set and after createViews.
     */
    private void populateViews(int orientation) {
        addContainerViews(orientation);
        fillTopBar(orientation);
        fillDetailViews(orientation);
    }
    /**
     * Puts the top bar and the detail frame into the vertical container. It does nothing if any of
     * the three views is missing, for example after release.
     */
    private void addContainerViews(int orientation) {
        if (container == null || topBarFrame == null || detailFrame == null) {
            return;
        }
        // showTrack can run more than once. Android refuses to add a view that already has a
        // parent, so every child is detached before being added again.
        container.removeAllViews();

        LinearLayout.LayoutParams topPanelParams = LayoutParamsFactory.createLinearParamsDefault(layout.rootRect);
        // The top bar gets both x and y offsets from rootRect, while the detail frame below it
        // gets only the x offset from listRect, so it sits directly under the bar.
        topPanelParams.setMargins(layout.rootRect.x, layout.rootRect.y, 0, 0);
        container.addView(topBarFrame, topPanelParams);

        LinearLayout.LayoutParams bottomPanelParams = LayoutParamsFactory.createLinearParamsDefault(layout.listRect);
        bottomPanelParams.setMargins(layout.listRect.x, 0, 0, 0);
        container.addView(detailFrame, bottomPanelParams);
    }
    /**
     * Rebuilds the top bar from back to front: the bar background first, then the back button and
     * the title over it. Each piece gets the bitmap or text size for this orientation's scale
     * ratio.
     */
    private void fillTopBar(int orientation) {
        if (topBarFrame == null)
            return;
        // Detaching first allows the same child views to be added again on a later showTrack.
        topBarFrame.removeAllViews();
        topBarIcon.loadBitmap(orientation, screenScale.getScaleRatio(orientation));
        FrameLayout.LayoutParams iconParams = LayoutParamsFactory.createFrameParamsFrom(layout.backgroundRect);
        topBarFrame.addView(topBarIcon, iconParams);
        FrameLayout.LayoutParams buttonParams = LayoutParamsFactory.createFrameParamsFrom(layout.backButtonRect);
        topBarFrame.addView(backButton, buttonParams);
        titleView.setTextSizeScaled(layout.iconWidth, screenScale.getScaleRatio(orientation));
        FrameLayout.LayoutParams titleParams = LayoutParamsFactory.createFrameParamsFrom(layout.titleBarRect);
        topBarFrame.addView(titleView, titleParams);
    }
    /**
     * Re-adds every detail child at its layout rect and rescales its bitmap or text for this
     * orientation. In a FrameLayout later children draw over earlier ones, so each background or
     * button image is added before the swatch, text or stars meant to sit on it.
     */
    private void fillDetailViews(int orientation) {
        if (detailFrame == null)
            return;
        detailFrame.removeAllViews();
        fileTypeIcon.loadBitmap(orientation, screenScale.getScaleRatio(orientation));
        // Text sizes come from layout fields that are passed to each view's setTextSizeScaled
        // together with the current scale ratio.
        titleInfoView.setTextSizeScaled(layout.iconHeight, screenScale.getScaleRatio(orientation));
        FrameLayout.LayoutParams titleIconParams = LayoutParamsFactory.createFrameParamsFrom(layout.titleIconRect);
        detailFrame.addView(fileTypeIcon, titleIconParams);
        FrameLayout.LayoutParams titleParams = LayoutParamsFactory.createFrameParamsFrom(layout.titleTextRect);
        detailFrame.addView(titleInfoView, titleParams);
        artistIcon.loadBitmap(orientation, screenScale.getScaleRatio(orientation));
        albumView.setTextSizeScaled(layout.titleTextSize, screenScale.getScaleRatio(orientation));
        FrameLayout.LayoutParams artistIconParams = LayoutParamsFactory.createFrameParamsFrom(layout.artistIconRect);
        detailFrame.addView(artistIcon, artistIconParams);
        // Positions are decided by these pairings, not by field names. For example, albumView uses
        // artistTextRect and artistView uses albumTextRect; the same goes for fileTypeView in
        // keyValueRect, bitrateView in timeRect, commentField in topPanelRect, checkBox in
        // fileTypeRect and hotcueImage in bitrateRect.
        FrameLayout.LayoutParams albumParams = LayoutParamsFactory.createFrameParamsFrom(layout.artistTextRect);
        detailFrame.addView(albumView, albumParams);
        albumIcon.loadBitmap(orientation, screenScale.getScaleRatio(orientation));
        artistView.setTextSizeScaled(layout.artistTextSize, screenScale.getScaleRatio(orientation));
        FrameLayout.LayoutParams albumIconParams = LayoutParamsFactory.createFrameParamsFrom(layout.albumIconRect);
        detailFrame.addView(albumIcon, albumIconParams);
        FrameLayout.LayoutParams artistParams = LayoutParamsFactory.createFrameParamsFrom(layout.albumTextRect);
        detailFrame.addView(artistView, artistParams);
        bpmLabel.setTextSizeScaled(layout.albumTextSize, screenScale.getScaleRatio(orientation));
        bpmView.setTextSizeScaled(layout.bpmTextSize, screenScale.getScaleRatio(orientation));
        FrameLayout.LayoutParams bpmParams = LayoutParamsFactory.createFrameParamsFrom(layout.bpmRect);
        detailFrame.addView(bpmLabel, bpmParams);
        FrameLayout.LayoutParams bpmValueParams = LayoutParamsFactory.createFrameParamsFrom(layout.bpmValueRect);
        detailFrame.addView(bpmView, bpmValueParams);
        keyLabelView.setTextSizeScaled(layout.keyTextSize, screenScale.getScaleRatio(orientation));
        FrameLayout.LayoutParams keyParams = LayoutParamsFactory.createFrameParamsFrom(layout.keyRect);
        detailFrame.addView(keyLabelView, keyParams);
        fileTypeView.setTextSizeScaled(layout.timeTextSize, screenScale.getScaleRatio(orientation));
        FrameLayout.LayoutParams typeValueParams = LayoutParamsFactory.createFrameParamsFrom(layout.keyValueRect);
        detailFrame.addView(fileTypeView, typeValueParams);
        bitrateView.setTextSizeScaled(layout.fileTypeTextSize, screenScale.getScaleRatio(orientation));
        FrameLayout.LayoutParams timeParams = LayoutParamsFactory.createFrameParamsFrom(layout.timeRect);
        detailFrame.addView(bitrateView, timeParams);
        ratingButton.loadFrames(orientation, screenScale.getScaleRatio(orientation));
        FrameLayout.LayoutParams ratingParams = LayoutParamsFactory.createFrameParamsFrom(layout.ratingRect);
        detailFrame.addView(ratingButton, ratingParams);
        // Stars are added after ratingButton so they draw on top of its image. ratingViews[i] and
        // ratingStarRects[i] must both have five entries.
        for (int i = 0; i < 5; i++) {
            ratingViews[i].rebuild(orientation, screenScale.getScaleRatio(orientation));
            FrameLayout.LayoutParams starParams = LayoutParamsFactory.createFrameParamsFrom(layout.ratingStarRects[i]);
            detailFrame.addView(ratingViews[i], starParams);
        }
        // colorButton fills commentBoxRect. colorSwatch and colorNameView are added after it so
        // they appear over the button image.
        colorButton.loadFrames(orientation, screenScale.getScaleRatio(orientation));
        FrameLayout.LayoutParams colorButtonParams = LayoutParamsFactory.createFrameParamsFrom(layout.commentBoxRect);
        detailFrame.addView(colorButton, colorButtonParams);
        FrameLayout.LayoutParams colorIconParams = LayoutParamsFactory.createFrameParamsFrom(layout.commentIconRect);
        detailFrame.addView(colorSwatch, colorIconParams);
        colorNameView.setTextSizeScaled(layout.starSize, screenScale.getScaleRatio(orientation));
        FrameLayout.LayoutParams colorParams = LayoutParamsFactory.createFrameParamsFrom(layout.commentRect);
        detailFrame.addView(colorNameView, colorParams);
        commentBackground.loadBitmap(orientation, screenScale.getScaleRatio(orientation));
        commentLabel.setTextSizeScaled(layout.commentLabelTextSize, screenScale.getScaleRatio(orientation));
        // The background image uses bottomPanelRect and the edit field uses topPanelRect, which
        // sits 5 units inside it on each side. The field is added later so it draws over the
        // background.
        FrameLayout.LayoutParams commentBackgroundParams = LayoutParamsFactory.createFrameParamsFrom(layout.bottomPanelRect);
        detailFrame.addView(commentBackground, commentBackgroundParams);
        FrameLayout.LayoutParams commentLabelParams = LayoutParamsFactory.createFrameParamsFrom(layout.editRect);
        detailFrame.addView(commentLabel, commentLabelParams);
        commentIcon.loadBitmap(orientation, screenScale.getScaleRatio(orientation));
        FrameLayout.LayoutParams commentIconParams = LayoutParamsFactory.createFrameParamsFrom(layout.editIconRect);
        detailFrame.addView(commentIcon, commentIconParams);
        commentField.setTextSizeScaled(layout.editIconSize, screenScale.getScaleRatio(orientation));
        FrameLayout.LayoutParams commentParams = LayoutParamsFactory.createFrameParamsFrom(layout.topPanelRect);
        detailFrame.addView(commentField, commentParams);
        timeLabel.setTextSizeScaled(layout.commentTextSize, screenScale.getScaleRatio(orientation));
        FrameLayout.LayoutParams timeLabelFrameParams = LayoutParamsFactory.createFrameParamsFrom(layout.closeRect);
        detailFrame.addView(timeLabel, timeLabelFrameParams);
        dateView.setTextSizeScaled(layout.editTextSize, screenScale.getScaleRatio(orientation));
        FrameLayout.LayoutParams dateParams = LayoutParamsFactory.createFrameParamsFrom(layout.moreRect);
        detailFrame.addView(dateView, dateParams);
        FrameLayout.LayoutParams artworkParams = LayoutParamsFactory.createFrameParamsFrom(layout.artworkRect);
        detailFrame.addView(artworkView, artworkParams);
        // The checkbox and the hot-cue text image are the last children, so nothing else covers
        // them.
        FrameLayout.LayoutParams checkBoxParams = LayoutParamsFactory.createFrameParamsFrom(layout.fileTypeRect);
        detailFrame.addView(checkBox, checkBoxParams);
        FrameLayout.LayoutParams hotcueParams = LayoutParamsFactory.createFrameParamsFrom(layout.bitrateRect);
        detailFrame.addView(hotcueImage, hotcueParams);
    }
    /**
     * Creates the views only, with no layout rects; positions come later from populateViews.
     */
    private void createViews() {
        createContainer();
        createTopBar();
        createDetailViews();
    }
    /**
     * The vertical orientation stacks the top bar above the detail frame in the order
     * addContainerViews adds them.
     */
    private void createContainer() {
        container = new MultiTouchLinear(activity);
        container.setOrientation(LinearLayout.VERTICAL);
    }
    /**
     * Entry point for the rating dialog's result. The value is stored as given, written through
     * DbServerIo, the track is flagged modified, and the stars are redrawn by refreshViews.
     */
    final void setRating(int rate) {
        rating = rate;
        DbServerIo.DevModifyRating(contentId, rating);
        setModifiedFlag();
        refreshViews();
    }
    /**
     * Builds the bar background, the back button and the centred title. All are sized later by
     * fillTopBar.
     */
    private void createTopBar() {
        topBarFrame = new FrameLayout(activity);
        topBarIcon = new BitmapImageView(activity, new int[] {
                jp.selvedex.prosv.android.rekordbox.R.drawable.general_bar_640x88,
                jp.selvedex.prosv.android.rekordbox.R.drawable.general_bar_960x88
        }, screenScale.getScaleRatio(activity.getResources().getConfiguration().orientation));
        topBarIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        backButton = new AutoResizeButton(activity, jp.selvedex.prosv.android.rekordbox.R.drawable.list_topbar_backbutton_selector);
        // Clicks go through ClickForwarder, which is given this panel.
        backButton.setOnClickListener(new ClickForwarder(this));
        titleView = new AutoResizeTextView(activity);
        titleView.setGravity(Gravity.CENTER);
    }
    /**
     * Builds every detail view and wires its listeners. Only view objects, colours and resource
     * choices are set here; positions and most sizes are applied in fillDetailViews.
     */
    private void createDetailViews() {
        detailFrame = new FrameLayout(activity);
        detailFrame.setBackgroundColor(0xFF000000);
        fileTypeIcon = new BitmapImageView(activity, new int[] {
                jp.selvedex.prosv.android.rekordbox.R.drawable.link_trackinfo_title_icon,
                jp.selvedex.prosv.android.rekordbox.R.drawable.link_trackinfo_title_icon
        }, screenScale.getScaleRatio(activity.getResources().getConfiguration().orientation));
        titleInfoView = new AutoResizeTextView(activity);
        artistIcon = new BitmapImageView(activity, new int[] {
                jp.selvedex.prosv.android.rekordbox.R.drawable.link_trackinfo_artist_icon,
                jp.selvedex.prosv.android.rekordbox.R.drawable.link_trackinfo_artist_icon
        }, screenScale.getScaleRatio(activity.getResources().getConfiguration().orientation));
        albumView = new AutoResizeTextView(activity);
        albumIcon = new BitmapImageView(activity, new int[] {
                jp.selvedex.prosv.android.rekordbox.R.drawable.link_trackinfo_album_icon,
                jp.selvedex.prosv.android.rekordbox.R.drawable.link_trackinfo_album_icon
        }, screenScale.getScaleRatio(activity.getResources().getConfiguration().orientation));
        artistView = new AutoResizeTextView(activity);
        bpmLabel = new EllipsizedTextView(activity, jp.selvedex.prosv.android.rekordbox.R.string.rbms_track_info_bpm_label, screenScale.getScaleRatio(activity.getResources().getConfiguration
                ().orientation));
        bpmLabel.setTextColor(grayColor);
        bpmView = new AutoResizeTextView(activity);
        bpmView.setTextColor(grayColor);
        keyLabelView = new EllipsizedTextView(activity, jp.selvedex.prosv.android.rekordbox.R.string.rbms_track_info_key_label, screenScale.getScaleRatio(activity.getResources().getConfiguration
                ().orientation));
        keyLabelView.setTextColor(grayColor);
        fileTypeView = new AutoResizeTextView(activity);
        fileTypeView.setTextColor(grayColor);
        bitrateView = new AutoResizeTextView(activity);
        bitrateView.setTextColor(grayColor);
        // Exactly five stars are created; fillDetailViews and refreshViews both loop 0..4 over
        // this array.
        ratingViews = new RatingStarView[5];
        for (int i = 0; i < 5; i++) {
            ratingViews[i] = new RatingStarView(activity, screenScale.getScaleRatio(activity.getResources().getConfiguration
                    ().orientation));
        }
        // Both entries hold the same unpressed/pressed pair, so the button looks the same
        // whichever entry PressableImageView picks.
        ratingButton = new PressableImageView(activity, new int[][] {
                {
                        jp.selvedex.prosv.android.rekordbox.R.drawable.musicinfo_edit_button_unpressed,
                        jp.selvedex.prosv.android.rekordbox.R.drawable.musicinfo_edit_button_pressed,
                }, {
                jp.selvedex.prosv.android.rekordbox.R.drawable.musicinfo_edit_button_unpressed,
                jp.selvedex.prosv.android.rekordbox.R.drawable.musicinfo_edit_button_pressed,
        },
        }, screenScale.getScaleRatio(activity.getResources().getConfiguration()
                .orientation));
        ratingButton.setScaleType(ImageView.ScaleType.FIT_XY);
        // Touches come back to onTouch, which opens the rating dialog on release inside the
        // button.
        ratingButton.setOnTouchListener(this);
        colorSwatch = new ImageView(activity);
        colorSwatch.setScaleType(ImageView.ScaleType.FIT_XY);
        colorNameView = new AutoResizeTextView(activity);
        colorNameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        colorButton = new PressableImageView(activity, new int[][] {
                {
                        jp.selvedex.prosv.android.rekordbox.R.drawable.musicinfo_edit_button_unpressed,
                        jp.selvedex.prosv.android.rekordbox.R.drawable.musicinfo_edit_button_pressed,
                }, {
                jp.selvedex.prosv.android.rekordbox.R.drawable.musicinfo_edit_button_unpressed,
                jp.selvedex.prosv.android.rekordbox.R.drawable.musicinfo_edit_button_pressed,
        },
        }, screenScale.getScaleRatio(activity.getResources().getConfiguration()
                .orientation));
        colorButton.setScaleType(ImageView.ScaleType.FIT_XY);
        colorButton.setOnTouchListener(this);
        commentIcon = new BitmapImageView(activity, new int[] {
                jp.selvedex.prosv.android.rekordbox.R.drawable.musicinfo_comment_icon,
                jp.selvedex.prosv.android.rekordbox.R.drawable.musicinfo_comment_icon
        }, screenScale.getScaleRatio(activity.getResources().getConfiguration().orientation));
        commentLabel = new EllipsizedTextView(activity, jp.selvedex.prosv.android.rekordbox.R.string.rbms_track_info_comments_label, screenScale.getScaleRatio(activity.getResources().getConfiguration()
                .orientation));
        // Edits are watched by CommentTextWatcher and focus changes by KeyboardFocusListener; both
        // get this panel. The text reaches the database only through saveComment.
        commentField = new LimitedEditText(activity, true, screenScale.getScaleRatio(activity.getResources().getConfiguration
                        ().orientation));
        commentField.addTextChangedListener(new CommentTextWatcher(this));
        commentField.setOnFocusChangeListener(new KeyboardFocusListener(this));
        commentBackground = new BitmapImageView(activity, new int[] {
                jp.selvedex.prosv.android.rekordbox.R.drawable.musicinfo_edit_text_background_port,
                jp.selvedex.prosv.android.rekordbox.R.drawable.musicinfo_edit_text_background_land,
        }, screenScale.getScaleRatio(activity.getResources().getConfiguration()
                .orientation));
        commentBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        timeLabel = new EllipsizedTextView(activity, jp.selvedex.prosv.android.rekordbox.R.string.rbms_track_info_time_label, screenScale.getScaleRatio(activity.getResources().getConfiguration().orientation));
        timeLabel.setGravity(Gravity.CENTER);
        timeLabel.setTextColor(grayColor);
        dateView = new AutoResizeTextView(activity);
        dateView.setGravity(Gravity.CENTER);
        dateView.setTextColor(grayColor);
        artworkView = new ImageView(activity);
        artworkView.setScaleType(ImageView.ScaleType.FIT_XY);
        // All four inner entries use unpressed images, and the two outer blocks are identical, so
        // only the off/on choice changes the picture.
        checkBox = new StateImageView(activity, new int[][][] {
                {
                        {
                                jp.selvedex.prosv.android.rekordbox.R.drawable.general_checkbox_off_unpressed,
                                jp.selvedex.prosv.android.rekordbox.R.drawable.general_checkbox_off_unpressed,
                        },
                        {
                                jp.selvedex.prosv.android.rekordbox.R.drawable.general_checkbox_on_unpressed,
                                jp.selvedex.prosv.android.rekordbox.R.drawable.general_checkbox_on_unpressed,
                        },
                }, {
                {
                        jp.selvedex.prosv.android.rekordbox.R.drawable.general_checkbox_off_unpressed,
                        jp.selvedex.prosv.android.rekordbox.R.drawable.general_checkbox_off_unpressed,
                },
                {
                        jp.selvedex.prosv.android.rekordbox.R.drawable.general_checkbox_on_unpressed,
                        jp.selvedex.prosv.android.rekordbox.R.drawable.general_checkbox_on_unpressed,
                },
        },
        }, screenScale.getScaleRatio(activity.getResources().getConfiguration().orientation));
        checkBox.setEnableState(true);
        // Touches on the checkbox are handled by AutoLoadTouchListener rather than by this class's
        // onTouch.
        checkBox.setOnTouchListener(new AutoLoadTouchListener(this));
        // Maps the app's language number to a localised hot-cue text image. Any number without a
        // case, such as 1, 5 or 8, keeps the English image chosen just below.
        int lang = RbmLinkIo.getLangNo(activity.getString(jp.selvedex.prosv.android.rekordbox.R.string.language_no));
        int image = jp.selvedex.prosv.android.rekordbox.R.drawable.musicinfo_auto_load_hotcue_text_en;
        switch (lang) {
            case 2: image = jp.selvedex.prosv.android.rekordbox.R.drawable.musicinfo_auto_load_hotcue_text_fr; break; // fr
            case 3: image = jp.selvedex.prosv.android.rekordbox.R.drawable.musicinfo_auto_load_hotcue_text_de; break; // de
            case 4: image = jp.selvedex.prosv.android.rekordbox.R.drawable.musicinfo_auto_load_hotcue_text_it; break; // it
            case 6: image = jp.selvedex.prosv.android.rekordbox.R.drawable.musicinfo_auto_load_hotcue_text_es; break; // es
            case 7: image = jp.selvedex.prosv.android.rekordbox.R.drawable.musicinfo_auto_load_hotcue_text_ru; break; // ru
            case 9: image = jp.selvedex.prosv.android.rekordbox.R.drawable.musicinfo_auto_load_hotcue_text_zh_cn; break; // zh-cn
            case 10: image = jp.selvedex.prosv.android.rekordbox.R.drawable.musicinfo_auto_load_hotcue_text_zh_tw; break; // zh-tw
            case 11: image = jp.selvedex.prosv.android.rekordbox.R.drawable.musicinfo_auto_load_hotcue_text_ja; break; // ja
            case 12: image = jp.selvedex.prosv.android.rekordbox.R.drawable.musicinfo_auto_load_hotcue_text_pt_pt; break; // pt-pt
            default: break;
        }
        hotcueImage = new BitmapImageView(activity, new int[] {
                image,
                image
        }, screenScale.getScaleRatio(activity.getResources().getConfiguration().orientation));
        hotcueImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Reads all colour rows from the server stream into ColorEntry items and sorts them with
     * SettingsComparator. The unspecified entry (id 0) is appended afterwards, so it always stays
     * last. The dialog opens preselected on the current colorId.
     */
    private void openColorDialog() {
        ArrayList<ColorEntry> items = new ArrayList<ColorEntry>();
        // The stream is opened and fully read before the duplicate-dialog check below, so it is
        // read even when no dialog ends up opening.
        DbServerIo.DevOpenColorDataStream();
        while(true) {
            // Fresh one-slot out-parameter arrays on every pass. Only the id and name are kept;
            // the code and order values are fetched but not used here.
            int[] outColorId = new int[1];
            int[] outColorCode = new int [1];
            int[] outOrder = new int [1];
            String[] outUCS2Name = new String [1];
            int flag = DbServerIo.DevFetchNextColorRow(outColorId, outColorCode, outOrder, outUCS2Name);
            // a non-zero result ends the stream
            if (flag != 0) {
                break;
            }
            items.add(new ColorEntry(outColorId[0], outUCS2Name[0]));
        }
        // Sorting happens before the unspecified entry is added, so that entry does not take part
        // in the comparison.
        Collections.sort(items, new SettingsComparator(this));
        String text = activity.getString(jp.selvedex.prosv.android.rekordbox.R.string.sc_unspecified);
        ColorEntry none = new ColorEntry(0, text);
        items.add(none);
        // The "EDIT_COLOR" tag check keeps repeated taps from stacking a second colour dialog
        // while one is still attached.
        if (activity != null && activity.getSupportFragmentManager().findFragmentByTag("EDIT_COLOR") == null) {
            SettingsCallback listener = new SettingsCallback(this);
            ColorDialogFragment fragment = ColorDialogFragment.newInstance(screenScale, items, colorId, listener, this.activity.getSupportFragmentManager());
            fragment.show(activity.getSupportFragmentManager(), "EDIT_COLOR");
        }
    }
    /**
     * Opens the rating dialog with the current rating and colour, at most one at a time, using the
     * "EDIT_RATING" tag. The chosen value comes back through RatingCallback.
     */
    private void openRatingDialog() {
        if (activity != null && activity.getSupportFragmentManager().findFragmentByTag("EDIT_RATING") == null) {
            RatingCallback listener = new RatingCallback(this);
            RatingDialog fragment = RatingDialog.newInstance(screenScale, rating, colorId, listener, activity.getSupportFragmentManager());
            fragment.show(activity.getSupportFragmentManager(), "EDIT_RATING");
        }
    }
    /**
     * Each ViewUtils call returns the value that is stored back, so the fields end up holding
     * whatever the recycler hands back.
     */
    private void recycleBitmaps() {
        artwork = ViewUtils.recycleBitmap(artwork);
        colorSwatches = ViewUtils.recycleBitmaps(colorSwatches);
        checkmarkBitmap = ViewUtils.recycleBitmap(checkmarkBitmap);
    }
    private void recycleDialog() {
        dialog = ViewUtils.dismissDialog(dialog);
    }
    /**
     * After this call refreshViews would push null texts, so it runs only as the last step of
     * release.
     */
    private void clearStrings() {
        title = null;
        album = null;
        artist = null;
        bpmText = null;
        key = null;
        comment = null;
        dateText = null;
        fileType = null;
        colorName = null;
        bitrateText = null;
    }
    /**
     * Writes the edit field's text for this track. The cached comment is updated only when the
     * database reports success, so a failed write leaves the old value cached.
     */
    private void saveComment() {
        if (commentField != null) {
            String newComment = commentField.getText().toString();
            boolean result = dbClient.setTrackCommentFromContentID(contentId, newComment);
            if (result) {
                comment = newComment;
            }
        }
    }

    /**
     * Called after every rating or colour write so that the database records the track as changed
     * from this app.
     */
    private void setModifiedFlag() {
        dbClient.setModifiedByRBMFromContentID(contentId);
    }
    /**
     * Fills the cached fields from two queries: a 15-slot display query and a 6-slot playing
     * query. Values are matched by the returned item id, not by slot position, so fields whose id
     * never appears keep their current values. The file type and bitrate text are then derived
     * from the returned format code.
     */
    private void loadTrackInfo() {
        final int ITEM_ARTIST = 2;
        final int ITEM_TITLE = 4;
        final int ITEM_ALBUM = 7;
        final int ITEM_TEMPO = 13;
        final int ITEM_RATING = 10;
        final int ITEM_KEY = 15;
        final int ITEM_DATE = 11;
        final int ITEM_COMMENT = 35;
        int[] outImageId = new int[1];
        // Parallel arrays: slot i holds the item id in outItemID[i] and its value in outInfoInt[i]
        // or outInfoStr[i], depending on the item.
        int[] outInfoInt = new int[15];
        int[] outItemID = new int[15];
        String[] outInfoStr = new String[15];
        dbClient.getTrackAllDisplayInfoFromContentID(contentId,
                includeExtra, outInfoInt, outItemID, outInfoStr, outImageId);
        for (int i = 0; i < 15; i++) {
            SystemUtils.Logger.debug("rekordbox", "getTrackInfo display ITEMID:" + String.valueOf(outItemID[i])
                    + " InfoInt:" + String.valueOf(outInfoInt[i])
                    + " InfoStr:" + outInfoStr[i]);
            // Ids without a case, such as ITEM_FORMAT in this first query, are skipped silently.
            switch (outItemID[i]) {
                case ITEM_ARTIST:
                    artist = outInfoStr[i];
                    break;
                case ITEM_TITLE:
                    title = outInfoStr[i];
                    break;
                case ITEM_ALBUM:
                    album = outInfoStr[i];
                    break;
                case ITEM_TEMPO:
                    bpm = outInfoInt[i];
                    bpmText = ViewUtils.formatRatio(bpm);
                    // For example, if formatRatio returns "" for a tempo of 0, the screen shows
                    // "---.--".
                    if (bpmText == null || bpmText.equals(""))
                        bpmText = "---.--";
                    break;
                case ITEM_RATING:
                    rating = outInfoInt[i];
                    break;
                case ITEM_KEY:
                    key = outInfoStr[i];
                    break;
                case ITEM_DATE:
                    dateText = ViewUtils.formatTime(outInfoInt[i]);
                    break;
                // color items
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                    // Any of the colour item ids stores its number as the colour. Ids the range
                    // check rejects fall back to 0 with the localised unspecified name, the same
                    // rule applyColor uses.
                    colorId = outInfoInt[i];
                    if (SettingsConstants.isInOneToEightRange(colorId)) {
                        colorName = outInfoStr[i];
                    } else {
                        colorId = 0;
                        colorName = activity.getString(jp.selvedex.prosv.android.rekordbox.R.string.sc_unspecified);
                    }
                    break;
                case ITEM_COMMENT:
                    comment = outInfoStr[i];
                    break;
            }
        }
        SystemUtils.Logger.debug("rekordbox", "intColor:" + String.valueOf(colorId));
        SystemUtils.Logger.debug("rekordbox", "strColor:" + colorName);

        // Must run after showTrack has built layout, because it scales the bitmap to artworkRect.
        loadArtwork(outImageId[0]);

        final int ITEM_FORMAT = 4;
        final int ITEM_CHECK = 47;
        // New, smaller arrays for the playing query. In this loop id 4 is read as the file format
        // even though the first loop reads 4 as the title.
        outInfoInt = new int[6];
        outItemID = new int[6];
        outInfoStr = new String[6];
        dbClient.getTrackAllPlayingInfoFromContentID(contentId,
                includeExtra, outInfoInt, outItemID, outInfoStr);
        int fileExtention = 0;
        for (int i = 0; i < 6; i++) {
            SystemUtils.Logger.debug("rekordbox", "getTrackInfo playing ITEMID:" + String.valueOf(outItemID[i])
                    + " InfoInt:" + String.valueOf(outInfoInt[i])
                    + " InfoStr:" + outInfoStr[i]);
            switch (outItemID[i]) {
                // This query runs second, so a date it returns replaces the one from the display
                // query.
                case ITEM_DATE:
                    dateText = ViewUtils.formatTime(outInfoInt[i]);
                    break;
                case ITEM_FORMAT:
                    fileExtention = outInfoInt[i];
                    break;
                case ITEM_CHECK:
                    if (outInfoInt[i] != 0) {
                        checked = true;
                    } else {
                        checked = false;
                    }
                    break;
            }
        }
        // Format codes map to fixed labels; any unlisted code, including the 0 used when no format
        // item came back, shows as an empty string.
        switch (fileExtention) {
            case 1: // MP3
                fileType = "MP3";
                break;
            case 2: // AAC
                fileType = "AAC";
                break;
            case 3: // MP4
                fileType = "MP4";
                break;
            case 4: // M4A
                fileType = "M4A";
                break;
            case 11: // WAV
                fileType = "WAV";
                break;
            case 12: // AIFF
                fileType = "AIFF";
                break;
            default:
                fileType = "";
                break;
        }
        SystemUtils.Logger.debug("rekordbox", "strFileType:" + fileType);
        // The bitrate comes from a separate DbServerIo call, and its text depends on the format
        // code too; for example, the same bitrate with code 1 and code 11 goes to formatBitrate
        // with different second arguments.
        bitrate = DbServerIo.DevGetBitrate(contentId);
        bitrateText = ViewUtils.formatBitrate(bitrate, fileExtention);
        SystemUtils.Logger.debug("rekordbox", "strBitrate:" + bitrateText);
    }
    /**
     * Copies every cached field into its view. Views already cleared are skipped by null checks,
     * but the star loop expects ratingViews to be present. It is re-run after each rating or
     * colour change.
     */
    private void refreshViews() {
        if (titleView != null)
            titleView.setText(title);
        if (titleInfoView != null)
            titleInfoView.setText(title);
        if (albumView != null)
            albumView.setText(album);
        if (artistView != null)
            artistView.setText(artist);
        if (bpmView != null)
            bpmView.setText(bpmText);
        if (keyLabelView != null) {
            String labelText = activity.getString(jp.selvedex.prosv.android.rekordbox.R.string.rbms_track_info_key_label);
            // The label resource text and the key are joined with a space; for example, a label
            // "Key" and a key "Am" give "Key Am".
            labelText = labelText + " " + key;
            keyLabelView.setText(labelText);
        }
        if (fileTypeView != null)
            fileTypeView.setText(fileType);
        if (bitrateView != null)
            bitrateView.setText(bitrateText);
        for (int i = 0; i < 5; i++) {
            ratingViews[i].setColor(colorId, screenScale.getScaleRatio(activity.getResources().getConfiguration()
                    .orientation));
            // With rating 3, stars 0, 1 and 2 are filled and stars 3 and 4 are empty; every star
            // also takes the current colour.
            if (i < rating) {
                ratingViews[i].setFilling(true);
            } else {
                ratingViews[i].setFilling(false);
            }
        }
        if (colorSwatch != null) {
            // Colour ids 1..8 show swatch colorId - 1, for example id 3 shows colorSwatches[2]. Id
            // 0 hides the swatch with GONE.
            if (SettingsConstants.isInOneToEightRange(colorId)) {
                colorSwatch.setImageBitmap(colorSwatches[colorId - 1]);
                colorSwatch.setVisibility(View.VISIBLE);
            } else {
                colorSwatch.setVisibility(View.GONE);
            }
        }
        if (colorNameView != null)
            colorNameView.setText(colorName);
        if (commentField != null) {
            commentField.setText(comment);
            if (comment != null) {
                // Moves the cursor to the end of the restored text instead of leaving it at the
                // start.
                commentField.setSelection(comment.length());
            }
        }
        if (dateView != null)
            dateView.setText(dateText);
        if (artworkView != null)
            artworkView.setImageBitmap(artwork);
        if (checkBox != null)
            checkBox.setCheckState(checked);
    }
    /**
     * Saves the edit field's current text through saveComment; dismiss calls it before release
     * tears the field down.
     */
    public void onShown() {
        saveComment();
    }
    /**
     * Builds a new layout for the given orientation, re-decodes the swatch and checkmark bitmaps,
     * and re-places the existing views. It does not reload track data or call refreshViews.
     */
    public void showTrack(int orientation) {
        layout = new TrackInfoLayout(screenScale);
        layout.applyOrientation(orientation);
        loadImages(orientation, screenScale.getScaleRatio
                (orientation));
        populateViews(orientation);
    }
    public void setListener(TrackInfoListener l) {
        listener = l;
    }
    /**
     * Restores the saved root view, notifies and then drops the listener, saves the comment, and
     * releases everything. The comment must be saved before release, because release clears
     * commentField and nulls the cached strings.
     */
    public void dismiss() {
        dismissed = false;
        if (activity != null && rootView != null)
            activity.setContentView(rootView);
        if (listener != null)
            listener.onDismiss();
        setListener(null);
        onShown();
        release();
    }
    /**
     * Returns true only after show() and before dismiss().
     */
    public boolean isShown() {
        return dismissed;
    }
    /**
     * Tears the panel down: the container goes to ViewRecycler, every view field is replaced by
     * its ViewUtils clear result, then the dialog, bitmaps and strings are dropped. The panel
     * cannot be shown again after this.
     */
    public void release() {
        if (container != null) {
            ViewRecycler.recycle(container);
            container = null;
        }
        topBarFrame = ViewUtils.clearFrameLayout(topBarFrame);
        topBarIcon = ViewUtils.clearImageView(topBarIcon);
        backButton = ViewUtils.clearTextView(backButton);
        titleView = ViewUtils.clearTextView(titleView);
        detailFrame = ViewUtils.clearFrameLayout(detailFrame);
        fileTypeIcon = ViewUtils.clearImageView(fileTypeIcon);
        titleInfoView = ViewUtils.clearTextView(titleInfoView);
        artistIcon = ViewUtils.clearImageView(artistIcon);
        albumView = ViewUtils.clearTextView(albumView);
        albumIcon = ViewUtils.clearImageView(albumIcon);
        artistView = ViewUtils.clearTextView(artistView);
        bpmLabel = ViewUtils.clearTextView(bpmLabel);
        bpmView = ViewUtils.clearTextView(bpmView);
        keyLabelView = ViewUtils.clearTextView(keyLabelView);
        fileTypeView = ViewUtils.clearTextView(fileTypeView);
        bitrateView = ViewUtils.clearTextView(bitrateView);
        if (ratingViews != null) {
            for (int i = 0; i < ratingViews.length; i++) {
                ratingViews[i] = ViewUtils.clearImageView(ratingViews[i]);
            }
            ratingViews = null;
        }
        ratingButton = ViewUtils.clearImageView(ratingButton);
        colorSwatch = ViewUtils.clearImageView(colorSwatch);
        colorNameView = ViewUtils.clearTextView(colorNameView);
        colorButton = ViewUtils.clearImageView(colorButton);
        commentIcon = ViewUtils.clearImageView(commentIcon);
        commentLabel = ViewUtils.clearTextView(commentLabel);
        commentField = ViewUtils.clearEditText(commentField);
        commentBackground = ViewUtils.clearImageView(commentBackground);
        timeLabel = ViewUtils.clearTextView(timeLabel);
        dateView = ViewUtils.clearTextView(dateView);
        artworkView = ViewUtils.clearImageView(artworkView);
        checkBox = ViewUtils.clearImageView(checkBox);
        hotcueImage = ViewUtils.clearImageView(hotcueImage);
        recycleDialog();
        // Runs after the views have been cleared, so the bitmaps are recycled only after
        // artworkView and colorSwatch have been handed to clearImageView.
        recycleBitmaps();
        clearStrings();
    }
    /**
     * Replaces the activity's content with this panel's container, then calls the listener's
     * onShown. If release has already nulled container, the content is left unchanged but the flag
     * is still set.
     */
    public void show() {
        if (activity != null && container != null)
            activity.setContentView(container);
        if (listener != null)
            listener.onShown();
        dismissed = true;
    }
    /**
     * Passes each event to the touched button's own onTouchEvent so it can draw its pressed state.
     * A dialog opens only when that handler took the event, the action is ACTION_UP, and the
     * finger lifted inside the button, so dragging off the button cancels the tap.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        int action = event.getAction();
        if (v == ratingButton) {
            handled = ratingButton.onTouchEvent(event);
            // Handled only on the release event, so one tap opens one dialog rather than one per
            // move event.
            if (handled && action == MotionEvent.ACTION_UP) {
                if (ViewUtils.isTouchInside(v, event))
                    openRatingDialog();
            }
        } else if (v == colorButton) {
            handled = colorButton.onTouchEvent(event);
            if (handled && action == MotionEvent.ACTION_UP) {
                if (ViewUtils.isTouchInside(v, event))
                    openColorDialog();
            }
        }
        return handled;
    }
    /**
     * Opaque grey with each RGB channel at 0xAA (170). It is used for the BPM, key, type, bitrate,
     * time and date texts.
     */
    public static final int grayColor = Color.argb(0xFF, 0xAA, 0xAA, 0xAA);
    /**
     * show() triggers onShown and dismiss() triggers onDismiss; dismiss clears the listener right
     * after calling it.
     */
    public interface TrackInfoListener {
        void onDismiss();
        void onShown();
    }
    /**
     * Holds every rect and text size the panel reads. Each orientation method fills them in a
     * reference coordinate space whose width is set by rootRect. rootRect and listRect are built
     * from primaryBounds, everything else from secondaryBounds.
     */
    protected static final class TrackInfoLayout extends ScaledLayout {
        public TrackInfoLayout(LayoutConfig scale) {
            super(scale);
            // The fields are filled by the orientation methods during construction; showTrack then
            // calls applyOrientation for the actual orientation.
            layoutAll();
        }
        public ScaledLayoutParams rootRect = null;
        public ScaledLayoutParams backgroundRect = null;
        public ScaledLayoutParams backButtonRect = null;
        public ScaledLayoutParams titleBarRect = null;
        public ScaledLayoutParams listRect = null;
        public ScaledLayoutParams titleIconRect = null;
        public ScaledLayoutParams titleTextRect = null;
        public ScaledLayoutParams artistIconRect = null;
        public ScaledLayoutParams artistTextRect = null;
        public ScaledLayoutParams albumIconRect = null;
        public ScaledLayoutParams albumTextRect = null;
        public ScaledLayoutParams bpmRect = null;
        public ScaledLayoutParams bpmValueRect = null;
        public ScaledLayoutParams keyRect = null;
        public ScaledLayoutParams keyValueRect = null;
        public ScaledLayoutParams timeRect = null;
        public ScaledLayoutParams[] ratingStarRects = null;
        public ScaledLayoutParams ratingRect = null;
        public ScaledLayoutParams commentIconRect = null;
        public ScaledLayoutParams commentRect = null;
        public ScaledLayoutParams commentBoxRect = null;
        public ScaledLayoutParams editIconRect = null;
        public ScaledLayoutParams editRect = null;
        public ScaledLayoutParams topPanelRect = null;
        public ScaledLayoutParams bottomPanelRect = null;
        public ScaledLayoutParams closeRect = null;
        public ScaledLayoutParams moreRect = null;
        public ScaledLayoutParams artworkRect = null;
        public ScaledLayoutParams fileTypeRect = null;
        public ScaledLayoutParams bitrateRect = null;
        public float iconWidth = 0f;
        public float iconHeight = 0f;
        public float titleTextSize = 0f;
        public float artistTextSize = 0f;
        public float albumTextSize = 0f;
        public float bpmTextSize = 0f;
        public float keyTextSize = 0f;
        public float timeTextSize = 0f;
        public float fileTypeTextSize = 0f;
        public float starSize = 0f;
        public float commentLabelTextSize = 0f;
        public float editIconSize = 0f;
        public float commentTextSize = 0f;
        public float editTextSize = 0f;
        /**
         * The four portrait variants assign nothing, so in portrait every rect keeps its null
         * initial value and every size stays 0f.
         */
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
         * Layout for a 1136-wide space. The 88-high top bar sits above a 512-high detail area,
         * with the text columns on the left, the BPM/key block in the middle, and the artwork and
         * rating at the right.
         */
        @Override
        protected void layoutLandscapeNormal() {
            rootRect = primaryBounds.build(0, 0, 1136, 88);
            backgroundRect = secondaryBounds.build(0, 0, 1136, 88);
            backButtonRect = secondaryBounds.build(10, 14, 100, 58);
            titleBarRect = secondaryBounds.build(120, 19, 792, 48);
            listRect = primaryBounds.build(0, 0, 1136, 512);
            titleIconRect = secondaryBounds.build(36, 10, 36, 36);
            titleTextRect = secondaryBounds.build(80, 6, 436, 48);
            artistIconRect = secondaryBounds.build(36, 53, 36, 36);
            artistTextRect = secondaryBounds.build(80, 49, 436, 44);
            albumIconRect = secondaryBounds.build(36, 96, 36, 36);
            albumTextRect = secondaryBounds.build(80, 92, 436, 44);
            bpmRect = secondaryBounds.build(526, 16, 51, 38);
            bpmValueRect = secondaryBounds.build(578, 16, 85, 38);
            keyRect = secondaryBounds.build(526, 55, 170, 38);
            keyValueRect = secondaryBounds.build(526, 98, 65, 38);
            timeRect = secondaryBounds.build(592, 98, 75, 38);
            fileTypeRect = secondaryBounds.build(696, 100, 32, 32);
            bitrateRect = secondaryBounds.build(740, 104, 192, 24);
            closeRect = secondaryBounds.build(959, 6, 90, 21);
            moreRect = secondaryBounds.build(1050, 6, 60, 21);
            artworkRect = secondaryBounds.build(964, 28, 140, 140);
            commentIconRect = secondaryBounds.build(51, 192, 36, 36);
            commentRect = secondaryBounds.build(97, 188, 240, 44);
            commentBoxRect = secondaryBounds.build(39, 175, 320, 70);
            // Stars are 35 wide with a 5 gap, so their x values are 886, 926, 966, 1006 and 1046.
            // The last one ends at 1081, inside ratingRect, which runs from 864 to 1104.
            ratingStarRects = new ScaledLayoutParams[5];
            for (int i = 0; i < ratingStarRects.length; i++) {
                ScaledLayoutParams rect = secondaryBounds.build(886 + i * (35 + 5), 192, 35, 35);
                ratingStarRects[i] = rect;
            }
            ratingRect = secondaryBounds.build(864, 175, 240, 70);
            editIconRect = secondaryBounds.build(36, 267, 48, 48);
            editRect = secondaryBounds.build(86, 273, 190, 35);
            // topPanelRect is bottomPanelRect inset by 5 on every side: 40+5=45, 312+5=317,
            // 1056−10=1046 and 180−10=170.
            topPanelRect = secondaryBounds.build(45, 317, 1046, 170);
            bottomPanelRect = secondaryBounds.build(40, 312, 1056, 180);
            iconWidth = 35f;
            iconHeight = 35f;
            titleTextSize = 31f;
            artistTextSize = 31f;
            albumTextSize = 18f;
            bpmTextSize = 18f;
            keyTextSize = 18f;
            timeTextSize = 18f;
            fileTypeTextSize = 18f;
            starSize = 31f;
            commentLabelTextSize = 25f;
            editIconSize = 35f;
            commentTextSize = 12f;
            editTextSize = 12f;
        }
        /**
         * Same arrangement as the normal landscape layout but 960 wide. Text columns shrink from
         * 436 to 260, and the right-hand block shifts left by 176.
         */
        @Override
        protected void layoutLandscapeAlt() {
            rootRect = primaryBounds.build(0, 0, 960, 88);
            backgroundRect = secondaryBounds.build(0, 0, 960, 88);
            backButtonRect = secondaryBounds.build(10, 14, 100, 58);
            titleBarRect = secondaryBounds.build(120, 19, 700, 48);
            listRect = primaryBounds.build(0, 0, 960, 512);
            titleIconRect = secondaryBounds.build(36, 10, 36, 36);
            titleTextRect = secondaryBounds.build(80, 6, 260, 48);
            artistIconRect = secondaryBounds.build(36, 53, 36, 36);
            artistTextRect = secondaryBounds.build(80, 49, 260, 44);
            albumIconRect = secondaryBounds.build(36, 96, 36, 36);
            albumTextRect = secondaryBounds.build(80, 92, 260, 44);
            bpmRect = secondaryBounds.build(350, 16, 51, 38);
            bpmValueRect = secondaryBounds.build(402, 16, 85, 38);
            keyRect = secondaryBounds.build(350, 55, 170, 38);
            keyValueRect = secondaryBounds.build(350, 98, 65, 38);
            timeRect = secondaryBounds.build(416, 98, 75, 38);
            fileTypeRect = secondaryBounds.build(520, 100, 32, 32);
            bitrateRect = secondaryBounds.build(564, 104, 192, 24);
            closeRect = secondaryBounds.build(783, 6, 90, 21);
            moreRect = secondaryBounds.build(874, 6, 60, 21);
            artworkRect = secondaryBounds.build(788, 28, 140, 140);
            commentIconRect = secondaryBounds.build(51, 192, 36, 36);
            commentRect = secondaryBounds.build(97, 188, 240, 44);
            commentBoxRect = secondaryBounds.build(39, 175, 320, 70);
            // Star x values are 710, 750, 790, 830 and 870. The last ends at 905, inside
            // ratingRect, which runs from 688 to 928.
            ratingStarRects = new ScaledLayoutParams[5];
            for (int i = 0; i < ratingStarRects.length; i++) {
                ScaledLayoutParams rect = secondaryBounds.build(710 + i * (35 + 5), 192, 35, 35);
                ratingStarRects[i] = rect;
            }
            ratingRect = secondaryBounds.build(688, 175, 240, 70);
            editIconRect = secondaryBounds.build(36, 267, 48, 48);
            editRect = secondaryBounds.build(86, 273, 190, 35);
            topPanelRect = secondaryBounds.build(45, 317, 870, 170);
            bottomPanelRect = secondaryBounds.build(40, 312, 880, 180);
            iconWidth = 35f;
            iconHeight = 35f;
            titleTextSize = 31f;
            artistTextSize = 31f;
            albumTextSize = 18f;
            bpmTextSize = 18f;
            keyTextSize = 18f;
            timeTextSize = 18f;
            fileTypeTextSize = 18f;
            starSize = 31f;
            commentLabelTextSize = 25f;
            editIconSize = 35f;
            commentTextSize = 12f;
            editTextSize = 12f;
        }
        /**
         * A 640-wide single-column arrangement. BPM, key, type and bitrate stack below the album
         * row, artwork moves beside the titles, and the comment area below is much taller, with
         * larger text sizes than the 1136 and 960 layouts.
         */
        @Override
        protected void layoutLandscapeWide() {
            rootRect = primaryBounds.build(0, 0, 640, 88);
            backgroundRect = secondaryBounds.build(0, 0, 640, 88);
            backButtonRect = secondaryBounds.build(10, 14, 100, 58);
            titleBarRect = secondaryBounds.build(120, 19, 420, 48);
            // The detail area here is 1008 high, against 832 in the wide-alt variant. The 176
            // difference is carried into the comment panels (536 against 360, 526 against 350).
            listRect = primaryBounds.build(0, 0, 640, 1008);
            titleIconRect = secondaryBounds.build(42, 10, 36, 36);
            titleTextRect = secondaryBounds.build(86, 6, 320, 48);
            artistIconRect = secondaryBounds.build(42, 53, 36, 36);
            artistTextRect = secondaryBounds.build(86, 49, 320, 44);
            albumIconRect = secondaryBounds.build(42, 96, 36, 36);
            albumTextRect = secondaryBounds.build(86, 92, 320, 44);
            bpmRect = secondaryBounds.build(43, 142, 70, 38);
            bpmValueRect = secondaryBounds.build(114, 142, 117, 38);
            keyRect = secondaryBounds.build(232, 142, 174, 38);
            keyValueRect = secondaryBounds.build(42, 190, 73, 38);
            timeRect = secondaryBounds.build(116, 190, 100, 38);
            fileTypeRect = secondaryBounds.build(42, 238, 32, 32);
            bitrateRect = secondaryBounds.build(86, 242, 220, 24);
            commentIconRect = secondaryBounds.build(62, 320, 36, 36);
            commentRect = secondaryBounds.build(108, 316, 240, 44);
            commentBoxRect = secondaryBounds.build(40, 303, 320, 70);
            closeRect = secondaryBounds.build(416, 6, 120, 38);
            moreRect = secondaryBounds.build(536, 6, 72, 38);
            artworkRect = secondaryBounds.build(416, 46, 192, 192);
            // Star x values are 390, 430, 470, 510 and 550. The last ends at 585, inside
            // ratingRect, which runs from 368 to 608.
            ratingStarRects = new ScaledLayoutParams[5];
            for (int i = 0; i < ratingStarRects.length; i++) {
                ScaledLayoutParams rect = secondaryBounds.build(390 + i * (35 + 5), 320, 35, 35);
                ratingStarRects[i] = rect;
            }
            ratingRect = secondaryBounds.build(368, 303, 240, 70);
            editIconRect = secondaryBounds.build(42, 402, 48, 48);
            editRect = secondaryBounds.build(92, 408, 190, 35);
            topPanelRect = secondaryBounds.build(40, 457, 560, 526);
            bottomPanelRect = secondaryBounds.build(35, 452, 570, 536);
            iconWidth = 35f;
            iconHeight = 35f;
            titleTextSize = 31f;
            artistTextSize = 31f;
            albumTextSize = 25f;
            bpmTextSize = 25f;
            keyTextSize = 22f;
            timeTextSize = 22f;
            fileTypeTextSize = 22f;
            starSize = 31f;
            commentLabelTextSize = 25f;
            editIconSize = 35f;
            commentTextSize = 15f;
            editTextSize = 15f;
        }
        /**
         * Identical to layoutLandscapeWide except for the heights of listRect, topPanelRect and
         * bottomPanelRect, which are all 176 shorter.
         */
        @Override
        protected void layoutLandscapeWideAlt() {
            rootRect = primaryBounds.build(0, 0, 640, 88);
            backgroundRect = secondaryBounds.build(0, 0, 640, 88);
            backButtonRect = secondaryBounds.build(10, 14, 100, 58);
            titleBarRect = secondaryBounds.build(120, 19, 420, 48);
            // An 832 detail height with the same 88 top bar gives 920 in total, against 1096 in
            // the taller wide layout.
            listRect = primaryBounds.build(0, 0, 640, 832);
            titleIconRect = secondaryBounds.build(42, 10, 36, 36);
            titleTextRect = secondaryBounds.build(86, 6, 320, 48);
            artistIconRect = secondaryBounds.build(42, 53, 36, 36);
            artistTextRect = secondaryBounds.build(86, 49, 320, 44);
            albumIconRect = secondaryBounds.build(42, 96, 36, 36);
            albumTextRect = secondaryBounds.build(86, 92, 320, 44);
            bpmRect = secondaryBounds.build(43, 142, 70, 38);
            bpmValueRect = secondaryBounds.build(114, 142, 117, 38);
            keyRect = secondaryBounds.build(232, 142, 174, 38);
            keyValueRect = secondaryBounds.build(42, 190, 73, 38);
            timeRect = secondaryBounds.build(116, 190, 100, 38);
            fileTypeRect = secondaryBounds.build(42, 238, 32, 32);
            bitrateRect = secondaryBounds.build(86, 242, 220, 24);
            commentIconRect = secondaryBounds.build(62, 320, 36, 36);
            commentRect = secondaryBounds.build(108, 316, 240, 44);
            commentBoxRect = secondaryBounds.build(40, 303, 320, 70);
            closeRect = secondaryBounds.build(416, 6, 120, 38);
            moreRect = secondaryBounds.build(536, 6, 72, 38);
            artworkRect = secondaryBounds.build(416, 46, 192, 192);
            ratingStarRects = new ScaledLayoutParams[5];
            for (int i = 0; i < ratingStarRects.length; i++) {
                ScaledLayoutParams rect = secondaryBounds.build(390 + i * (35 + 5), 320, 35, 35);
                ratingStarRects[i] = rect;
            }
            ratingRect = secondaryBounds.build(368, 303, 240, 70);
            editIconRect = secondaryBounds.build(42, 402, 48, 48);
            editRect = secondaryBounds.build(92, 408, 190, 35);
            topPanelRect = secondaryBounds.build(40, 457, 560, 350);
            bottomPanelRect = secondaryBounds.build(35, 452, 570, 360);
            iconWidth = 35f;
            iconHeight = 35f;
            titleTextSize = 31f;
            artistTextSize = 31f;
            albumTextSize = 25f;
            bpmTextSize = 25f;
            keyTextSize = 22f;
            timeTextSize = 22f;
            fileTypeTextSize = 22f;
            starSize = 31f;
            commentLabelTextSize = 25f;
            editIconSize = 35f;
            commentTextSize = 15f;
            editTextSize = 15f;
        }
    }
}
