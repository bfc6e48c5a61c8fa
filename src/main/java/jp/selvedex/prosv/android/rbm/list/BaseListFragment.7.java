package jp.selvedex.prosv.android.rbm.list;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;
import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;

import app.dialog.AlertDialogFragment;
import app.dialog.InputDialogFragment;
import app.system.SystemUtils;
import app.task.WorkerFragment;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rekordbox.RbmApplication;
import jp.selvedex.prosv.android.rbm.editlist.MultiTouchView;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.cache.BitmapCache;
import jp.selvedex.prosv.android.rbm.cache.CacheItem;
import jp.selvedex.prosv.android.rbm.cache.EntryCache;
import jp.selvedex.prosv.android.rbm.widgets.LoadingOverlayView;
import jp.selvedex.prosv.android.rbm.widgets.ProgressImageView;
import jp.selvedex.prosv.android.rbm.widgets.ToggleIconView;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.touch.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.touch.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.touch.MultiTouchFrame;
import jp.selvedex.prosv.android.rbm.touch.SearchBar;
import jp.selvedex.prosv.android.rbm.menubar2.MenuBar;
import jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView;

/**
 * Common base of the list views: builds the list rows, opens the dialogs for
 * list actions and moves the selection on HID input.
 */
public abstract class BaseListFragment {

    /**
     * This is the list type, passed to ListKind and to RefreshListener.onItemSelected.
     */
    protected final int columnCount;
    static final String TAG;
    //NATIVE
    protected DbServerIo serverIo;
    protected DbClientIo dbClient = null;
    //GUI
    protected FragmentActivity activity;
    protected ItemAdapter adapter;
    protected RbmApplication app;
    protected LayoutConfig dataSource = null;
    protected BaseTitleBarView bottomBar;
    protected ListModel listView;

    //LIST VIEW
    protected int[] itemIndices = null;
    /**
     * The root view of the list; it is animated in and out and intercepts touch events.
     */
    MultiTouchFrame imageCache = null;
    protected MenuBar imageLoader = null;
    BitmapCache bitmapCache = null;
    LoadingOverlayView bitmapProvider;
    private ActionBarHolder cacheTask = null;
    SearchBar searchBar;
    protected ListEventListener listener = null;
    ItemActionListener itemListener = null;
    RefreshListener callback = null;
    Timer pollTimer = null;
    EntryCache entryCache = null;
    boolean isHiding = false;
    boolean backPressed = false;
    private LinearLayout headerLayout = null;
    private FrameLayout contentFrame = null;
    private ViewSwitcher viewSwitcher = null;
    private MultiTouchView dataModel = null;
    private LinearLayout listContainer = null;
    private FrameLayout listFrame = null;
    private List<Integer> pendingIds = null;
    private boolean dirty = false;
    private boolean isVisible = false;

    //ANIMATION
    private Timer animTimer = null;
    private AnimationSet fadeOutSet;
    private AnimationSet fadeInSet;
    private AnimationSet fadeOut;
    private AnimationSet bounce;
    private AnimationSet fadeAnimation;
    private AnimationSet hideAnim;
    private Drawable background = null;
    private Bitmap footerBitmap = null;
    private Bitmap arrowBitmap = null;
    /**
     * Row selected by HID navigation.
     */
    int activeIndex = 0;
    private int pendingCount = 0;
    /**
     * HID movement is blocked while this is true.
     */
    boolean animating = false;
    /**
     * Both canMove() and isReady() depend on this flag.
     */
    private boolean hasSavedScroll = false;

    /**
     * The list is always reloaded; refreshList() runs only when modified is true.
     */
    public void updateSelection(final int[] data, final boolean modified) {
        this.itemIndices = data;
        this.reloadData();
        if (modified) {
            this.refreshList();
        }
    }

    /**
     * Returns null when the activity is gone or finishing, so callers must handle a null row.
     */
    public View createItemView(final int position) {
        if (this.activity == null || this.activity.isFinishing()) {
            return null;
        }

        LinearLayout holder = new LinearLayout(this.activity);
        holder.setOrientation(LinearLayout.VERTICAL);

        ItemViews ui = new ItemViews();

        ui.artworkLoader = new AutoResizeTextView(this.activity);
        ui.artworkLoader.setTypeface(Typeface.DEFAULT_BOLD);
        ui.artworkLoader.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        ui.container = new FrameLayout(this.activity);
        ui.headerRow = new LinearLayout(this.activity);
        ui.headerRow.setOrientation(LinearLayout.HORIZONTAL);
        ui.detailRow = new LinearLayout(this.activity);
        ui.detailRow.setOrientation(LinearLayout.HORIZONTAL);
        ui.actionRow = new LinearLayout(this.activity);
        ui.actionRow.setOrientation(LinearLayout.VERTICAL);

        ui.iconView = new ImageView(this.activity);
        ui.iconView.setScaleType(ImageView.ScaleType.CENTER);
        ui.badgeView = new ImageView(this.activity);
        ui.badgeView.setScaleType(ImageView.ScaleType.CENTER);
        ui.checkState = new ToggleIconView(this.activity);
        // Child views that can take focus would keep the row from receiving its own clicks, so
        // these children are made unfocusable.
        ui.checkState.setFocusable(false);
        ui.checkState.setFocusableInTouchMode(false);

        ui.artIcon = new ImageView(this.activity);
        ui.artIcon.setScaleType(ImageView.ScaleType.CENTER);
        ui.progressBar = new ProgressBar(this.activity, null, android.R.attr.progressBarStyle);

        ui.leftCell = new AutoResizeTextView(this.activity);
        ui.leftCell.setSingleLine(true);
        ui.leftCell.setEllipsize(TextUtils.TruncateAt.END);
        ui.leftCell.setTypeface(Typeface.DEFAULT_BOLD);
        ui.leftCell.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        ui.countLabel = new AutoResizeTextView(this.activity);
        ui.countLabel.setSingleLine(true);
        ui.countLabel.setEllipsize(TextUtils.TruncateAt.END);
        ui.countLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        ui.arrowView = new ImageView(this.activity);
        ui.arrowView.setScaleType(ImageView.ScaleType.CENTER);
        ui.durationBar = new ProgressImageView(this.activity);

        ui.arrowIcon = new ImageView(this.activity);
        ui.arrowIcon.setScaleType(ImageView.ScaleType.CENTER);
        ui.arrowIcon.setFocusable(false);
        ui.arrowIcon.setFocusableInTouchMode(false);

        ui.divider = new AutoResizeButton(this.activity);
        ui.divider.setText(R.string.rbms_delete_button_label);
        ui.divider.setTypeface(Typeface.DEFAULT_BOLD);
        ui.divider.setAutoResize(true);
        ui.divider.setFocusable(false);
        ui.divider.setFocusableInTouchMode(false);
        ui.divider.setOnClickListener(new TagClickListener(this));

        ui.spacer = new View(this.activity);

        // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT.
        holder.addView(ui.artworkLoader, LayoutParamsFactory.createLinearParamsSized(
                LayoutParamsFactory.FILL, -2
        ));

        holder.addView(ui.container, LayoutParamsFactory.createLinearParamsSized(
                LayoutParamsFactory.FILL, -2
        ));

        // Only the header text and the container are added to the holder. The other views are
        // reachable through this tag.
        holder.setTag(ui);
        return holder;
    }

    /**
     * Shows the list and marks it visible.
     *
     * @param animate {@code true} to start the show animation on the root view
     * @return the root view of the list
     */
    public View showPanel(final boolean animate) {
        // With unsaved changes, the confirm dialog and callbacks are set up instead of
        // initializing the animations.
        if (this.dirty) {
            this.showConfirmDialog();
            this.setCallbacks(true);
        } else {
            this.initAnimationOnce();
        }
        this.isVisible = true;
        if (animate) {
            this.imageCache.startAnimation(this.fadeAnimation);
        }
        return this.imageCache;
    }

    protected abstract void onInit();

    public void showAlbumMenu(final int position, final int option) {
        if (this.activity == null || this.activity.isFinishing()) {
            return;
        }
        WorkerFragment.newInstance(
                new AlbumCallback(this, position),
                this.activity.getSupportFragmentManager()
        ).execute(this.activity.getSupportFragmentManager(), null);
    }

    /**
     * With onEdge set, the current selection is restored and the root view stops intercepting
     * touches. Otherwise activeIndex is selected for that player, but only when it is a valid row.
     */
    public void onHidSelect(final int player, final boolean onEdge) {
        if (!this.canMove()) {
            return;
        }
        SystemUtils.Logger.debug(TAG, "onHidSelect: player:" + player + " onEdge:" + onEdge);
        if (onEdge) {
            this.restoreSelection();
            if (this.imageCache != null) {
                this.imageCache.setInterceptTouchEvent(false);
            }
        } else {
            // activeIndex can be out of range when the list shrank after the last move; in that
            // case nothing is selected.
            if (this.activeIndex >= 0 && this.activeIndex < this.listView.getCount()) {
                this.selectItem(this.activeIndex, true, player);
                // isHiding is set before cancelHide() runs, so cancelHide() already sees the new
                // flag.
                this.isHiding = true;
                this.cancelHide();
            }
        }
    }

    /**
     * The listener is stored before onHidden() and the animation run, so it is in place when they
     * need it.
     */
    public void hideWithCallback(final RefreshListener callback) {
        this.setRefreshListener(callback);
        this.onHidden();
        if (this.imageCache != null) {
            this.imageCache.startAnimation(this.hideAnim);
        } else if (this.callback != null) {
            this.callback.onItemSelected(this.columnCount);
        }
    }

    protected abstract void onReset();

    /**
     * Each call starts a new thread; calls are not queued or merged.
     */
    protected void loadAlbumInBackground(final int position) {
        if (this.adapter == null) {
            return;
        }
        final CacheItem item = this.adapter.getItemRecord(position);
        if (item == null) {
            return;
        }
        new Thread(new AddHistoryRunnable(this, position, item.slot))
                .start();
    }

    public void setIndicator(final int position, final boolean cached) {
        if (this.imageLoader != null) {
            this.imageLoader.setIndicator(position, cached);
        }
    }

    public void setMenuOpen(final boolean backPressed) {
        this.backPressed = backPressed;
    }

    public void playShowAnimation() {
        this.switchList(this.fadeOutSet, this.fadeInSet);
    }

    protected void refreshInBackground(final int position) {
        new Thread(new KeyAnalyzeTask(this, position)).start();
    }

    /**
     * Nothing changes unless the visibility actually differs. GONE is used, so a hidden bar takes
     * no layout space.
     */
    public void setSearchBarVisible(final boolean visible) {
        final int visibility = visible ? View.VISIBLE : View.GONE;
        if (this.searchBar == null) {
            return;
        }
        final boolean showSearchBar = this.searchBar.getVisibility() != visibility;
        if (showSearchBar) {
            this.searchBar.setVisibility(visibility);
        }
        if (showSearchBar && this.searchBar.searchField != null) {
            this.searchBar.searchField.setVisibility(visibility);
        }
        if (showSearchBar && this.searchBar.clearButton != null) {
            this.searchBar.clearButton.setVisibility(visibility);
        }
        if (showSearchBar && this.searchBar.cancelButton != null) {
            this.searchBar.cancelButton.setVisibility(visibility);
        }
        // The jump view is shown after every change of visibility, in either direction.
        if (showSearchBar) {
            this.showJumpView();
        }
    }

    public void playHideAnimation() {
        this.switchList(this.fadeOut, this.bounce);
    }

    protected void loadInBackground(final int position) {
        new Thread(new ReanalyzeTask(this, position)).start();
    }

    /**
     * @return the title id of the list the client currently shows
     */
    protected int getListTitleId() {
        // Requires dbClient to be set; there is no null check.
        return this.dbClient.getCurrentListTitleID();
    }

    protected void playTrack(final int position) {
        if (this.adapter == null) {
            return;
        }
        final CacheItem item = this.adapter.getItemRecord(position);
        if (item == null) {
            return;
        }
        // Rows with slot 0 or less are ignored.
        if (item.slot > 0) {
            this.notifyListener(
                    item.slot,
                    item.itemId,
                    item.version,
                    item.order,
                    item.ready,
                    item.hidden
            );
        }
    }

    /**
     * columnCount holds the list type here, and all the ListKind checks key on it.
     */
    public int getListType() {
        return this.columnCount;
    }

    ////////
    /////////CONTEXT///////////
    ////////


    protected void onPlayRequest(final int position) {
        if (this.adapter == null) {
            return;
        }

        final CacheItem item = this.adapter.getItemRecord(position);
        if (item == null) {
            return;
        }

        // The listener also receives the client's current network connection state.
        if (item.slot > 0 && this.listener != null) {
            this.listener.onPlayerToggled(
                    item.slot,
                    item.ready,
                    this.dbClient.isNetworkConnect()
            );
        }
    }

    public View getRootView() {
        return this.imageCache;
    }

    protected void selectListItem(final int position) {
        this.selectItem(position, false, -1);
    }

    protected void notifyStart(final int index) {
        if (this.listener != null) {
            this.listener.onPlayerReady();
        }
    }

    public boolean canPlayback() {
        return ListKind.canPlayback(this.columnCount);
    }

    protected void notifyEnd(final int index) {
        if (this.listener != null) {
            this.listener.onFinish();
        }
    }

    public boolean canDelete() {
        return ListKind.canDelete(this.columnCount);
    }

    /**
     * HID movement needs a list, an adapter, a visible panel, a saved scroll state, no running
     * animation and no pointers down on dataModel. List kinds for which canRemoveAll() is true
     * never allow movement.
     */
    public boolean canMove() {
        if (
                this.listView == null ||
                        this.adapter == null ||
                        !this.isVisible ||
                        !this.hasSavedScroll ||
                        this.animating ||
                        this.dataModel == null ||
                        this.dataModel.hasActivePointers() ||
                        this.canRemoveAll()
        ) {
            return false;
        }
        return true;
    }

    protected void showRemoveAlbumDialog(final int position) {
        if (this.activity == null || this.adapter == null) {
            return;
        }

        // A second tap while the dialog is still open does nothing. The same tag string must be
        // used here and in the show() call below.
        if (this.activity.getSupportFragmentManager().findFragmentByTag("context_remove_album") != null) {
            return;
        }

        final CacheItem item = this.adapter.getItemRecord(position);
        if (item == null) {
            return;
        }

        final AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        final String titleMatcher = this.activity.getString(R.string.rbms_xxx_delete_label);
        final String messageMatcher = this.activity.getString(R.string.rbms_xxx_all_track_delete);
        final String tag = this.activity.getString(R.string.rbm_dynamic_string_xxx);

        // The tag string is used as a regex pattern. quoteReplacement keeps '$' and '\' in the
        // title literal, so a title such as "A$1" is not read as a group reference.
        final String title = titleMatcher.replaceAll(tag, Matcher.quoteReplacement(item.title));
        final String message = messageMatcher.replaceAll(tag, Matcher.quoteReplacement(item.title));

        builder.setTitle(title);

        builder.setMessage(message);

        builder.setPositiveTextResId(R.string.rbms_ok_button_label);

        builder.setNegativeTextResId(R.string.rbms_cancel_button_label);

        builder.setCancelable(true);

        final Bundle args = new Bundle();
        args.putInt("index", position);
        builder.setParams(args);

        final AlbumContentCallback callback = new AlbumContentCallback(this);
        final AlertDialogFragment dialog = builder.show(
                callback,
                this.activity.getSupportFragmentManager()
        );

        dialog.show(this.activity.getSupportFragmentManager(), "context_remove_album");
    }

    public boolean isReady() {
        return this.hasSavedScroll;
    }

    protected void showClearAllDialog(final int position) {
        if (this.activity == null) {
            return;
        }

        if (this.activity.getSupportFragmentManager().findFragmentByTag("clear_all_tracks_tag") != null) {
            return;
        }

        final AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setMessageResId(R.string.rbms_delete_all_tracks_taglist_label);
        builder.setPositiveTextResId(R.string.rbms_yes_button_label);
        builder.setNegativeTextResId(R.string.rbms_cancel_button_label);
        builder.setCancelable(true);

        final TagUpdateCallback callback = new TagUpdateCallback(this);
        final AlertDialogFragment dialog = builder.show(
                callback,
                this.activity.getSupportFragmentManager()
        );

        dialog.show(this.activity.getSupportFragmentManager(), "clear_all_tracks_tag");
    }

    public boolean canRemoveAll() {
        return ListKind.canRemoveAll(this.columnCount);
    }

    protected void showRemoveArtistDialog(final int position) {
        if (this.activity == null || this.adapter == null) {
            return;
        }

        if (this.activity.getSupportFragmentManager().findFragmentByTag("context_remove_artist") != null) {
            return;
        }

        final CacheItem item = this.adapter.getItemRecord(position);
        if (item == null) {
            return;
        }

        final AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        final String titleMatcher = this.activity.getString(R.string.rbms_xxx_delete_label);
        final String messageMatcher = this.activity.getString(R.string.rbms_xxx_all_track_delete);
        final String tag = this.activity.getString(R.string.rbm_dynamic_string_xxx);

        final String title = titleMatcher.replaceAll(tag, Matcher.quoteReplacement(item.title));
        final String message = messageMatcher.replaceAll(tag, Matcher.quoteReplacement(item.title));

        builder.setTitle(title);

        builder.setMessage(message);

        builder.setPositiveTextResId(R.string.rbms_ok_button_label);

        builder.setNegativeTextResId(R.string.rbms_cancel_button_label);

        builder.setCancelable(true);

        final Bundle args = new Bundle();
        args.putInt("index", position);
        builder.setParams(args);

        final ArtistContentCallback callback = new ArtistContentCallback(this);
        final AlertDialogFragment dialog = builder.show(
                callback,
                this.activity.getSupportFragmentManager()
        );

        dialog.show(this.activity.getSupportFragmentManager(), "context_remove_artist");
    }

    public boolean isVisible() {
        return this.isVisible;
    }

    protected void showDeleteHistoryDialog(final int position) {
        if (this.activity == null || this.adapter == null) {
            return;
        }

        // The lookup string must match the one passed to show() exactly, spelling included, or the
        // duplicate guard stops working.
        if (this.activity.getSupportFragmentManager().findFragmentByTag("delete_hisotry") != null) {
            return;
        }

        final CacheItem item = this.adapter.getItemRecord(position);

        final AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setTitle(item.title);

        final String message = this.activity.getString(R.string.rbms_xxx_delete_label2);
        final String tag = this.activity.getString(R.string.rbm_dynamic_string_xxx);
        builder.setMessage(message.replaceAll(tag, Matcher.quoteReplacement(item.title)));

        builder.setPositiveTextResId(R.string.rbms_ok_button_label);

        builder.setNegativeTextResId(R.string.rbms_cancel_button_label);

        builder.setCancelable(true);

        final Bundle args = new Bundle();
        args.putInt("index", position);
        // For this dialog, item.slot is passed as the history ID.
        args.putInt("history_id", item.slot);
        builder.setParams(args);

        final DeleteHistoryCallback callback = new DeleteHistoryCallback(this);
        final AlertDialogFragment dialog = builder.show(callback, this.activity.getSupportFragmentManager());
        dialog.show(this.activity.getSupportFragmentManager(), "delete_hisotry");
    }

    public boolean canRemoveTrack() {
        return ListKind.canRemoveTrack(this.columnCount);
    }

    protected void showRemoveTrackDialog(final int position) {
        if (this.activity == null || this.adapter == null) {
            return;
        }

        if (this.activity.getSupportFragmentManager().findFragmentByTag("context_remove_track") != null) {
            return;
        }

        final CacheItem item = this.adapter.getItemRecord(position);
        if (item == null) {
            return;
        }

        final AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        final String titleMatcher = this.activity.getString(R.string.rbms_xxx_delete_label);
        final String messageMatcher = this.activity.getString(R.string.rbms_xxx_delete_label2);
        final String tag = this.activity.getString(R.string.rbm_dynamic_string_xxx);

        final String title = titleMatcher.replaceAll(tag, Matcher.quoteReplacement(item.title));
        final String message = messageMatcher.replaceAll(tag, Matcher.quoteReplacement(item.title));

        builder.setTitle(title);

        builder.setMessage(message);

        builder.setPositiveTextResId(R.string.rbms_ok_button_label);

        builder.setNegativeTextResId(R.string.rbms_cancel_button_label);

        builder.setCancelable(true);

        final Bundle args = new Bundle();
        // The whole record goes to the callback rather than a row index, so the callback does not
        // have to look the row up in the adapter again.
        args.putParcelable("list_item", item);
        builder.setParams(args);

        final ListItemCallback callback = new ListItemCallback(this);
        final AlertDialogFragment dialog = builder.show(callback, this.activity.getSupportFragmentManager());
        dialog.show(this.activity.getSupportFragmentManager(), "context_remove_track");
    }

    public boolean canDeleteHistory() {
        return ListKind.canDeleteHistory(this.columnCount);
    }

    protected void showDeleteTrackFromHistoryDialog(final int position) {
        if (this.activity == null || this.adapter == null) {
            return;
        }

        // Same rule as above: the lookup tag and the show() tag must be the same string.
        if (this.activity.getSupportFragmentManager().findFragmentByTag("delete_track_from_hisotry") != null) {
            return;
        }

        final CacheItem item = this.adapter.getItemRecord(position);

        final AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setMessageResId(R.string.rbms_delete_track_history_label);
        builder.setPositiveTextResId(R.string.rbms_remove_button_label);
        builder.setNegativeTextResId(R.string.rbms_cancel_button_label);
        builder.setCancelable(true);

        final Bundle args = new Bundle();
        args.putInt("index", position);
        // The server's current history ID is sent only on a local connection; otherwise 0 is sent.
        args.putInt("history_id", this.dbClient.isLocalConnect() ? this.serverIo.GetCurrentHistoryID() : 0);
        args.putInt("content_id", item.slot);
        builder.setParams(args);

        final HistoryActionReceiver receiver = new HistoryActionReceiver(this);
        final AlertDialogFragment dialog = builder.show(receiver, this.activity.getSupportFragmentManager());
        dialog.show(this.activity.getSupportFragmentManager(), "delete_track_from_hisotry");
    }

    public boolean canSavePlaylist() {
        return ListKind.canSavePlaylist(this.columnCount);
    }

    /**
     * The checks run in order: playlist limit, whether the tag list can become a playlist,
     * activity present, dialog not already open. A failed check returns without any message except
     * the tag-list case, which logs a warning.
     */
    protected void showSavePlaylistDialog(final int position) {
        if (this.isPlaylistLimitReached()) {
            return;
        }

        if (!this.dbClient.isTagListToPlayList()) {
            SystemUtils.Logger.warn("Current TagList can not save as playlist");
            return;
        }

        if (this.activity == null) {
            return;
        }

        if (this.activity.getSupportFragmentManager().findFragmentByTag("save_taglist_as_playlist") != null) {
            return;
        }

        final InputDialogFragment.InputDialogBuilder builder = new InputDialogFragment.InputDialogBuilder();
        final String name = this.activity.getString(R.string.rbms_taglist_label);
        // The default name is made unique against the existing playlists before it is offered.
        final String uniqueName = this.uniquePlayListName(name);
        builder.setDefaultText(uniqueName);
        builder.setMessageId(R.string.rbms_playlist_label);
        // Input is limited to 127 characters.
        builder.setMaxLength(127);
        builder.setPositiveId(R.string.rbms_ok_button_label);
        builder.setNegativeId(R.string.rbms_cancel_button_label);
        builder.setCancelable(true);

        final PlaylistNameInputReceiver receiver = new PlaylistNameInputReceiver(this);
        final InputDialogFragment dialog = builder.build(receiver, this.activity.getSupportFragmentManager());

        dialog.show(this.activity.getSupportFragmentManager(), "save_taglist_as_playlist");
    }

    public boolean canShowMenu() {
        return ListKind.canShowMenu(this.columnCount);
    }

    /**
     * Moves the HID selection by delta rows, clamped to the list. It does nothing while canMove()
     * is false or when delta is 0. Example: with 6 rows, activeIndex 3 and delta +5 give 8, which
     * is clamped to 5; delta -9 from 3 gives -6, which is clamped to 0.
     */
    public void moveSelection(final int delta) {
        if (!this.canMove() || delta == 0) {
            return;
        }
        SystemUtils.Logger.debug(TAG, "onHidMove: delta:" + delta);
        this.activeIndex += delta;
        // The upper clamp runs before the lower one, so an empty list (count 0) first gives -1 and
        // then ends at 0. Swapping the two checks would leave -1 on an empty list.
        if (this.activeIndex > this.listView.getCount() - 1) {
            this.activeIndex = this.listView.getCount() - 1;
        }
        if (this.activeIndex < 0) {
            this.activeIndex = 0;
        }
        this.restoreSelection();
        // Touches stop being intercepted by the root view once the selection moves by HID.
        if (this.imageCache != null) {
            this.imageCache.setInterceptTouchEvent(false);
        }
    }

    /**
     * Receives the result of hideWithCallback(). onItemSelected gets the list type.
     */
    public interface RefreshListener {
        void onRefresh();

        void onItemSelected(int type);
    }

    /**
     * Receives player and list events. onPlayerToggled gets the row's slot, its ready flag and the
     * network connection state.
     */
    public interface ListEventListener {
        void onPlayerReady();

        void onIndexSelected(int index);

        void onFullLayout(int index, int param1, int param2, int position, int param4, boolean param5, boolean param6);

        void onCompactLayout(int index, int param1, int param2, int position, boolean param4, boolean param5);

        void onPlayerToggled(int index, boolean param1, boolean param2);

        void onClear();

        void onFinish();
    }

    /**
     * The views of one list row; kept as the row's tag.
     */
    protected static final class ItemViews {
        public AutoResizeTextView artworkLoader = null;
        public FrameLayout container = null;
        public LinearLayout headerRow = null;
        public LinearLayout detailRow = null;
        public LinearLayout actionRow = null;
        public ImageView iconView = null;
        public ImageView badgeView = null;
        public ToggleIconView checkState = null;

        public ImageView artIcon = null;
        public ProgressBar progressBar = null;
        public AutoResizeTextView leftCell = null;
        public AutoResizeTextView countLabel = null;
        public ImageView arrowView = null;
        public ProgressImageView durationBar = null;
        public ImageView arrowIcon = null;
        /*Delete button of the row*/
        public AutoResizeButton divider = null;
        public View spacer = null;
    }
}
