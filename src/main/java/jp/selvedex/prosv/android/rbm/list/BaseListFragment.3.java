package jp.selvedex.prosv.android.rbm.list;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import app.bitmap.BitmapUtils;
import app.dialog.InputDialogFragment;
import java.util.ArrayList;
import java.util.List;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.MultiTouchView;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.cache.CacheItem;
import jp.selvedex.prosv.android.rbm.widgets.ProgressImageView;
import jp.selvedex.prosv.android.rbm.widgets.ToggleIconView;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.touch.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.touch.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.touch.MultiTouchFrame;
import jp.selvedex.prosv.android.rbm.touch.SearchBar;
import jp.selvedex.prosv.android.rbm.menubar2.MenuBar;
import jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView;

public abstract class BaseListFragment {
    static final String TAG;

    /**
     * Holds one row's views. It is stored as the row view's tag and read back with getTag().
     */
    protected static final class ItemViews {
        public FrameLayout container = null;
        public LinearLayout headerRow = null;
        public LinearLayout detailRow = null;
        public LinearLayout actionRow = null;

        public ImageView iconView = null;
        public ImageView badgeView = null;

        public ToggleIconView checkState = null;
        public ImageView artIcon = null;
        public ProgressBar progressBar = null;

        public AutoResizeTextView artworkLoader = null;
        public AutoResizeTextView leftCell = null;
        public AutoResizeTextView countLabel = null;
        public ImageView arrowView = null;

        public View spacer = null;
        public ProgressImageView durationBar = null;
        public ImageView arrowIcon = null;
        public AutoResizeButton divider = null;
    }

    protected DbClientIo dbClient = null;
    protected ListEventListener listener = null;
    private ActionBarHolder settings = null;

    public interface ListEventListener {
        void onPlayerReady();

        void onIndexSelected(int index);

        void onFullLayout(int src, int dst, int trackId, int position, int slotId, boolean f, boolean track);

        void onCompactLayout(int src, int dst, int trackId, int position, boolean f, boolean track);

        void onPlayerToggled(int playerNumber, boolean replace, boolean focusLocked);

        void onClear();

        void onFinish();
    }

    protected android.support.v4.app.l activity = null;

    MultiTouchFrame imageCache = null;

    private LinearLayout headerLayout = null;
    protected MenuBar imageLoader = null;

    private ViewSwitcher viewSwitcher = null;
    private MultiTouchView dataModel = null;
    private LinearLayout listContainer = null;
    protected BaseTitleBarView bottomBar = null;
    SearchBar searchBar = null;
    protected ListModel listView = null;
    protected ItemAdapter adapter = null;
    CacheItem selectedItem = null;

    private List<Integer> historyIds = null;

    /**
     * Starts at -1.
     */
    int currentIndex = -1;

    private java.util.Timer nameTimer = null;

    private AnimationSet defaultInAnimation = null;
    private AnimationSet fadeOut = null;
    private AnimationSet fadeAnimation = null;
    private AnimationSet hideAnim = null;

    private Drawable background = null;
    private Bitmap cover = null;

    protected Bitmap[] artworkFrames = null;

    private Bitmap cachedBitmap = null;

    private Bitmap analyzeIcon = null;

    boolean animating = false;

    protected final int columnCount;

    final void addFolder() {
        showAddFolderDialog();
    }

    /**
     * Refused while dragging, at the list limit, without an activity, or while a dialog tagged
     * "add_folder" is already registered.
     */
    private void showAddFolderDialog() {
        if (null != listView && listView.isDragging()) return;

        if (isPlaylistLimitReached()) return;

        if (null == activity || null != activity.c().a("add_folder"))
            return; // ダイアログ生成中

        InputDialogFragment.InputDialogBuilder builder
                = new InputDialogFragment.InputDialogBuilder();

        String defaultText = activity.getString(R.string.rbms_new_folder_label);
        // The default name is made unique for playlist or hot cue bank folders. Other folders use
        // the label as is.
        if (dbClient.isPlayListFolder()) defaultText = makeUniquePlaylistName(defaultText);
        else if (dbClient.isHCBListFolder()) defaultText = uniqueCurrentListName(defaultText);

        builder.setDefaultText(defaultText);
        builder.setMessageId(R.string.rbms_forder_label);
        // Names are capped at 127 characters, the same for all three create dialogs.
        builder.setMaxLength(127);
        builder.setPositiveId(R.string.rbms_ok_button_label);
        builder.setNegativeId(R.string.rbms_cancel_button_label);
        builder.setCancelable(true);

        InputDialogFragment dialog
                = builder.build(new CreateListCallback(this), activity.c());
        // The tag given here is what the guard above looks up to block a second dialog.
        dialog.attachListener(activity.c(), "add_folder");
    }


    final void addHotCueBankList() {
        showAddHotCueBankDialog();
    }

    private void showAddHotCueBankDialog() {
        if (null != listView && listView.isDragging()) return;

        if (isPlaylistLimitReached()) return;

        if (null == activity
                || null != activity.c().a("add_hcblist"))
            return; // ダイアログ生成中

        InputDialogFragment.InputDialogBuilder builder
                = new InputDialogFragment.InputDialogBuilder();

        String defaultText = activity.getString(R.string.rbms_new_hot_cue_banklist_label);
        // The hot cue bank default name is always made unique against the current list.
        defaultText = uniqueCurrentListName(defaultText);
        builder.setDefaultText(defaultText);
        builder.setMessageId(R.string.rbms_hotcuebank_list_label);
        builder.setMaxLength(127);
        builder.setPositiveId(R.string.rbms_ok_button_label);
        builder.setNegativeId(R.string.rbms_cancel_button_label);
        builder.setCancelable(true);

        InputDialogFragment dialog = builder.build(new CreateHcbListCallback(this), activity.c());
        dialog.attachListener(activity.c(), "add_hcblist");
    }

    final void addPlaylist() {
        showAddPlaylistDialog();
    }

    private void showAddPlaylistDialog() {
        if (null != listView && listView.isDragging()) return;

        if (isPlaylistLimitReached()) return;

        if (null == activity
                || null != activity.c().a("add_playlist"))
            return; // ダイアログ生成中

        InputDialogFragment.InputDialogBuilder builder
                = new InputDialogFragment.InputDialogBuilder();
        // The playlist default name is always made unique before it is shown.
        builder.setDefaultText(makeUniquePlaylistName(activity.getString(R.string.rbms_new_playlist_label)));
        builder.setMessageId(R.string.rbms_playlist_label);
        builder.setMaxLength(127);
        builder.setPositiveId(R.string.rbms_ok_button_label);
        builder.setNegativeId(R.string.rbms_cancel_button_label);
        builder.setCancelable(true);

        InputDialogFragment dialog = builder.build(new CreatePlayListCallback(this), activity.c());
        dialog.attachListener(activity.c(), "add_playlist");
    }

    /**
     * Returns null when src is null or either side already equals the artwork rect. Otherwise each
     * axis is scaled on its own, so the aspect ratio can change: 200x50 into a 100x100 rect gives
     * factors 0.5 and 2.0.
     */
    private Bitmap resizeBitmap(Bitmap src) {
        if (null == src
                || src.getWidth() == settings.artwork.rect.width
                || src.getHeight() == settings.artwork.rect.height)
            return null;


        return BitmapUtils.scaleBitmap(src,
                (float) settings.artwork.rect.width / src.getWidth(),
                (float) settings.artwork.rect.height / src.getHeight());
    }

    private void notifyListener(int screenType, int listLevel, int currentTrack,
                                int slotCount, int slotId, boolean editable, boolean activated) {
        if (null != listener)
            listener.onFullLayout(screenType, listLevel, currentTrack, slotCount,
                    slotId, editable, activated);
    }

    private void notifyListener(int screenType, int listLevel,
                                int slotCount, int slotId, boolean editable, boolean activated) {
        if (null != listener)
            listener.onCompactLayout(screenType, listLevel, slotCount,
                    slotId, editable, activated);
    }

    /**
     * The row counts as highlighted when it is the active position in the active list, the active
     * position under the active source, or a pending pick. Highlighted rows get a plain colour,
     * and the rest get a pressable selector.
     */
    private void setRowBackground(int position, CacheItem item, View view) {
        ItemViews holder = (ItemViews) view.getTag();

        if ((adapter.listKey == adapter.activeListKey && adapter.position == adapter.activePosition
                && position == adapter.activePosition)
                || (adapter.sourceKey == adapter.activeSourceKey && position == adapter.activePosition)
                || isSelectedRow(item)) {
            // Odd and even positions get separate resources. The mode tests are checked in a fixed
            // priority: history delete, then remove/playback/save, then delete/menu, then prepare.
            view.setBackgroundResource(0 != (position % 2)
                    ? canDeleteHistory()
                    ? R.color.color_list_load_usb_odd_row_background_selected
                    : (canRemoveTrack() || canPlayback() || canSavePlaylist())
                    ? R.color.color_list_load_rb_odd_row_background_selected
                    : (canDelete() || canShowMenu())
                    ? R.color.color_list_load_wired_odd_row_background_selected
                    : R.color.color_list_prepare_odd_row_background_selected
                    : canDeleteHistory()
                    ? R.color.color_list_load_usb_even_row_background_selected
                    : (canRemoveTrack() || canPlayback() || canSavePlaylist())
                    ? R.color.color_list_load_rb_even_row_background_selected
                    : (canDelete() || canShowMenu())
                    ? R.color.color_list_load_wired_even_row_background_selected
                    : R.color.color_list_prepare_even_row_background_selected);
            holder.spacer.setBackgroundResource(R.color.color_list_selector_selected);
        } else {
            view.setBackgroundResource(0 != (position % 2)
                    ? canDeleteHistory()
                    ? R.drawable.selector_list_load_usb_odd_row_background
                    : (canRemoveTrack() || canPlayback() || canSavePlaylist())
                    ? R.drawable.selector_list_load_rb_odd_row_background
                    : (canDelete() || canShowMenu())
                    ? R.drawable.selector_list_load_wired_odd_row_background
                    : R.drawable.selector_list_prepare_odd_row_background
                    : canDeleteHistory()
                    ? R.drawable.selector_list_load_usb_even_row_background
                    : (canRemoveTrack() || canPlayback() || canSavePlaylist())
                    ? R.drawable.selector_list_load_rb_even_row_background
                    : (canDelete() || canShowMenu())
                    ? R.drawable.selector_list_load_wired_even_row_background
                    : R.drawable.selector_list_prepare_even_row_background);
            holder.spacer.setBackgroundResource(R.drawable.selector_list_item);
        }

    }

    /**
     * Fills one row. Pick exactly one of four artwork states: ready hides the art, a thumbnail is
     * shown as is, starred shows the spinner, and anything else falls back to the shared cover
     * bitmap.
     */
    private void bindRow(int position, CacheItem item, ItemViews row) {
        // The header row is added before the spacer, so the FrameLayout draws the spacer on top of
        // it.
        row.container.addView(row.headerRow, LayoutParamsFactory.createFrameParamsFrom(settings.row.rect));
        if (item.ready) {
            row.progressBar.setVisibility(View.GONE);
            row.artIcon.setImageBitmap(null);
            row.artIcon.setVisibility(View.GONE);
        } else if (null != item.thumbnail) {
            row.progressBar.setVisibility(View.GONE);
            row.artIcon.setImageBitmap(item.thumbnail);
            row.artIcon.setVisibility(View.VISIBLE);
        } else if (item.starred) {
            row.progressBar.setVisibility(View.VISIBLE);
            row.artIcon.setImageBitmap(null);
            row.artIcon.setVisibility(View.GONE);
        } else {
            row.progressBar.setVisibility(View.GONE);
            row.artIcon.setImageBitmap(cover);
            row.artIcon.setVisibility(View.VISIBLE);
        }

        row.headerRow.addView(row.progressBar,
                LayoutParamsFactory.createLinearParamsFromRect(settings.artwork.rect, 0f, Gravity.CENTER));

        row.headerRow.addView(row.artIcon,
                LayoutParamsFactory.createLinearParamsFromRect(settings.artwork.rect, 0f, Gravity.CENTER));
        row.headerRow.addView(row.actionRow,
                LayoutParamsFactory.createLinearParams(
                        LayoutParamsFactory.FILL, LayoutParamsFactory.FILL, 1));
        row.leftCell.setTextColor(0xffffffff);

        // A leading space is added to non-null text. Null text becomes empty rather than keeping
        // an earlier value.
        if (null != item.title) row.leftCell.setText(" " + item.title);
        else row.leftCell.setText("");
        row.leftCell.setTextSizeInPX(settings.title.rect.scale);
        row.leftCell.setVisibility(View.VISIBLE);
        row.actionRow.addView(row.leftCell,
                LayoutParamsFactory.createLinearParams(
                        LayoutParamsFactory.FILL, LayoutParamsFactory.FILL, 1));

        // The count label is only added when slot is positive. Otherwise it is hidden and never
        // attached to actionRow.
        if (0 < item.slot) {
            if (null != item.label) row.countLabel.setText(" " + item.label);
            else row.countLabel.setText("");
            row.countLabel.setTextSizeInPX(settings.label.rect.scale);
            row.countLabel.setVisibility(View.VISIBLE);
            row.actionRow.addView(row.countLabel,
                    LayoutParamsFactory.createLinearParamsFrom(settings.label.rect, 0f));
        } else row.countLabel.setVisibility(View.GONE);
        row.container.addView(row.spacer, LayoutParamsFactory.createFrameParamsFrom(settings.row.rect));

        // Every bind clears and hides these widgets, so only what this method set above stays
        // visible on the row.
        row.iconView.setImageBitmap(null);
        row.iconView.setVisibility(View.GONE);
        row.badgeView.setImageBitmap(null);
        row.badgeView.setVisibility(View.GONE);

        row.checkState.setIconBitmaps(null);
        row.checkState.setVisibility(View.GONE);

        row.arrowView.setImageBitmap(null);
        row.arrowView.setVisibility(View.GONE);

        row.durationBar.setImage(null, 0f);
        row.durationBar.setVisibility(View.GONE);
        row.arrowIcon.setImageBitmap(null);
        row.arrowIcon.setVisibility(View.GONE);
        row.divider.setVisibility(View.GONE);
    }

    /**
     * Dispatches a tap. Track-select lists notify the listener (or queue the pick in a playlist
     * pick list), and other lists animate into the next level.
     */
    private void selectItem(int position, boolean replacing, int screenType) {
        if (null == listView || null == adapter) return;

        // When replacing, touches on the frame are held off during the call. They are released
        // again only in the track-select branch below.
        if (replacing) {
            imageCache.setInterceptTouchEvent(true);
        }

        // Evaluated before setNextList and plTrack after it; moving either across that call
        // changes which list state it reads.
        final boolean pl = dbClient.isPlayListFolder()
                && !dbClient.isPlayListTrackSelectList();
        final int slotCount = dbClient.setNextList(position);
        final boolean plTrack = pl && dbClient.isPlayListList();

        if (dbClient.isTrackSelect()) {
            if (!listView.isEditMode()) {
                if (dbClient.isPlayListTrackSelectList()) {
                    addPendingTrack(position);
                } else {
                    int trackId = -1;
                    int slotId = -1;
                    boolean editable = false;
                    boolean activated = false;
                    // A positive slotCount sends full or compact layout with the track's details.
                    // Zero or less sends compact layout with -1 for every index and false flags.
                    if (0 < slotCount) {
                        // Single-element arrays act as out-parameters. The nulls skip fields that
                        // are not needed.
                        int[] trackInfo = {-1};
                        int[] slotInfo = {-1};
                        boolean[] templateInfo = new boolean[]{false};
                        dbClient.getCurrentListTrackItemFromIndex(
                                position, null, null, null,
                                null, null, null,
                                templateInfo, null, null,
                                trackInfo, slotInfo);
                        activated = dbClient.isFolderList();
                        // The seven-argument overload goes to onFullLayout and is used only when
                        // replacing. The six-argument one goes to onCompactLayout.
                        if (replacing)
                            notifyListener(screenType, slotCount,
                                    position, trackInfo[0], slotInfo[0], activated, templateInfo[0]);
                        else notifyListener(slotCount,
                                position, trackInfo[0], slotInfo[0], activated, templateInfo[0]);
                    } else {
                        notifyListener(-1, -1,
                                trackId, slotId, editable, activated);
                    }
                }
            }
            if (replacing) {
                imageCache.setInterceptTouchEvent(false);
            }
        } else {
            if (plTrack && null != listView) listView.setEditMode(false);
            playShowAnimation();
        }
    }

    /**
     * Rebuilds the list and swaps it in. Old listeners, timers and callbacks are cut first so the
     * outgoing list receives no events while the animation runs.
     */
    private void switchList(Animation inAnim, Animation outAnim) {
        // Interception is not turned on during a drag, so the drag keeps its touch stream.
        if (null != imageCache && null != listView) {
            if (!listView.isDragging())
                imageCache.setInterceptTouchEvent(true);
        }
        animating = true;
        setCallbacks(false);
        resetState();
        cancelDelayTimer();
        cancelNameTimer();
        // リストリスナーを解除
        if (null != listView) {
            listView.cancelLongPress();
            listView.setOnItemClickListener(null);
            listView.setOnLongClickListener(null);
            listView.setOnScrollListener(null);
            listView.setOnOverScrollListener(null);
            listView.setOnGestureListener(null);
        }

        // Entering a playlist pick list starts an empty pick history. Any other list drops it,
        // which also makes isSelectedRow return false.
        if (dbClient.isPlayListTrackSelectList()) {
            historyIds = new ArrayList<>();
        } else if (null != historyIds) {
            historyIds.clear();
            historyIds = null;
        }
        selectedItem = null;

        // お古の情報を取得
        LinearLayout oldContainer = listContainer;
        BaseTitleBarView oldTitle = bottomBar;
        SearchBar oldSearchBar = searchBar;
        ListModel oldList = listView;

        // 最新の情報を取得

        buildListView(oldList);

        // 不要な Viewをクリア

        if (null != oldContainer) {
            // Walks backwards so removing a child does not shift the index still to visit. The old
            // container is kept, leaving room for the new one, since ViewSwitcher accepts at most
            // two children.
            int childCount = viewSwitcher.getChildCount();
            for (int i = childCount - 1; 0 <= i; i--) {
                View child = viewSwitcher.getChildAt(i);
                if (child == oldContainer) continue;
                viewSwitcher.removeView(child);
                child.destroyDrawingCache();
            }
        }

        viewSwitcher.addView(listContainer, new FrameLayout.LayoutParams(
                settings.list.rect.width, settings.list.rect.height));

        // Old title and search views leave the data model before the new ones are added, so one
        // bar's views never sit there twice.
        if (null != oldTitle) {
            if (null != oldTitle.barView) dataModel.removeChild(oldTitle.barView);
            if (null != oldTitle.editButton) dataModel.removeChild(oldTitle.editButton);
            if (null != oldTitle.secondaryButton) dataModel.removeChild(oldTitle.secondaryButton);
            if (null != oldTitle.thirdView) dataModel.removeChild(oldTitle.thirdView);
            if (null != oldTitle.fourthView) dataModel.removeChild(oldTitle.fourthView);
            if (null != oldTitle.shadowView) dataModel.removeChild(oldTitle.shadowView);
            if (null != oldTitle.wifiView) dataModel.removeChild(oldTitle.wifiView);
            if (null != oldTitle.remoteButton) dataModel.removeChild(oldTitle.remoteButton);
        }

        if (null != oldSearchBar) {
            if (null != oldSearchBar.searchField)
                dataModel.removeChild(oldSearchBar.searchField);
            if (null != oldSearchBar.clearButton)
                dataModel.removeChild(oldSearchBar.clearButton);
            if (null != oldSearchBar.cancelButton)
                dataModel.removeChild(oldSearchBar.cancelButton);
        }
        // データモデル-タイトル間を連結
        if (null != bottomBar) {
            if (null != bottomBar.barView) dataModel.addChild(bottomBar.barView);
            if (null != bottomBar.editButton) dataModel.addChild(bottomBar.editButton);
            if (null != bottomBar.secondaryButton) dataModel.addChild(bottomBar.secondaryButton);
            if (null != bottomBar.thirdView) dataModel.addChild(bottomBar.thirdView);
            if (null != bottomBar.fourthView) dataModel.addChild(bottomBar.fourthView);
            if (null != bottomBar.shadowView) dataModel.addChild(bottomBar.shadowView);
            if (null != bottomBar.wifiView) dataModel.addChild(bottomBar.wifiView);
            if (null != bottomBar.remoteButton) dataModel.addChild(bottomBar.remoteButton);
        }
        if (null != searchBar) {
            if (null != searchBar.searchField) dataModel.addChild(searchBar.searchField);
            if (null != searchBar.clearButton) dataModel.addChild(searchBar.clearButton);
            if (null != searchBar.cancelButton) dataModel.addChild(searchBar.cancelButton);
        }
        // データモデル-リスト間を連結
        if (null != oldList && null != listView) {
            dataModel.replaceChild(oldList, listView);
        } else dataModel.addChild(listView);

        // アニメーション開始
        if (null != oldContainer) {
            // If either animation is missing, the default set is used for both directions.
            if (null == inAnim || null == outAnim) {
                viewSwitcher.setInAnimation(defaultInAnimation);
                viewSwitcher.setOutAnimation(defaultInAnimation);
            } else {
                viewSwitcher.setInAnimation(inAnim);
                viewSwitcher.setOutAnimation(outAnim);
            }
            viewSwitcher.showNext();
            viewSwitcher.clearAnimation();
        }

        // リストリスナーを設定
        setCallbacks(true);

        // Pick lists hide all buttons and show only button 2 below the root. Other lists show
        // buttons 0 and 1 at the root and button 2 elsewhere.
        if (dbClient.isPlayListTrackSelectList()) {
            imageLoader.setButtonVisibleAll(false);
            if (!dbClient.isRootList()) {
                imageLoader.setButtonVisible(0, false);
                imageLoader.setButtonVisible(1, false);
                imageLoader.setButtonVisible(2, true);
            }
        } else {
            imageLoader.setButtonVisibleAll(true);
            if (dbClient.isRootList()) {
                imageLoader.setButtonVisible(0, true);
                imageLoader.setButtonVisible(1, true);
                imageLoader.setButtonVisible(2, false);
            } else {
                imageLoader.setButtonVisible(0, false);
                imageLoader.setButtonVisible(1, false);
                imageLoader.setButtonVisible(2, true);
            }
        }

        hideJumpView();
        showConfirmDialog();
    }


    /**
     * The progress dialog is shown before the delete thread starts, so it is visible for the whole
     * run.
     */
    private void startLoading(boolean enabled, int screenType, int[] anim,
                              ArrayList<Integer> choices) {
        showRemoveProgressDialog();
        new Thread(new TrackDeleteRunnable(this, choices, anim)).start();
    }

    /**
     * Only items whose position is 4 are checked. They match by slot against the pick history,
     * which exists only in playlist pick lists.
     */
    private boolean isSelectedRow(CacheItem item) {
        if (null != item && 4 == item.position) {
            if (dbClient.isPlayListTrackSelectList() && null != historyIds)
                return historyIds.contains(item.slot);
        }
        return false;
    }

}
