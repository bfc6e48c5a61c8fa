package jp.selvedex.prosv.android.rbm.list;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import app.system.SystemUtils;
import java.util.List;
import java.util.Timer;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rekordbox.RbmApplication;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutSize;
import jp.selvedex.prosv.android.rbm.layout.OrientationLayout;
import jp.selvedex.prosv.android.rbm.layout.ViewBounds;
import jp.selvedex.prosv.android.rbm.cache.BitmapCache;
import jp.selvedex.prosv.android.rbm.cache.CacheItem;
import jp.selvedex.prosv.android.rbm.cache.ItemCache;
import jp.selvedex.prosv.android.rbm.widgets.LoadingOverlayView;
import jp.selvedex.prosv.android.rbm.widgets.SideIndexView;
import jp.selvedex.prosv.android.rbm.widgets.StockYearDialogFragment;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.touch.SearchBar;
import jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView;

public abstract class BaseListFragment {

    static final String TAG;

    protected DbClientIo dbClient = null;
    protected ListEventListener listener = null;
    protected final int columnCount;

    ItemActionListener itemListener = null;
    private ActionBarHolder cacheTask = null;
    protected android.support.v4.app.l activity = null;
    protected RbmApplication app = null;

    protected BaseTitleBarView bottomBar = null;
    SearchBar searchBar = null;

    private FrameLayout listContainer2 = null;
    protected ListModel listView = null;
    LoadingOverlayView bitmapProvider = null;

    private SideIndexView jumpDialog = null;
    protected ItemAdapter adapter = null;

    Timer pollTimer = null;
    ItemCache histories = null;
    /**
     * -1 means no hover position has been recorded yet, so the first report, even for index 0,
     * counts as a change.
     */
    int currentIndex = -1;
    private List<String> nameQueue = null;
    BitmapCache bitmapCache = null;

    private AnimationSet defaultInAnimation = null;
    private AnimationSet fadeOutSet = null;
    private AnimationSet fadeOut = null;

    private Bitmap checkedBitmap = null;
    private Bitmap badgeFocused = null;

    /**
     * Callbacks from the list screen to its host, covering selection, player state, layout mode
     * and closing.
     */
    public interface ListEventListener
    {
        public abstract void onIndexSelected(int index);
        public abstract void onPlayerReady();
        public abstract void onPlayerToggled(int flag, boolean visible, boolean invalidate);
        /**
         * The full layout passes a spacing value; the compact layout does not.
         */
        public abstract void onFullLayout(int left, int top, int width, int height, int spacing, boolean visible, boolean searchMode);
        public abstract void onCompactLayout(int left, int top, int width, int height, boolean visible, boolean searchMode);
        public abstract void onClear();
        public abstract void onFinish();
    }

    /**
     * Callbacks for selecting a row by position and for refreshing the list.
     */
    public interface RefreshListener
    {
        public abstract void onItemSelected(int position);
        public abstract void onRefresh();
    }

    public void handleBack()
    {
        // Back does nothing while a drag is in progress or when the current list is already the
        // root.
        if ((this.listView != null && this.listView.isDragging()) || this.dbClient.isRootList()) return;
        this.dbClient.setPrevList();
        playHideAnimation();
    }

    /**
     * Shows a one-entry context menu for a playlist row. Nothing is shown when the row has no
     * record or the menu strings cannot be loaded.
     */
    protected void showPlaylistItemMenu(int itemIndex)
    {
        CacheItem item = this.adapter.getItemRecord(itemIndex);
        if (item == null) return;

        String title = item.title;

        int[] menuResIds = {R.string.rbms_menu_remove_from_rbm};
        String[] menuItems = SystemUtils.getStrings(this.activity, menuResIds);
        if (menuItems == null) return;

        Bundle extras = new Bundle();
        // The row index travels in the extras under "index", so the callback gets the row the menu
        // was opened for.
        extras.putInt("index", itemIndex);

        showContextMenu(title, menuItems, extras, new PlaylistItemCallback2(this));
    }

    public void releaseResources()
    {
        // Views are released before the cache is cleared. Nulling the cache afterwards makes a
        // repeated call skip the clearing.
        releaseViews();
        if (this.bitmapCache != null)
        {
            this.bitmapCache.clearPrimary();
            this.bitmapCache.clearSecondary();
            this.bitmapCache = null;
        }
    }

    /**
     * Same as the playlist menu, but the choice goes to a track callback; nothing is shown on a
     * missing record or missing strings.
     */
    protected void showTrackItemMenu(int itemIndex)
    {
        CacheItem item = this.adapter.getItemRecord(itemIndex);
        if (item == null) return;

        String title = item.title;

        int[] menuResIds = {R.string.rbms_menu_remove_from_rbm};
        String[] menuItems = SystemUtils.getStrings(this.activity, menuResIds);
        if (menuItems == null) return;

        Bundle extras = new Bundle();
        extras.putInt("index", itemIndex);

        showContextMenu(title, menuItems, extras, new TrackItemCallback(this));
    }

    /**
     * Each tag is matched exactly as written; a dialog shown under a tag not listed here stays
     * open.
     */
    protected void dismissAllDialogs()
    {
        dismissDialog("context_menu");
        dismissDialog("context_menu_stock_year");
        dismissDialog("edit_playlist_folder_name");
        dismissDialog("edit_hcblist_folder_name");
        dismissDialog("context_remove_track");
        dismissDialog("context_remove_album");
        dismissDialog("context_remove_artist");
        dismissDialog("cannot_remove_track");
        dismissDialog("save_taglist_as_playlist");
        dismissDialog("clear_all_tracks_tag");
        dismissDialog("save_history_as_playlist");
        dismissDialog("delete_hisotry");
        dismissDialog("delete_track_from_hisotry");
        dismissDialog("same_name_list_folder");
        dismissDialog("add_playlist");
        dismissDialog("add_hcblist");
        dismissDialog("add_folder");
        dismissDialog("delete_playlist_folder");
        dismissDialog("delete_hcblist_folder");
        dismissDialog("taglist_max");
        dismissDialog("playlist_folder_max");
        dismissDialog("playlist_track_max");
    }

    protected abstract void onItemAction(int itemIndex);

    protected void startMoveTask()
    {
        // The pending timer is cancelled before the move is started, so it cannot fire during the
        // move.
        cancelDelayTimer();

        int sourceIndex = this.adapter.sourcePosition;
        int destinationIndex = this.adapter.targetPosition;
        int actionInt = this.adapter.sourceId;
        String itemName = this.adapter.sourceName;
        int listKind = this.adapter.listKind;
        int actionIndex = this.adapter.dragStartPosition;
        // Hover positions of zero or below are passed as 0.
        int parentId = this.adapter.hoverPosition > 0 ? this.adapter.hoverPosition : 0;

        // The move runs on its own thread, off the caller's thread, so this method returns before
        // the move completes.
        new Thread(new MovePlayListRunnable(
            this, listKind, parentId, destinationIndex, actionIndex, sourceIndex, itemName, actionInt
        )).start();
    }

    public void onOrientationChanged(int orientation)
    {
        this.cacheTask.applyOrientation(orientation);
        initBitmaps(orientation);
        rebuildLayout(orientation);
    }

    protected void refreshItem(int updatedIndex)
    {
        // The field is copied to a local so the same object is locked and tested even if the field
        // is reassigned or nulled meanwhile.
        DbClientIo dbClient = this.dbClient;
        if (dbClient != null)
        {
            synchronized (dbClient)
            {
                // The field is checked again inside the lock because it may have been cleared
                // between the outer check and acquiring the lock.
                if (this.dbClient != null && this.listView != null && this.adapter != null)
                {
                    // A failed update returns without scheduling a refresh, so the row on screen
                    // is left unchanged.
                    if (!this.dbClient.updateCurrentListItemFromIndex(updatedIndex)) return;
                }
                else return;
            }

            // The UI refresh is posted after the lock is released, and is skipped once the
            // activity is gone or finishing.
            if (this.activity == null || this.activity.isFinishing()) return;

            this.activity.runOnUiThread(new PositionRefreshTask(this, updatedIndex));
        }
    }

    /**
     * Unlike handleBack, this steps back without checking for a drag or the root list, and it
     * always reports true.
     */
    protected boolean goToPrevList()
    {
        cancelDelayTimer();

        this.dbClient.setPrevList();
        playHideAnimation();
        return true;
    }

    protected void onIndexUpdated()
    {
        int selectedIndex = this.adapter.targetPosition;
        int flag1 = this.adapter.dragStartPosition;
        int flag2 = this.adapter.dropPosition;
        int action = this.adapter.dragState;
        int newIndex = this.adapter.hoverPosition;

        // Only a change of hover position acts; repeated reports for the same position keep any
        // pending timer running.
        if (this.currentIndex != newIndex)
        {
            // Any change cancels the pending timer, even when the new position does not qualify to
            // start a new one.
            cancelDelayTimer();

            this.currentIndex = newIndex;

            // The timer restarts only when dragState is 1, the hovered index lies in
            // 0..getCurrentItemNum()-1, and the target is neither the drag start nor the drop
            // position. With 10 items, an index of 10 or -1 starts nothing.
            if (flag1 != selectedIndex && flag2 != selectedIndex && action == 1
                 && newIndex >= 0 && newIndex < getCurrentItemNum())
            {
                startDelayTimer();
            }
        }
    }

    protected void showStockYearDialog(int itemIndex)
    {
        // Any existing dialog under this tag is dismissed first, before the activity state is
        // checked.
        dismissDialog("context_menu_stock_year");

        if (this.activity == null || this.activity.isFinishing()) return;

        // Returns early when the lookup under this tag is non-null; the new dialog is registered
        // under the same tag.
        if (this.activity.c().a("context_menu_stock_year") != null) return;

        StockYearDialogFragment fragment = StockYearDialogFragment.newInstance(
            this.app.getSharedData(), new RecentDayListener(this), this.activity.c()
        );
        fragment.a(this.activity.c(), "context_menu_stock_year");
    }

    /**
     * Cancels any pending timer and always returns false.
     */
    protected boolean handleCancel()
    {
        cancelDelayTimer();
        return false;
    }

    /**
     * The timer is cancelled so it does not fire while the screen is paused.
     */
    protected void onPause()
    {
        cancelDelayTimer();
    }

    // Bounds of the list screen parts for each screen size and orientation.
    protected static final class ActionBarHolder extends OrientationLayout
    {
        private ViewBounds screenBounds = null;
        private ViewBounds listBounds = null;
        private ViewBounds topBarBounds = null;
        private ViewBounds titleBounds = null;
        private ViewBounds subtitleBounds = null;
        private ViewBounds iconBounds = null;
        private ViewBounds measureBounds1 = null;
        private ViewBounds measureBounds2 = null;
        private ViewBounds leftBounds = null;
        private ViewBounds centerBounds = null;
        private ViewBounds rightBounds = null;
        private ViewBounds sideBounds = null;
        public ViewBounds headerBounds = null;
        public ViewBounds footerBounds = null;
        public ViewBounds dividerBounds = null;
        public ViewBounds buttonBounds = null;
        public ViewBounds smallIconBounds = null;
        public ViewBounds mediumIconBounds = null;
        public ViewBounds largeIconBounds = null;
        public ViewBounds badgeBounds = null;
        public ViewBounds textBounds = null;
        public ViewBounds labelBounds = null;
        public ViewBounds counterBounds = null;
        public ViewBounds artworkBounds = null;

        public ActionBarHolder(LayoutConfig layoutConfig)
        {
            super(layoutConfig);
        }

        @Override
        protected void layoutLandscapeFirst()
        {
            this.screenBounds = this.primaryBounds.build(null, 0, 0, 1136, 600);
            // The list height is the screen height less the 96-high top bar: 600 - 96 = 504.
            this.listBounds = this.secondaryBounds.build(null, 0, 0, 1136, 504);
            this.topBarBounds = this.secondaryBounds.build(null, 0, 0, 1136, 96);
            this.titleBounds = this.secondaryBounds.build(null, 0, 0, LayoutSize.FILL, LayoutSize.FILL);
            this.subtitleBounds = this.secondaryBounds.build(null, 0, 0, LayoutSize.FILL, LayoutSize.FILL);
            this.iconBounds = this.secondaryBounds.build(null, 0, 0, LayoutSize.FILL, LayoutSize.FILL);
            this.measureBounds1 = this.secondaryBounds.build(null, 0, 0, -2, -2);
            this.measureBounds2 = this.secondaryBounds.build(null, 0, 0, -2, -2);
            this.leftBounds = this.secondaryBounds.build(null, 0, 0, LayoutSize.FILL, LayoutSize.FILL);
            this.centerBounds = this.secondaryBounds.build(null, 0, 0, LayoutSize.FILL, LayoutSize.FILL);
            this.rightBounds = this.secondaryBounds.build(null, 0, 0, LayoutSize.FILL, LayoutSize.FILL);
            // The side strip is 80 wide and sits at the right edge: 1136 - 80 = 1056.
            this.sideBounds = this.secondaryBounds.build(null, 1056, 0, 80, LayoutSize.FILL);
            this.headerBounds = this.secondaryBounds.build(null, 0, 0, 1136, 88);
            this.footerBounds = this.secondaryBounds.build(null, 0, 0, 1136, 112);
            this.dividerBounds = this.secondaryBounds.build(new int[] {R.drawable.list_sectoin_divider_port}, 0, 0, 1136, 46, 25.0f);
            this.buttonBounds = this.secondaryBounds.build(new int[] {R.drawable.selector_general_button_119x58_red}, 10, 0, 119, 66, 20.0f);
            this.smallIconBounds = this.secondaryBounds.build(null, 0, 0, 62, 62);
            this.mediumIconBounds = this.secondaryBounds.build(null, 0, 0, 50, 50);
            this.largeIconBounds = this.secondaryBounds.build(null, 0, 0, 112, 112);
            this.badgeBounds = this.secondaryBounds.build(null, 10, 5, 45, 45);
            this.textBounds = this.secondaryBounds.build(null, 0, 0, LayoutSize.FILL, LayoutSize.FILL, 35.0f);
            this.labelBounds = this.secondaryBounds.build(null, 0, 5, LayoutSize.FILL, 45, 25.0f);
            this.counterBounds = this.secondaryBounds.build(null, 10, 0, 80, 32);
            this.artworkBounds = this.secondaryBounds.build(null, 0, 0, 88, 88);
        }

        @Override
        protected void layoutPortraitFirst()
        {
            this.screenBounds = this.primaryBounds.build(null, 0, 0, 640, 1096);
            // 1096 - 96 = 1000 for the list height below the top bar.
            this.listBounds = this.secondaryBounds.build(null, 0, 0, 640, 1000);
            this.topBarBounds = this.secondaryBounds.build(null, 0, 0, 640, 96);
            this.titleBounds = this.secondaryBounds.build(null, 0, 0, LayoutSize.FILL, LayoutSize.FILL);
            this.subtitleBounds = this.secondaryBounds.build(null, 0, 0, LayoutSize.FILL, LayoutSize.FILL);
            this.iconBounds = this.secondaryBounds.build(null, 0, 0, LayoutSize.FILL, LayoutSize.FILL);
            this.measureBounds1 = this.secondaryBounds.build(null, 0, 0, -2, -2);
            this.measureBounds2 = this.secondaryBounds.build(null, 0, 0, -2, -2);
            this.leftBounds = this.secondaryBounds.build(null, 0, 0, LayoutSize.FILL, LayoutSize.FILL);
            this.centerBounds = this.secondaryBounds.build(null, 0, 0, LayoutSize.FILL, LayoutSize.FILL);
            this.rightBounds = this.secondaryBounds.build(null, 0, 0, LayoutSize.FILL, LayoutSize.FILL);
            // Right-edge side strip: 640 - 80 = 560.
            this.sideBounds = this.secondaryBounds.build(null, 560, 0, 80, LayoutSize.FILL);
            this.headerBounds = this.secondaryBounds.build(null, 0, 0, 640, 88);
            this.footerBounds = this.secondaryBounds.build(null, 0, 0, 640, 112);
            this.dividerBounds = this.secondaryBounds.build(new int[] {R.drawable.list_sectoin_divider_port}, 0, 0, 640, 112, 25.0f);
            this.buttonBounds = this.secondaryBounds.build(new int[] {R.drawable.selector_general_button_119x58_red}, 10, 0, 119, 66, 20.0f);
            this.smallIconBounds = this.secondaryBounds.build(null, 0, 0, 62, 62);
            this.mediumIconBounds = this.secondaryBounds.build(null, 0, 0, 50, 50);
            this.largeIconBounds = this.secondaryBounds.build(null, 0, 0, 112, 112);
            this.badgeBounds = this.secondaryBounds.build(null, 10, 5, 45, 45);
            this.textBounds = this.secondaryBounds.build(null, 0, 0, LayoutSize.FILL, LayoutSize.FILL, 35.0f);
            this.labelBounds = this.secondaryBounds.build(null, 0, 5, LayoutSize.FILL, 45, 25.0f);
            this.counterBounds = this.secondaryBounds.build(null, 10, 0, 80, 32);
            this.artworkBounds = this.secondaryBounds.build(null, 0, 0, 88, 88);
        }

        @Override
        protected void layoutLandscapeSecond()
        {
            this.screenBounds = this.primaryBounds.build(null, 0, 0, 960, 600);
            // 600 - 96 = 504 for the list height, as in the first landscape layout.
            this.listBounds = this.secondaryBounds.build(null, 0, 0, 960, 504);
            this.topBarBounds = this.secondaryBounds.build(null, 0, 0, 960, 96);
            this.titleBounds = this.secondaryBounds.build(null, 0, 0, LayoutSize.FILL, LayoutSize.FILL);
            this.subtitleBounds = this.secondaryBounds.build(null, 0, 0, LayoutSize.FILL, LayoutSize.FILL);
            this.iconBounds = this.secondaryBounds.build(null, 0, 0, LayoutSize.FILL, LayoutSize.FILL);
            this.measureBounds1 = this.secondaryBounds.build(null, 0, 0, -2, -2);
            this.measureBounds2 = this.secondaryBounds.build(null, 0, 0, -2, -2);
            this.leftBounds = this.secondaryBounds.build(null, 0, 0, LayoutSize.FILL, LayoutSize.FILL);
            this.centerBounds = this.secondaryBounds.build(null, 0, 0, LayoutSize.FILL, LayoutSize.FILL);
            this.rightBounds = this.secondaryBounds.build(null, 0, 0, LayoutSize.FILL, LayoutSize.FILL);
            // Right-edge side strip: 960 - 80 = 880.
            this.sideBounds = this.secondaryBounds.build(null, 880, 0, 80, LayoutSize.FILL);
            this.headerBounds = this.secondaryBounds.build(null, 0, 0, 960, 88);
            this.footerBounds = this.secondaryBounds.build(null, 0, 0, 960, 112);
            this.dividerBounds = this.secondaryBounds.build(new int[] {R.drawable.list_sectoin_divider_port}, 0, 0, 960, 46, 25.0f);
            this.buttonBounds = this.secondaryBounds.build(new int[] {R.drawable.selector_general_button_119x58_red}, 10, 0, 119, 66, 20.0f);
            this.smallIconBounds = this.secondaryBounds.build(null, 0, 0, 62, 62);
            this.mediumIconBounds = this.secondaryBounds.build(null, 0, 0, 50, 50);
            this.largeIconBounds = this.secondaryBounds.build(null, 0, 0, 112, 112);
            this.badgeBounds = this.secondaryBounds.build(null, 10, 5, 45, 45);
            this.textBounds = this.secondaryBounds.build(null, 0, 0, LayoutSize.FILL, LayoutSize.FILL, 35.0f);
            this.labelBounds = this.secondaryBounds.build(null, 0, 5, LayoutSize.FILL, 45, 25.0f);
            this.counterBounds = this.secondaryBounds.build(null, 10, 0, 80, 32);
            this.artworkBounds = this.secondaryBounds.build(null, 0, 0, 88, 88);
        }

        @Override
        protected void layoutPortraitSecond()
        {
            this.screenBounds = this.primaryBounds.build(null, 0, 0, 640, 920);
            // 920 - 96 = 824 for the list height below the top bar.
            this.listBounds = this.secondaryBounds.build(null, 0, 0, 640, 824);
            this.topBarBounds = this.secondaryBounds.build(null, 0, 0, 640, 96);
            this.titleBounds = this.secondaryBounds.build(null, 0, 0, LayoutSize.FILL, LayoutSize.FILL);
            this.subtitleBounds = this.secondaryBounds.build(null, 0, 0, LayoutSize.FILL, LayoutSize.FILL);
            this.iconBounds = this.secondaryBounds.build(null, 0, 0, LayoutSize.FILL, LayoutSize.FILL);
            this.measureBounds1 = this.secondaryBounds.build(null, 0, 0, -2, -2);
            this.measureBounds2 = this.secondaryBounds.build(null, 0, 0, -2, -2);
            this.leftBounds = this.secondaryBounds.build(null, 0, 0, LayoutSize.FILL, LayoutSize.FILL);
            this.centerBounds = this.secondaryBounds.build(null, 0, 0, LayoutSize.FILL, LayoutSize.FILL);
            this.rightBounds = this.secondaryBounds.build(null, 0, 0, LayoutSize.FILL, LayoutSize.FILL);
            // Right-edge side strip: 640 - 80 = 560.
            this.sideBounds = this.secondaryBounds.build(null, 560, 0, 80, LayoutSize.FILL);
            this.headerBounds = this.secondaryBounds.build(null, 0, 0, 640, 88);
            this.footerBounds = this.secondaryBounds.build(null, 0, 0, 640, 112);
            this.dividerBounds = this.secondaryBounds.build(new int[] {R.drawable.list_sectoin_divider_port}, 0, 0, 640, 46, 25.0f);
            this.buttonBounds = this.secondaryBounds.build(new int[] {R.drawable.selector_general_button_119x58_red}, 10, 0, 119, 66, 20.0f);
            this.smallIconBounds = this.secondaryBounds.build(null, 0, 0, 62, 62);
            this.mediumIconBounds = this.secondaryBounds.build(null, 0, 0, 50, 50);
            this.largeIconBounds = this.secondaryBounds.build(null, 0, 0, 112, 112);
            this.badgeBounds = this.secondaryBounds.build(null, 10, 5, 45, 45);
            this.textBounds = this.secondaryBounds.build(null, 0, 0, LayoutSize.FILL, LayoutSize.FILL, 35.0f);
            this.labelBounds = this.secondaryBounds.build(null, 0, 5, LayoutSize.FILL, 45, 25.0f);
            this.counterBounds = this.secondaryBounds.build(null, 10, 0, 80, 32);
            this.artworkBounds = this.secondaryBounds.build(null, 0, 0, 88, 88);
        }
    }

    /**
     * Callbacks for changes to single rows, including title, index, check state, visibility,
     * counts and removal.
     */
    public interface ItemActionListener
    {
        void onTitleChanged(String title);
        void onIndexChanged(int index);
        void onItemChecked(int index, boolean checked, boolean animate);
        void onItemToggled(int index, boolean visible);
        void onItemChanged(int index, int total);
        void onItemChangedWithFlag(int index, int total, boolean visible);
        void onItemRemoved(int index);
    }
}
