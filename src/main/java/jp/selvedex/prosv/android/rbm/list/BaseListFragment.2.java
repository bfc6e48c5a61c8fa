package jp.selvedex.prosv.android.rbm.list;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;
import java.util.List;
import java.util.Timer;
import app.dialog.AlertDialogFragment;
import app.dialog.InputDialogFragment;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.cache.BitmapCache;
import jp.selvedex.prosv.android.rbm.cache.CacheItem;
import jp.selvedex.prosv.android.rbm.cache.EntryCache;
import jp.selvedex.prosv.android.rbm.cache.ItemCache;
import jp.selvedex.prosv.android.rbm.editlist.MultiTouchView;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.menubar2.MenuBar;
import jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView;
import jp.selvedex.prosv.android.rbm.touch.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.touch.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.touch.MultiTouchFrame;
import jp.selvedex.prosv.android.rbm.touch.SearchBar;
import jp.selvedex.prosv.android.rbm.widgets.LoadingOverlayView;
import jp.selvedex.prosv.android.rbm.widgets.ProgressImageView;
import jp.selvedex.prosv.android.rbm.widgets.SideIndexView;
import jp.selvedex.prosv.android.rbm.widgets.ToggleIconView;

public abstract class BaseListFragment {

    public interface RefreshListener {

        void onRefresh();

        void onItemSelected(int pos);
    }

    public interface ItemActionListener {

        void onItemToggled(int mode, boolean turnOn);

        void onTitleChanged(String title);

        void onItemChecked(int mode, boolean turnOn, boolean force);

        void onItemChangedWithFlag(int mode, int pos, boolean turnOn);

        void onItemChanged(int pos, int extra);

        void onItemRemoved(int pos);

        void onItemChanged(int mode);
    }

    protected DbServerIo serverIo = null;
    protected DbClientIo dbClient = null;
    ItemActionListener itemListener = null;
    private ActionBarHolder cacheTask = null;
    protected FragmentActivity activity = null;
    MultiTouchFrame imageCache = null;
    private LinearLayout headerLayout = null;
    private FrameLayout contentFrame = null;
    protected MenuBar imageLoader = null;
    private ViewSwitcher viewSwitcher = null;
    private MultiTouchView dataModel = null;
    private LinearLayout listContainer = null;
    protected BaseTitleBarView bottomBar = null;
    SearchBar searchBar = null;
    private FrameLayout listContainer2 = null;
    protected ListModel listView = null;
    LoadingOverlayView bitmapProvider = null;
    private SideIndexView jumpDialog = null;
    protected ItemAdapter adapter = null;
    /**
     * Clearing this stops processIndexQueue between items and during its waits.
     */
    Timer pollTimer = null;
    ItemCache histories = null;
    private List<Integer> pendingIds = null;
    EntryCache entryCache = null;
    private List<Integer> queuedIds = null;
    /**
     * processIndexQueue holds back loading while this is false.
     */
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
    private AnimationSet fadeInSet = null;
    private AnimationSet fadeOut = null;
    private AnimationSet bounce = null;
    private int pendingCount = 0;

    private void confirmDeleteHcbFolder(int index) {
        if (activity != null && adapter != null) {
            // Returns while a dialog with this tag is already showing, so repeated taps cannot
            // stack duplicate confirmations.
            if (activity.getSupportFragmentManager().findFragmentByTag("delete_hcblist_folder") != null)
                return;
            CacheItem item = adapter.getListItem(index);
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
            String message = activity.getString(R.string.rbms_xxx_delete_label2
            ).replaceAll(activity.getString(R.string.rbm_dynamic_string_xxx)
                    , item.name);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.rbms_delete_button_label);
            builder.setNegativeButton(R.string.rbms_cancel_button_label);
            builder.setCancelable(true);
            Bundle bundle = new Bundle();
            // The index and the item are carried in the dialog extras so the result callback can
            // act without reading the adapter again.
            bundle.putInt("index", index);
            bundle.putParcelable("list_item", item);
            builder.setExtras(bundle);
            builder.show(new HcbListItemReceiver(this),
                    activity.getSupportFragmentManager()).show(activity.getSupportFragmentManager(),
                    "delete_hcblist_folder");
        }
    }

    private void confirmDeletePlaylistFolder(int index) {
        if (activity != null && adapter != null) {
            if (activity.getSupportFragmentManager().findFragmentByTag("delete_playlist_folder") != null)
                return;
            CacheItem item = adapter.getListItem(index);
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
            String message = activity.getString(R.string.rbms_xxx_delete_label2
            ).replaceAll(activity.getString(R.string.rbm_dynamic_string_xxx)
                    , item.name);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.rbms_delete_button_label);
            builder.setNegativeButton(R.string.rbms_cancel_button_label);
            builder.setCancelable(true);
            Bundle bundle = new Bundle();
            bundle.putInt("index", index);
            bundle.putParcelable("list_item", item);
            builder.setExtras(bundle);
            builder.show(new DeleteItemCallback(this),
                    activity.getSupportFragmentManager()).show(activity.getSupportFragmentManager(),
                    "delete_playlist_folder");
        }
    }

    /**
     * Acts only for a local connection outside the playlist track-select list, and never while the
     * list is dragging. History is tested before the folder and list types; the first match wins.
     */
    final void onItemMenu(int index) {
        if (listView != null && adapter != null
                && !listView.isDragging())
            if (dbClient.isLocalConnect())
                if (!dbClient.isPlayListTrackSelectList())
                    if (isHistoryActive()) {
                        showDeleteTrackFromHistoryDialog(index);
                    } else if (dbClient.isPlayListFolder()) {
                        confirmDeletePlaylistFolder(index);
                    } else if (dbClient.isHCBListFolder()) {
                        confirmDeleteHcbFolder(index);
                    } else if (dbClient.isTagList()) {
                        updateTagTrack(index);
                    } else if (dbClient.isPlayListList()) {
                        deletePlaylistTrack(index);
                    } else if (dbClient.isHCBListList()) {
                        deleteHcbListItem(index);
                    }
    }

    final void showJumpView() {
        // Any existing side index is removed first, so at most one SideIndexView is attached.
        hideJumpView();
        // Shown only when the list supports initial jumps and is visible; cacheTask must already
        // be set for the size lookup.
        if (dbClient.isInitialJump() && listContainer2 != null
                && listView != null && listView.getVisibility() == View.VISIBLE) {
            jumpDialog = new SideIndexView(activity, new NameChangeListener(this));
            FrameLayout.LayoutParams params = LayoutParamsFactory.createFrameParamsFrom(
                    cacheTask.sideIndex.size);
            listContainer2.addView(jumpDialog, params);
            if (dataModel != null) {
                dataModel.addChild(jumpDialog);
            }
            startNameTimer();
        }
    }

    private void selectItem(int index) {
        if (listView != null && listView.isEditMode()) {
            View view = listView.getItemView(index);
            if (view != null) {
                ItemViews vh = (ItemViews) view.getTag();
                CacheItem item = null;
                // Selection follows the check icon: a flipped icon selects the row and shows the
                // divider, otherwise the selection is cleared to null.
                if (vh.checkState.isFlipped()) {
                    vh.divider.setVisibility(View.VISIBLE);
                    item = adapter.getListItem(index);
                } else {
                    vh.divider.setVisibility(View.GONE);
                }
                selectedItem = item;
                refreshList();
            }
        }
    }

    /**
     * View holder kept in each row's tag; every field starts null until the row's views are
     * assigned.
     */
    protected static final class ItemViews {

        public AutoResizeTextView artworkLoader;
        public FrameLayout container;
        public LinearLayout headerRow;
        public LinearLayout detailRow;
        public LinearLayout actionRow;
        public ImageView iconView;
        public ImageView badgeView;
        public ToggleIconView checkState;
        public ImageView artIcon;
        public ProgressBar progressBar;
        public AutoResizeTextView leftCell;
        public AutoResizeTextView countLabel;
        public ImageView arrowView;
        public ProgressImageView durationBar;
        public ImageView arrowIcon;
        public AutoResizeButton divider;
        public View spacer;

        public ItemViews() {
            artworkLoader = null;
            container = null;
            headerRow = null;
            detailRow = null;
            actionRow = null;
            iconView = null;
            badgeView = null;
            checkState = null;
            artIcon = null;
            progressBar = null;
            leftCell = null;
            countLabel = null;
            arrowView = null;
            durationBar = null;
            arrowIcon = null;
            divider = null;
            spacer = null;
        }
    }

    final void processIndexQueue() {
        boolean refreshNeeded = false;
        // The loop runs only while pollTimer is set; clearing pollTimer or pendingIds stops it
        // between items and also cuts any wait below short with an early return.
        while (pollTimer != null) {
            List<Integer> ids = pendingIds;
            if (ids == null) {
                break;
            }
            int targetId;
            // The lock is taken on the list object read just above, so code adding ids must lock
            // the same list. Removing index 0 makes this a FIFO queue.
            synchronized (ids) {
                targetId = -1;
                if (pendingIds.size() > 0) {
                    targetId = pendingIds.get(0).intValue();
                    pendingIds.remove(0);
                }
            }
            // An empty queue leaves targetId at -1 and ends this pass. Id 0 is still processed
            // here, unlike the second queue below.
            if (targetId < 0) {
                break;
            }
            ItemCache cache = histories;
            // Ids with no entry in histories are dropped without waiting or loading.
            if (cache != null && cache.get(targetId) != null) {
                // Wait until the list is shown and updates are allowed.
                while (true) {
                    ListModel list = listView;
                    if ((list == null || list.getVisibility() == View.VISIBLE) && needsRefresh) {
                        break;
                    }
                    if (pollTimer == null || pendingIds == null) {
                        return;
                    }
                    Thread.yield();
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                    }
                }

                // Checked again after the wait because the timer or queue may have been cleared
                // while sleeping.
                if (pollTimer == null || pendingIds == null) {
                    return;
                }
                int i1 = loadImage(targetId);
                // Any non-negative result from loadImage marks the list for a refresh. The second
                // queue below needs a strictly positive result from loadRow.
                if (i1 >= 0) {
                    refreshNeeded = true;
                }
            }
        }
        while (pollTimer != null) {
            List<Integer> ids = queuedIds;
            if (ids == null) {
                break;
            }
            int targetId;
            synchronized (ids) {
                targetId = -1;
                if (queuedIds.size() > 0) {
                    targetId = queuedIds.get(0).intValue();
                    queuedIds.remove(0);
                }
            }
            // This queue treats 0 as an end marker as well as -1, so an id of 0 is never loaded
            // from entryCache.
            if (targetId <= 0) {
                break;
            }
            EntryCache cache = entryCache;
            if (cache != null && cache.get(targetId) != null) {
                while (true) {
                    ListModel list = listView;
                    if ((list == null || list.getVisibility() == View.VISIBLE) && needsRefresh) {
                        break;
                    }
                    if (pollTimer == null || queuedIds == null) {
                        return;
                    }
                    Thread.yield();
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                    }
                }

                if (pollTimer == null || queuedIds == null) {
                    return;
                }
                int i2 = loadRow(targetId);
                if (i2 > 0) {
                    refreshNeeded = true;
                }
            }
        }
        // Loads from both queues are batched into a single adapter notification, sent on the UI
        // thread after the same visibility wait.
        if (refreshNeeded) {
            while (true) {
                ListModel list = listView;
                if ((list == null || list.getVisibility() == View.VISIBLE) && needsRefresh) {
                    break;
                }
                if (pollTimer == null) {
                    return;
                }
                Thread.yield();
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                }
            }

            if (pollTimer == null) {
                return;
            }
            // Nothing is posted once the activity is finishing, even though the rows were already
            // loaded.
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new NotifyDataSetRunnable(this));
            }
        }
    }

    /**
     * Rebuilds the nested hierarchy from the outside in. Each container is emptied before its
     * children are added again, because Android refuses to add a view that still has a parent.
     */
    private void rebuildLayout(int index) {
        if (imageCache != null) {
            imageCache.removeAllViews();
            if (headerLayout != null) {
                imageCache.addView(headerLayout, LayoutParamsFactory.createFrameParamsFrom(
                               cacheTask.root.size));
            }
        }
        if (headerLayout != null) {
            headerLayout.removeAllViews();
            if (contentFrame != null) {
                headerLayout.addView(contentFrame, LayoutParamsFactory.createLinearParamsDefault
                        (cacheTask.content.size));
            }
            if (imageLoader != null) {
                imageLoader.relayout(index, null);
                headerLayout.addView(imageLoader, LayoutParamsFactory.createLinearParamsDefault(
                        cacheTask.menuBar.size));
            }
        }
        if (contentFrame != null) {
            contentFrame.removeAllViews();
            if (viewSwitcher != null) {
                contentFrame.addView(viewSwitcher, LayoutParamsFactory.createFrameParamsFrom(
                               cacheTask.switcher.size));
            }
            if (dataModel != null) {
                contentFrame.addView(dataModel, LayoutParamsFactory.createFrameParamsFrom(
                               cacheTask.overlay.size));
            }
        }
        if (viewSwitcher != null) {
            viewSwitcher.removeAllViews();
            if (listContainer != null) {
                viewSwitcher.addView(listContainer, new FrameLayout.LayoutParams(
                        cacheTask.listPane.size.width
                        , cacheTask.listPane.size.height));
            }
        }
        if (listContainer != null) {
            listContainer.removeAllViews();
            if (bottomBar != null) {
                bottomBar.relayout(index, null);
                listContainer.addView(bottomBar, LayoutParamsFactory.createLinearParamsFrom(
                                cacheTask.titleBar.size
                                , 0.0F));
            }
            if (searchBar != null) {
                searchBar.applyLayout(index, null);
                listContainer.addView(searchBar, LayoutParamsFactory.createLinearParamsFrom(
                                cacheTask.searchBar.size
                                , 0.0F));
            }
            // Weight 1 gives this frame all height left over after the two fixed bars above, which
            // have weight 0.
            if (listContainer2 != null) {
                listContainer.addView(listContainer2, LayoutParamsFactory.createLinearParamsFrom(
                                cacheTask.listFrame.size
                                , 1.0F));
            }
        }
        if (listContainer2 != null) {
            listContainer2.removeAllViews();
            if (listView != null) {
                listView.relayout(index);
                listContainer2.addView(listView, LayoutParamsFactory.createFrameParamsFrom(
                               cacheTask.list.size));
            }
            // Added after listView, so the loading overlay is drawn above the list.
            if (bitmapProvider != null) {
                listContainer2.addView(bitmapProvider, LayoutParamsFactory.createFrameParamsFrom
                        (cacheTask.loading.size));
            }
        }
        // The side index was detached when listContainer2 was emptied, so it is cleared here
        // rather than left pointing at a removed view.
        hideJumpView();
        showConfirmDialog();
    }

    private void hideJumpView() {
        // The timer is cancelled before the view is detached. The view is removed from both
        // dataModel and listContainer2, because showJumpView adds it to both.
        cancelNameTimer();
        if (jumpDialog != null) {
            if (dataModel != null) {
                dataModel.removeChild(jumpDialog);
            }
            if (listContainer2 != null) {
                listContainer2.removeView(jumpDialog);
            }
            jumpDialog.clearBackground();
            jumpDialog = null;
        }
    }

    /**
     * Outside edit mode, or while canDelete or canShowMenu is true, this behaves like a normal
     * item action. Renaming happens only in plain edit mode.
     */
    final void onItemRename(int pos) {
        if (listView != null && adapter != null) {
            if (!listView.isEditMode() || canDelete()
                    || canShowMenu()) {
                onListItemAction(pos);
            } else if (dbClient.isPlayListFolder()) {
                editPlaylistFolderName(pos);
            } else if (dbClient.isHCBListFolder()) {
                editHcbFolderName(pos);
            }
        }
    }

    final int getCurrentItemNum() {
        return dbClient.getCurrentListItemNum();
    }

    private void deleteHcbListItem(int index) {
        if (dbClient.isHCBListList() && !canDelete() && !canShowMenu()) {
            // One-element array used as an out-parameter; only the cue-count slot is requested and
            // every other field is passed as null.
            int[] cueCount = {0};
            dbClient.getCurrentListTrackItemFromIndex(index, null, null, null, null,
                    null, null, null, null, null, cueCount, null);
            // The cue count read for the row is what gets passed to the delete call. Counts
            // outside 1 to 3, including 0, skip the delete and report no success.
            boolean success = cueCount[0] > 0 && cueCount[0] <= 3
                    ? dbClient.delLastHCBListCueFromIndex(cueCount[0]) : false;
            if (success) {
                selectedItem = null;
                refreshTrackIds();
                // The mode value passed to onItemChecked tells the listener which list changed: 4
                // here, 2 for playlists, 8 for tag lists.
                if (itemListener != null && !canDelete() && !canShowMenu())
                    itemListener.onItemChecked(4, true, true);
            }
        }
    }

    private String getCurrentTitle() {
        return dbClient.getCurrentListTitleString();
    }

    private void deletePlaylistTrack(int index) {
        if (dbClient.isPlayListList() && !canDelete() && !canShowMenu()
                && dbClient.delLastPlayListTrackFromIndex(index)) {
            selectedItem = null;
            refreshTrackIds();
            if (itemListener != null && !canDelete()
                    && !canShowMenu())
                itemListener.onItemChecked(2, true, true);
        }
    }

    final void processNameQueue() {
        // This local shadows the needsRefresh field. Here it only records that the list has been
        // hidden for this batch.
        boolean needsRefresh = false;
        int jumpIndex = -1;
        while (true) {
            List<String> queue = nameQueue;
            if (queue == null) {
                break;
            }
            String letter;
            synchronized (queue) {
                letter = null;
                if (nameQueue.size() > 0) {
                    letter = nameQueue.get(0);
                    nameQueue.remove(0);
                }
            }
            if (letter == null) {
                break;
            }
            // The list is hidden once, on the first letter taken, not once per letter.
            if (!needsRefresh) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                activity.runOnUiThread(new HideListRunnable(this));
                needsRefresh = true;
            }
            Thread.yield();
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
            }
            // Every queued letter is looked up, but only the last one that resolves to a
            // non-negative index decides the jump. Letters that are not found leave the previous
            // target in place.
            int index = dbClient.getCurrentListInitialIndex(letter);
            if (index >= 0) {
                jumpIndex = index;
            }
            Thread.yield();
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
            }
        }
        // jumpIndex stays -1 when no letter matched; ListRefreshRunnable still runs to bring the
        // list back after the hide.
        if (needsRefresh && activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new ListRefreshRunnable(this, jumpIndex));
            Thread.yield();
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
            }
        }
    }

    private void updateTagTrack(int index) {
        if (!dbClient.isTagList()) {
            return;
        }
        // When canDelete or canShowMenu is true, the tag is not written to the database. The
        // toggle is handed to the listener instead, and onItemChecked below is then skipped by the
        // same condition.
        boolean shouldToggle = !canDelete() && !canShowMenu();
        boolean success = false;
        if (shouldToggle) {
            success = dbClient.updateCurrentListTrackTagFromIndex(index);
        } else if (itemListener != null) {
            itemListener.onItemToggled(index, false);
            success = true;
        }
        if (success) {
            selectedItem = null;
            refreshTrackIds();
            if (itemListener != null && !canDelete()
                    && !canShowMenu()) {
                itemListener.onItemChecked(8, true, true);
            }
        }
    }

    private void editHcbFolderName(int index) {
        if (activity == null || activity.isFinishing())
            return;
        if (activity.getSupportFragmentManager().findFragmentByTag("edit_hcblist_folder_name") != null)
            return;
        CacheItem item = adapter.getListItem(index);
        String title = null;
        // Only types 43 and 1 get a title; any other type opens the dialog with a null title.
        switch (item.type) {
        case 43:
            title = activity.getString(R.string.rbms_hotcuebank_list_label);
            break;
        case 1:
            title = activity.getString(R.string.rbms_rename_folder_label);
            break;
        }
        String name = item.name;
        InputDialogFragment.InputDialogBuilder builder = new InputDialogFragment.InputDialogBuilder();
        builder.setTitle(title);
        builder.setText(name);
        // Names are limited to 127 characters in both rename dialogs.
        builder.setMaxLength(127);
        builder.setPositiveButton(R.string.rbms_ok_button_label);
        builder.setNegativeButton(R.string.rbms_cancel_button_label);
        builder.setCancelable(true);
        Bundle bundle = new Bundle();
        // The id is stored under the "playlist_id" key here too, so the rename callback reads the
        // same key for both list kinds.
        bundle.putInt("playlist_id", item.id);
        builder.setExtras(bundle);
        builder.build(new RenameHcbListCallback(this), activity.getSupportFragmentManager()).show(activity.getSupportFragmentManager(),
                "edit_hcblist_folder_name");
    }

    final boolean isHistoryActive() {
        if (dbClient == null || serverIo == null)
            return false;
        // At least one of these modes must be on; with all of them off the history check fails
        // before any database query.
        if (!isLinkMode() && !canDelete() && !isPlayerMode() && !isBrowseMode() && !canShowMenu())
            return false;
        if (!dbClient.isHistory() || !dbClient.isTrackList())
            return false;
        int titleId = dbClient.getCurrentListTitleID();
        // historyId stays 0 on a non-local connection, so history is never active there.
        int historyId = 0;
        if (dbClient.isLocalConnect())
            historyId = serverIo.GetCurrentHistoryID();
        if (historyId <= 0 || historyId != titleId)
            return false;
        else
            return true;
    }

    private void editPlaylistFolderName(int index) {
        if (activity == null || activity.isFinishing())
            return;
        if (activity.getSupportFragmentManager().findFragmentByTag("edit_playlist_folder_name") != null)
            return;
        CacheItem item = adapter.getListItem(index);
        String title = null;
        switch (item.type) {
        case 8:
            title = activity.getString(R.string.rbms_rename_playlist_label);
            break;
        case 1:
            title = activity.getString(R.string.rbms_rename_folder_label);
            break;
        }
        String name = item.name;
        InputDialogFragment.InputDialogBuilder builder = new InputDialogFragment.InputDialogBuilder();
        builder.setTitle(title);
        builder.setText(name);
        builder.setMaxLength(127);
        builder.setPositiveButton(R.string.rbms_ok_button_label);
        builder.setNegativeButton(R.string.rbms_cancel_button_label);
        builder.setCancelable(true);
        Bundle bundle = new Bundle();
        bundle.putInt("playlist_id", item.id);
        builder.setExtras(bundle);
        builder.build(new RenamePlaylistCallback(this), activity.getSupportFragmentManager()).show(activity.getSupportFragmentManager(),
                "edit_playlist_folder_name");
    }

    private boolean isPlaylistLimitReached() {
        boolean result = false;
        // At 1000 or more playlists this returns true even if the warning dialog is already on
        // screen; the tag only prevents a second dialog.
        if (dbClient.getPlayListTotalNum() >= 1000) {
            result = true;
            if (activity != null && activity.getSupportFragmentManager().findFragmentByTag("playlist_folder_max") == null) {
                AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
                builder.setMessageId(R.string.rbms_list_can_not_be_created);
                builder.setPositiveButton(R.string.rbms_ok_button_label);
                builder.show(null, null).show(activity.getSupportFragmentManager(),
                                "playlist_folder_max");
            }
        }
        return result;
    }

    final boolean isTagListLimitReached() {
        boolean result = false;
        // The limit is 100; the result is true whether or not the dialog is shown.
        if (dbClient.getTagListTrackTagContentID(null) >= 100) {
            result = true;
            if (activity != null && activity.getSupportFragmentManager().findFragmentByTag("taglist_max") == null) {
                AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
                builder.setMessageId(R.string.rbms_taglist_registration_100);
                builder.setPositiveButton(R.string.rbms_ok_button_label);
                builder.show(null, null).show(activity.getSupportFragmentManager(),
                                "taglist_max");
            }
        }
        return result;
    }

}
