package jp.selvedex.prosv.android.rbm.list;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import app.system.SystemUtils.Logger;
import app.bitmap.BitmapUtils;
import app.dialog.AlertDialogFragment;
import app.dialog.InputDialogFragment;
import app.dialog.ProgressDialogFragment;
import app.task.WorkerFragment;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rekordbox.RbmApplication;
import jp.selvedex.prosv.android.rbm.editlist.MultiTouchView;
import jp.selvedex.prosv.android.rbm.cache.BitmapCache;
import jp.selvedex.prosv.android.rbm.cache.CacheItem;
import jp.selvedex.prosv.android.rbm.cache.EntryCache;
import jp.selvedex.prosv.android.rbm.cache.ItemCache;
import jp.selvedex.prosv.android.rbm.widgets.ProgressImageView;
import jp.selvedex.prosv.android.rbm.widgets.ToggleIconView;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.touch.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.touch.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.touch.MultiTouchFrame;
import jp.selvedex.prosv.android.rbm.touch.SearchBar;
import jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView;

public abstract class BaseListFragment {
    private static final String DIALOG_HISTORY_SAVE = "save_history_as_playlist";
    private static final String DIALOG_HISTORY_DELETE = "delete_track_from_hisotry";
    private static final String DIALOG_CANNOT_REMOVE = "cannot_remove_track";
    private static final String DIALOG_CONTEXT_MENU = "context_menu";
    static final String TAG;
    protected DbClientIo dbClient = null;
    protected final int columnCount;
    protected ListEventListener listener = null;
    RefreshListener callback = null;
    ItemActionListener itemListener = null;
    protected FragmentActivity activity = null;
    protected RbmApplication app = null;

    MultiTouchFrame imageCache = null;
    private MultiTouchView dataModel = null;
    protected BaseTitleBarView topBar = null;
    SearchBar searchBar = null;
    protected ListModel listView = null;
    protected ItemAdapter adapter = null;

    Timer pollTimer = null;
    ItemCache histories= null;
    private List<Integer> pendingIds = null;
    EntryCache entryCache = null;
    private List<Integer> queuedIds = null;
    private boolean dirty = false;
    private boolean isVisible = false;
    boolean needsRefresh = true;
    CacheItem selectedItem = null;

    protected int[] itemIndices = null;
    private List<Integer> historyIds = null;
    int currentIndex = -1;
    private Timer animTimer = null;
    private List<String> nameQueue = null;
    private Timer nameTimer = null;
    BitmapCache bitmapCache = null;
    private AnimationSet defaultInAnimation = null;
    private AnimationSet fadeOutSet = null;
    private AnimationSet slideOutLeftSet = null;
    private AnimationSet fadeOut = null;
    private AnimationSet bounce = null;
    private AnimationSet fadeAnimation = null;
    private AnimationSet hideAnim = null;

    private Drawable background  = null;
    private Bitmap cover = null;
    protected Bitmap[] artworkFrames = null;
    private Bitmap cachedBitmap = null;
    private Bitmap analyzeIcon = null;
    private Bitmap footerBitmap = null;
    private Bitmap checkedBitmap = null;
    private Bitmap[] deleteIcons = null;
    private Bitmap badge = null;
    private Bitmap badgePressed = null;
    private Bitmap badgeFocused = null;
    private Bitmap arrowBitmap = null;
    private Bitmap[] badgeFrames = null;

    int activeIndex = 0;
    private int pendingCount = 0;
    boolean isHiding = false;
    boolean backPressed = false;
    private boolean hasSavedScroll = false;
    boolean animating = false;

    /**
     * Every set shares its interpolator, and the duration set on a set applies to all its
     * children; translation values are in pixels.
     */
    private void initAnimations() {
        TranslateAnimation noMoveUp = new TranslateAnimation(0, 0, 0, 0);

        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);

        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);

        TranslateAnimation moveRight = new TranslateAnimation(100, 0, 0, 0);

        TranslateAnimation moveLeft = new TranslateAnimation(-100, 0, 0, 0);

        TranslateAnimation moveRightOut = new TranslateAnimation(0, 100, 0, 0);

        TranslateAnimation moveLeftOut = new TranslateAnimation(0, -100, 0, 0);

        // Scales width only, from zero to full, about the view's centre; height stays at full
        // size.
        ScaleAnimation scaleUp = new ScaleAnimation(
                0.0f, 1f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        ScaleAnimation scaleDown = new ScaleAnimation(
                1f, 0.0f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        defaultInAnimation = new AnimationSet(true);
        defaultInAnimation.addAnimation(noMoveUp);
        // A zero duration shows the view at once with no movement.
        defaultInAnimation.setDuration(0);

        // Fades in while sliding in from 100 px to the right over 300 ms.
        fadeOutSet = new AnimationSet(true);
        fadeOutSet.addAnimation(fadeIn);
        fadeOutSet.addAnimation(moveRight);
        fadeOutSet.setDuration(300);

        // Fades out while sliding 100 px to the left over 300 ms.
        slideOutLeftSet = new AnimationSet(true);
        slideOutLeftSet.addAnimation(fadeOut);
        slideOutLeftSet.addAnimation(moveLeftOut);
        slideOutLeftSet.setDuration(300);

        // Fades in while sliding in from 100 px to the left.
        this.fadeOut = new AnimationSet(true);
        this.fadeOut.addAnimation(fadeIn);
        this.fadeOut.addAnimation(moveLeft);
        this.fadeOut.setDuration(300);

        // Fades out while sliding 100 px to the right.
        bounce= new AnimationSet(true);
        bounce.addAnimation(fadeOut);
        bounce.addAnimation(moveRightOut);
        bounce.setDuration(300);

        // The 600 ms scale-in and scale-out sets carry the listeners that react when they start or
        // end.
        fadeAnimation = new AnimationSet(true);
        fadeAnimation.addAnimation(fadeIn);
        fadeAnimation.addAnimation(scaleUp);
        fadeAnimation.setDuration(600);

        hideAnim = new AnimationSet(true);
        hideAnim.addAnimation(fadeOut);
        hideAnim.addAnimation(scaleDown);
        hideAnim.setDuration(600);

        fadeAnimation.setAnimationListener(new ListAnimationEndListener(this));
        hideAnim.setAnimationListener(new ListAnimationListener(this));
    }

    /**
     * Each field is nulled or set to whatever the recycle helper returns, so a second call skips
     * what was already released.
     */
    private void releaseBitmaps() {
        if (background != null) {
            // Detaches the drawable from any view that holds it before the field is dropped.
            background.setCallback(null);
            background = null;
        }
        if (cover != null) {
            cover = BitmapUtils.recycleBitmap(cover);
        }
        if (artworkFrames != null) {
            artworkFrames = BitmapUtils.recycleBitmaps(artworkFrames);
        }
        if (cachedBitmap != null) {
            cachedBitmap = BitmapUtils.recycleBitmap(cachedBitmap);
        }
        if (analyzeIcon != null) {
            analyzeIcon = BitmapUtils.recycleBitmap(analyzeIcon);
        }
        if (footerBitmap != null) {
            footerBitmap = BitmapUtils.recycleBitmap(footerBitmap);
        }
        if (checkedBitmap != null) {
            checkedBitmap = BitmapUtils.recycleBitmap(checkedBitmap);
        }
        if (deleteIcons != null) {
            deleteIcons = BitmapUtils.recycleBitmaps(deleteIcons);
        }
        if (badge != null) {
            badge = BitmapUtils.recycleBitmap(badge);
        }
        if (badgePressed != null) {
            badgePressed = BitmapUtils.recycleBitmap(badgePressed);
        }
        if (badgeFocused != null) {
            badgeFocused = BitmapUtils.recycleBitmap(badgeFocused);
        }
        if (arrowBitmap != null) {
            arrowBitmap = BitmapUtils.recycleBitmap(arrowBitmap);
        }
        if (badgeFrames != null) {
            badgeFrames = BitmapUtils.recycleBitmaps(badgeFrames);
        }
    }

    /**
     * Posts the adapter refresh to the UI thread; nothing is posted once the activity is
     * finishing.
     */
    final void refreshList() {
        if ((activity == null) || (activity.isFinishing())) {
            return;
        }
        activity.runOnUiThread(new NotifyAdapterRunnable(this));
    }

    /**
     * HIDE_NOT_ALWAYS leaves a keyboard that was forced open on screen.
     */
    final void hideKeyboard() {
        if ((activity == null) || (activity.isFinishing()) ||
                (searchBar == null) || (searchBar.searchField == null)) {
            return;
        }
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        if (keyboard != null) {
            keyboard.hideSoftInputFromWindow(searchBar.searchField.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    final void refreshUi() {
        if ((activity == null) || (activity.isFinishing())) {
            return;
        }
        activity.runOnUiThread(new SameNameDialogRunnable(this));
    }

    /**
     * An open dialog with this tag is dismissed first, and if one is still registered under the
     * tag no second one is shown.
     */
    final void showCannotRemoveDialog() {
        dismissDialog(DIALOG_CANNOT_REMOVE);
        if ((activity == null) || (activity.isFinishing())) {
            return;
        }
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(DIALOG_CANNOT_REMOVE);
        if (dialog != null) {
            return;
        }

        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setMessageResId(R.string.rbms_cannot_delete_playng_track);
        builder.setPositiveTextResId(R.string.rbms_ok_button_label);
        builder.setCancelable(true);

        builder.build(null, null).show(activity.getSupportFragmentManager(), DIALOG_CANNOT_REMOVE);
    }

    final void showRemoveProgressDialog() {
        dismissDialog("remove_track_progress");
        if ((activity == null) || (activity.isFinishing())) {
            return;
        }
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("remove_track_progress");
        if (dialog != null) {
            return;
        }

        ProgressDialogFragment.Builder theBuilder = new ProgressDialogFragment.Builder();
        theBuilder.setMessageId(R.string.rbms_removing_label);
        theBuilder.setStyle(0);
        // Not cancelable, so the user cannot dismiss it while the removal runs.
        theBuilder.setCancelable(false);
        theBuilder.build(null, null).show(activity.getSupportFragmentManager(), "remove_track_progress");
    }

    /**
     * The caches and id lists are replaced on every call, but the poll timer is created only when
     * none is running: a daemon that fires at once, then every 100 ms.
     */
    final void initTrackState() {
        this.histories = new ItemCache();
        this.pendingIds = new ArrayList<Integer>();
        this.entryCache = new EntryCache();
        this.queuedIds = new ArrayList<Integer>();
        if (pollTimer == null) {
            // A daemon timer does not keep the process alive.
            pollTimer = new Timer(true);
            pollTimer.schedule(new UpdateTimerTask(this), 0, 100);
        }
        needsRefresh = true;
    }

    /**
     * One-shot refresh 1000 ms later; a second call while one is pending does nothing.
     */
    private void startDelayTimer() {
        if (animTimer == null) {
            animTimer = new Timer(true);
            RefreshTimerTask delayTask = new RefreshTimerTask(this);
            animTimer.schedule(delayTask, 1000);
        }
    }

    /**
     * The queue is replaced on every call, even when the timer is already running; the timer fires
     * at once, then every 100 ms.
     */
    private void startNameTimer() {
        nameQueue = new ArrayList<String>();
        if (nameTimer == null) {
            nameTimer = new Timer(true);
            NameQueueTimerTask namesTask = new NameQueueTimerTask(this);
            nameTimer.schedule(namesTask, 0, 100);
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so it is nulled and a later start creates a new
     * one; currentIndex goes back to -1 here even when no timer was running.
     */
    final void cancelDelayTimer() {
        if (animTimer != null) {
            animTimer.cancel();
            animTimer.purge();
            animTimer = null;
        }
        currentIndex = -1;
    }

    /**
     * Stops the name timer and drops the queue, so the next startNameTimer begins with an empty
     * one.
     */
    private void cancelNameTimer() {
        if (nameTimer != null) {
            nameTimer.cancel();
            nameTimer.purge();
            nameTimer = null;
        }
        if (nameQueue != null) {
            nameQueue.clear();
            nameQueue = null;
        }
    }

    /**
     * Runs ListRefreshCallback through a WorkerFragment on the activity's fragment manager.
     */
    private void showConfirmDialog() {
        if ((activity == null) || activity.isFinishing()) {
            return;
        }
        WorkerFragment.newInstance(new ListRefreshCallback(this),
                activity.getSupportFragmentManager())
                .execute(activity.getSupportFragmentManager(), null);
    }

    private void addQueuedId(int songId) {
        if (this.queuedIds == null) {
            return;
        }
        synchronized (this.queuedIds) {
            queuedIds.add(songId);
        }
    }

    private void addPendingId(int songId) {
        if (this.pendingIds == null) {
            return;
        }
        synchronized (this.pendingIds) {
            pendingIds.add(songId);
        }
    }

    /**
     * Navigates up one level unless the client is missing or already on the root list; the saved
     * scroll state is then cleared.
     */
    public void handleBackPress() {
        if (!canMove()) {
            return;
        }
        Logger.debug(TAG, "onHidBack");
        DbClientIo client = null;
        if (this.dbClient != null) {
            client = this.dbClient;
        }
        if (client == null) {
            return;
        }
        if (dbClient.isRootList()) {
            return;
        }
        navigateUp();
        backPressed = true;
        cancelHide();
    }

    public void cancelHide() {
        Logger.debug(TAG, "onHidCancel");
        hasSavedScroll = false;
        activeIndex = 0;
        pendingCount = 0;
    }

    /**
     * Reapplies the position from saveScrollState, or row 0 at offset 0 after cancelHide.
     */
    public void restoreSelection() {
        if (!canMove()) {
            return;
        }
        Logger.debug(TAG, "onHidSetSelection: position:" + activeIndex
                + " offset:" + pendingCount);
        if (imageCache != null) {
            imageCache.setInterceptTouchEvent(true);
        }

        // Focus is first requested with touch-mode focus off; if that fails, touch-mode focus is
        // turned back on and focus is taken from touch instead, so the list ends up focusable in
        // touch mode either way.
        listView.setFocusableInTouchMode(false);
        if (!listView.requestFocus()) {
            listView.setFocusableInTouchMode(true);
            listView.requestFocusFromTouch();
        } else {
            listView.setFocusableInTouchMode(true);
        }
        listView.setSelectionFromTop(activeIndex, pendingCount);
    }

    /**
     * Records the row and pixel offset that restoreSelection reapplies; it saves only while the
     * list is shown and only once until cancelHide clears the flag.
     */
    public void saveScrollState() {
        Logger.debug(TAG, "onHidStart");
        // Remember the selection and a mid-list offset only once per hide cycle
        if ((listView != null) && isVisible && !hasSavedScroll) {
            activeIndex = listView.getSelectedItemPosition();
            // With no selected row, fall back to the middle of the visible range, e.g. first 10
            // and last 20 give row 15.
            if (activeIndex == -1) {
                int first = listView.getFirstVisiblePosition();
                int last = listView.getLastVisiblePosition();
                activeIndex = (first + last) / 2;
            }
            int height = listView.getHeight();
            // The offset puts the restored row about 100 px above the list's vertical middle, e.g.
            // height 800 gives 800 / 2 - 100 = 300 px from the top.
            pendingCount = (height / 2) - 100;
            hasSavedScroll = true;
        }
        // A pointer still down on the touch view discards what was just saved, so a later restore
        // scrolls to row 0 at offset 0.
        if ((dataModel != null) && (dataModel.hasActivePointers())) {
            cancelHide();
        }
    }
    protected abstract void reloadData();

    /**
     * Clears isVisible first so saveScrollState records nothing while hidden, then drops tracking
     * state before stopping the delay and name timers.
     */
    public void onHidden() {
        isVisible = false;
        hideKeyboard();
        if (imageCache != null) {
            imageCache.setInterceptTouchEvent(true);
        }
        animating = true;
        setCallbacks(false);
        resetState();
        cancelDelayTimer();
        cancelNameTimer();
        hideJumpView();
    }

    public void bufferVisibleItems() {
        DbClientIo client = null;
        if (dbClient != null) {
            client = dbClient;
        }
        if (client == null) {
            return;
        }
        // Locks the client taken at entry, so the held monitor stays the same even if the field is
        // changed meanwhile.
        synchronized (client) {
            if ((dbClient == null) || (listView == null) || (adapter == null)) {
                return;
            }
            dbClient.updateCurrentList();
            // Checked again after updateCurrentList, because the fields may have been cleared
            // while it ran.
            if ((dbClient == null) || (listView == null) || (adapter == null)) {
                return;
            }

            int position = listView.getFirstVisiblePosition();
            dbClient.bufferingCurrentList(position);
        }
        // The adapter refresh is posted outside the lock and is skipped once the activity is
        // finishing.
        if ((activity == null) || (activity.isFinishing())) {
            return;
        }
        activity.runOnUiThread(new RefreshAdapterTask(this));
    }

    public void refreshTrackIds() {
        if (itemIndices == null) {
            return;
        }
        boolean isExists = dbClient.isTrackExist();
        if (!isExists) {
            return;
        }
        updateTrackItems(itemIndices);
    }

    /**
     * Each call starts a new thread; nothing stops a second load from running beside the first.
     */
    public void startLoading() {
        Thread loadThread = new Thread(new FinishUpdateTask(this));
        loadThread.start();
    }

    protected abstract void onLoad();

    /**
     * Stops polling and clears the caches and id lists; each list is cleared and nulled under its
     * own monitor, the same one addPendingId and addQueuedId lock.
     */
    public void resetState() {
        needsRefresh = true;

        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer.purge();
            pollTimer = null;
        }
        if (histories != null) {
            histories.clear();
            histories = null;
        }

        if (entryCache != null) {
            entryCache.clear();
            entryCache = null;
        }
        if (pendingIds != null) {
            synchronized (pendingIds) {
                pendingIds.clear();
                pendingIds = null;
            }
        }
        if (queuedIds != null) {
            synchronized (queuedIds) {
                queuedIds.clear();
                queuedIds = null;
            }
        }
    }

    protected abstract void onItemSelected(int position);

    /**
     * Shows at most one delete dialog; the position and song id go to HistoryRemoveCallback
     * through the bundle.
     */
    protected void showDeleteHistoryDialog(int position, int songId) {
        if ((activity == null) || (adapter == null)) {
            return;
        }
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(DIALOG_HISTORY_DELETE);
        if (dialog != null) {
            return;
        }

        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setMessageResId(R.string.rbms_delete_track_history_label);
        builder.setPositiveTextResId(R.string.rbms_remove_button_label);
        builder.setNegativeTextResId(R.string.rbms_cancel_button_label);
        builder.setCancelable(true);

        Bundle params = new Bundle();
        params.putInt("history_id", position);
        params.putInt("content_id", songId);
        builder.setParams(params);

        builder.build(new HistoryRemoveCallback(this), activity.getSupportFragmentManager())
                .show(activity.getSupportFragmentManager(), DIALOG_HISTORY_DELETE);
    }

    /**
     * Row views are reused through their ItemViews tag, so the four containers are emptied before
     * binding the row for this position.
     */
    public void bindItemView(int position, View view) {
        if ((activity == null) || (activity.isFinishing())) {
            return;
        }
        if (adapter == null) {
            return;
        }
        
        CacheItem slot = adapter.getItemRecord(position);
        ItemViews views = (ItemViews) view.getTag();
        if ((slot == null) || views == null){
            return;
        }
        
        views.container.removeAllViews();
        views.headerRow.removeAllViews();
        views.detailRow.removeAllViews();
        views.actionRow.removeAllViews();
        bindTitleText(position, slot, views);
        
        // The branch order matters: a slot matching an earlier test never reaches a later one,
        // e.g. an album list row whose slot is not ready takes bindRow ahead of the track check.
        if (4 == slot.position) {
            bindItemRow(position, slot, views);
        } else if (((2 == slot.position)
                || dbClient.isAlbumList()) && (!slot.ready)) {
            bindRow(position, slot, views);
        } else if ((1 == slot.position)
                || (8 == slot.position)
                || (43 == slot.position)) {
            bindTrackRow(position, slot, views);
        } else if (dbClient.isColorRoot()) {
            bindListRow(position, slot, views);
        } else {
            bindTitledRow(position, slot, views);
        }
        
        // The background is set after the row content, for every branch.
        setRowBackground(position, slot, view);
    }

    /**
     * Returns without a dialog when the playlist limit is reached or a save dialog is already
     * open.
     */
    protected void showSavePlaylistDialog(int position, String name) {
        if (isPlaylistLimitReached()) {
            return;
        }

        if ((activity == null) || (adapter == null)) {
            return;
        }

        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(DIALOG_HISTORY_SAVE);
        if (dialog != null) {
            return;
        }

        CacheItem item = adapter.getItemRecord(position);

        InputDialogFragment.InputDialogBuilder builder =
                new InputDialogFragment.InputDialogBuilder();
        // The name is made unique before it becomes both the title and the prefilled text.
        name = uniquePlayListName(name);
        builder.setTitle(name);
        builder.setDefaultText(name);
        builder.setMessageId(R.string.rbms_playlist_label);
        // Input is capped at 127 characters.
        builder.setMaxLength(127);
        builder.setPositiveId(R.string.rbms_ok_button_label);
        builder.setNegativeId(R.string.rbms_cancel_button_label);
        builder.setCancelable(true);

        Bundle params = new Bundle();
        params.putInt("index", position);
        params.putInt("history_id", item.slot);
        builder.setParams(params);

        builder.build(new PlaylistSaveReceiver(this), activity.getSupportFragmentManager())
                .show(activity.getSupportFragmentManager(), DIALOG_HISTORY_SAVE);
    }

    /**
     * Each call starts a new thread for the given position.
     */
    protected void startLoadThread(int position, boolean isFinish) {
        Thread loadThread = new Thread(new TrackTagUpdater(
                this, position, isFinish));
        loadThread.start();
    }

    /**
     * Does nothing when no fragment has the tag or it is not a DialogFragment.
     */
    protected void dismissDialog(String tag) {
        if ((activity == null) || (activity.isFinishing())) {
            return;
        }
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if ((dialog == null) || !(dialog instanceof DialogFragment)) {
            return;
        }
        ((DialogFragment) dialog).onDismiss(((DialogFragment) dialog).getDialog());
    }

    /**
     * Any open context menu is dismissed first; if one is still registered under the tag, the new
     * menu is not shown.
     */
    protected void showContextMenu(String title, String[] items, Bundle params,
                                   AlertDialogFragment.AlertListener callback) {
        dismissDialog(DIALOG_CONTEXT_MENU);
        if ((activity == null) || (activity.isFinishing())) {
            return;
        }
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(DIALOG_CONTEXT_MENU);
        if (dialog != null) {
            return;
        }

        AlertDialogFragment.Builder theBuilder = new AlertDialogFragment.Builder();
        theBuilder.setTitle(title);
        theBuilder.setItems(items);
        theBuilder.setParams(params);
        theBuilder.setCancelable(true);
        theBuilder.build(callback, activity.getSupportFragmentManager())
                .show(activity.getSupportFragmentManager(), DIALOG_CONTEXT_MENU);
    }

    public void setItemListener(ItemActionListener aListener) {
        this.itemListener = aListener;
    }

    protected abstract void onAdapterReady(ListModel listView);

    public void setPlayerListener(ListEventListener aListener) {
        listener = aListener;
    }

    public void isSelectedRow(RefreshListener aRefresh) {
        callback = aRefresh;
    }

    /**
     * The client switches list first; swipe then plays the hide animation, otherwise the list is
     * switched at once.
     */
    public void setListMode(boolean swipe) {
        if (dbClient.isPlayListTrackSelectList()) {
            dbClient.setPlayListTrackSelectList();
        } else {
            dbClient.setRootList();
        }
        if (swipe) {
            playHideAnimation();
        } else {
            switchList(null, null);
        }
    }

    /**
     * The two flags work on their own; either cache, both or neither may be cleared.
     */
    public void handleDialogResult(boolean slotClear, boolean cacheClear) {
        if (bitmapCache == null) {
            return;
        }
        if (slotClear) {
            bitmapCache.clearPrimary();
        }
        if (cacheClear) {
            bitmapCache.clearSecondary();
        }
    }

    /**
     * Asks the client to refresh each id and posts one UI refresh only when at least one id
     * changed; an empty array posts nothing.
     */
    protected void updateTrackItems(int[] itemIds) {
        DbClientIo client = null;
        if (dbClient != null) {
            client = dbClient;
        }
        if (client == null) {
            return;
        }
        if (itemIds == null) {
            return;
        }
        boolean hasUpdates = false;
        synchronized (client) {
            if ((dbClient == null) || (listView == null) || (adapter == null)) {
                return;
            }
            for (int i = 0; i < itemIds.length; i++) {
                if (dbClient.updateCurrentListItemFromID(itemIds[i])) {
                    hasUpdates = true;
                }
            }
            if (!hasUpdates) {
                return;
            }
        }
        if ((activity == null) || (activity.isFinishing())) {
            return;
        }
        activity.runOnUiThread(new RefreshItemsTask(this, itemIds));
    }

    protected static final class ItemViews {
        public AutoResizeTextView artworkLoader;
        public AutoResizeTextView countLabel;
        public LinearLayout actionRow;
        public ImageView arrowIcon;
        public ProgressImageView durationBar;
        public LinearLayout detailRow;
        public ToggleIconView checkState;
        public ImageView artIcon;
        public ImageView arrowView;
        public ImageView iconView;
        public ImageView badgeView;
        public ProgressBar progressBar;
        public AutoResizeTextView leftCell;
        public FrameLayout container;
        public LinearLayout headerRow;
        public AutoResizeButton divider;
        public View spacer;

        public ItemViews() {
            this.artworkLoader = null;
            this.container = null;
            this.headerRow = null;
            this.detailRow = null;
            this.actionRow = null;

            this.iconView = null;
            this.badgeView = null;
            this.checkState = null;

            this.artIcon = null;
            this.progressBar = null;
            this.leftCell = null;
            this.countLabel = null;

            this.arrowView = null;
            this.durationBar = null;
            this.arrowIcon = null;
            this.divider = null;
            this.spacer = null;
        }
    }

    public interface ListEventListener {
        void onPlayerReady();

        void onIndexSelected(int position);

        void onPlayerToggled(int position, boolean isTimeZone, boolean isHistory);

        void onCompactLayout(int itemIndex, int deviceIndex, int dbIndex,
                             int position, boolean isPlaylist, boolean isCrate);

        void onFullLayout(int mixbarIndex, int artistId, int trackId,
                          int position, int itemType, boolean isCrate, boolean isHistory);

        void onClear();

        void onFinish();
    }

    public interface RefreshListener {
        void onRefresh();

        void onItemSelected(int position);
    }

    public interface ItemActionListener {
        void onIndexChanged(int position);

        void onTitleChanged(String title);

        void onItemChanged(int callback_code, int position);

        void onItemRemoved(int position);

        void onItemChecked(int position, boolean checked, boolean longPress);

        void onItemChangedWithFlag(int position, int value, boolean flag);

        void onItemToggled(int position, boolean madeCool);
    }
}
