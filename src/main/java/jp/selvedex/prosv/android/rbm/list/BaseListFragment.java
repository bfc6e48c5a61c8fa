/*
 * Builds and runs list screens over a DbClientIo, swapping in a freshly built list container
 * through a ViewSwitcher whenever the client moves to another list. The adapter fills rows through
 * resolveItem, which caches items and artwork and queues ids that need more data;
 * processIndexQueue drains those queues off the UI thread via loadRow and loadImage, then posts
 * one refresh. resetState clears pollTimer, the caches and the queues, which stops every loader at
 * its next check. The constructor needs initAnimations, onLoad, initViews, then
 * onOrientationChanged, in that order, and the first showPanel builds the first list.
 */
package jp.selvedex.prosv.android.rbm.list;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

import app.bitmap.BitmapUtils;
import app.dialog.AlertDialogFragment;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rekordbox.RbmApplication;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.cache.BitmapCache;
import jp.selvedex.prosv.android.rbm.cache.CacheEntry;
import jp.selvedex.prosv.android.rbm.cache.CacheItem;
import jp.selvedex.prosv.android.rbm.cache.EntryCache;
import jp.selvedex.prosv.android.rbm.cache.ItemCache;
import jp.selvedex.prosv.android.rbm.widgets.LoadingOverlayView;
import jp.selvedex.prosv.android.rbm.widgets.ProgressImageView;
import jp.selvedex.prosv.android.rbm.widgets.SideIndexView;
import jp.selvedex.prosv.android.rbm.widgets.ToggleIconView;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.editlist.MultiTouchView;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.touch.MultiTouchFrame;
import jp.selvedex.prosv.android.rbm.touch.SearchBar;
import jp.selvedex.prosv.android.rbm.menubar2.MenuBar;
import jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import app.dialog.DragListView;
import app.dialog.InputDialogFragment;
import app.dialog.ProgressDialogFragment;
import app.system.SystemUtils.Logger;
import app.system.SystemUtils;
import app.task.WorkerFragment;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.OrientationLayout;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;
import jp.selvedex.prosv.android.rbm.layout.ViewBounds;
import jp.selvedex.prosv.android.rbm.layout.ViewRecycler;
import jp.selvedex.prosv.android.rbm.touch.GestureView;
import jp.selvedex.prosv.android.rbm.widgets.StockYearDialogFragment;

/**
 * リスト表示の基底クラス.
 * Base class for the list screens: fills the row views, section headers and edit-mode
 * state from the database client.
 * Common base of the list views: builds the list rows, opens the dialogs for
 * list actions and moves the selection on HID input.
 */
public abstract class BaseListFragment {
    /** ログタグ.  */
    static final String TAG = "Ga";

    /**
     * リフレッシュのリスナ
     */
    public interface RefreshListener{
        /**
         * Stored through isSelectedRow(RefreshListener) into callback; hideWithCallback calls
         * onItemSelected with the list type at once when there is no root view to animate.
         */
        void onRefresh();
        /**
         * @param index インデックス
         */
        void onItemSelected(int index);
    }

    /** サーバIO. */
    protected DbServerIo serverIo = null;
    /** クライアントIO. */
    protected DbClientIo dbClient = null;
    /** イベントリスナ. */
    protected ListEventListener listener = null;

    /** リフレッシュイベントリスナ */
    RefreshListener callback = null;

    /** アイテム操作リスナ. */
    ItemActionListener itemListener = null;

    /** データソース. */
    protected LayoutConfig dataSource = null;
    /**
     * Per-orientation bounds for every part of the screen. initViews creates it and
     * onOrientationChanged re-lays it, so every layout and bitmap step depends on initViews having
     * run first.
     */
    private ActionBarHolder cacheTask = null;

    /** ホストアクティビティ.*/
    protected FragmentActivity activity = null;

    /** アプリケーション.*/
    protected RbmApplication app = null;


    /**
     * The root view of the list; it is animated in and out and intercepts touch events.
     */
    MultiTouchFrame imageCache = null;

    /** ヘッダーレイアウト. */
    private LinearLayout headerLayout = null;
    /** コンテンツフレーム.*/
    private FrameLayout contentFrame = null;
    /**
     * Menu bar placed below the content frame by rebuildLayout; switchList decides which of its
     * buttons 0, 1 and 2 show from the root-list and track-select state.
     */
    protected MenuBar imageLoader = null;
    /** ビュースイッチャー.*/
    private ViewSwitcher viewSwitcher = null;
    /** タッチドラッグビュー.*/
    private MultiTouchView dataModel = null;
    /** リストコンテナレイアウト. */
    private LinearLayout listContainer = null;
    /** フッター. */
    protected BaseTitleBarView bottomBar = null;
    /**
     * Recreated by buildListView for each list; switchList unlinks the old bar's fields from
     * dataModel and links the new ones.
     */
    SearchBar searchBar = null;

    /** リストコンテナレイアウト2. */
    private FrameLayout listContainer2 = null;
    /** リスト. */
    protected ListModel listView = null;
    /** Loading View. */
    LoadingOverlayView bitmapProvider = null;
    /** Jump Dialog. */
    private SideIndexView jumpDialog = null;

    /** リストアダプタ. */
    protected ItemAdapter adapter = null;
    /**
     * loadImage and loadRow work only while this is non-null.
     * Clearing this stops processIndexQueue between items and during its waits.
     */
    Timer pollTimer = null;
    /** アイテムキャッシュ. */
    ItemCache histories = null;
    /** 未登録ID配列. */
    private List<Integer> pendingIds = null;
    /** 画像キャッシュ. */
    EntryCache entryCache = null;
    /** 登録キューID配列. */
    private List<Integer> queuedIds = null;
    /** Set once the initial list animation has been started. */
    private boolean dirty = false;

    /** 表示中フラグ.*/
    private boolean isVisible = false;

    /** リフレッシュフラグ. processIndexQueue holds back loading while this is false.*/
    boolean needsRefresh = true;

    /** 選択アイテム. Row whose action button is shown. */
    CacheItem selectedItem = null;
    /** アイテム参照用のインデックス. */
    protected int[] itemIndices = null;
    /**
     * 可視範囲の最大件数. Fixed at construction.
     * This is the list type, passed to ListKind and to RefreshListener.onItemSelected.
     */
    final protected int columnCount;
    /** 履歴アイテムのID配列. */
    private List<Integer> historyIds = null;
    /**
     * 現在選択位置. Starts at -1.
     * -1 means no hover position has been recorded yet, so the first report, even for index 0,
     * counts as a change.
     */
    int currentIndex = -1;
    /** アニメーション用タイマー. */
    private Timer animTimer = null;
    /** アニメーション時のテキスト用リスト. */
    private List<String> nameQueue = null;
    /**
     * Runs RefreshTimerTask2 every 100 ms while the side index is shown; cancelNameTimer stops it
     * together with the letter queue.
     */
    private Timer nameTimer = null;
    /** ビット画像キャッシュ. */
    BitmapCache bitmapCache = null;

    /** アニメーション用. */
    private AnimationSet defaultInAnimation = null;
    /**
     * Fade in while sliding from +100 px to 0 over 300 ms; playShowAnimation uses it for the
     * incoming list.
     */
    private AnimationSet fadeOutSet = null;
    /**
     * Fade out while sliding from 0 to −100 px over 300 ms; playShowAnimation uses it for the
     * outgoing list, so forward navigation moves left.
     */
    private AnimationSet slideOutLeftSet = null;
    /**
     * Fade in while sliding from −100 px to 0 over 300 ms; the incoming list of playHideAnimation.
     */
    private AnimationSet fadeOut = null;
    /**
     * Fade out while sliding to +100 px over 300 ms; the outgoing list of playHideAnimation, so
     * going back moves right.
     */
    private AnimationSet bounce = null;
    /**
     * 600 ms fade with a horizontal scale from 0 to full width about the centre; showPanel starts
     * it on the root view and ListAnimationEndListener receives its events.
     */
    private AnimationSet fadeAnimation = null;
    /**
     * 600 ms fade with a horizontal shrink to zero about the centre; hideWithCallback starts it
     * and ListAnimationListener receives its events.
     */
    private AnimationSet hideAnim = null;

    /**
     * Section header background decoded from the resource id carried by dividerBounds, so it
     * follows the orientation; bindTitleText sets it behind header text.
     */
    private Drawable background = null;
    /**
     * Placeholder artwork for rows with no thumbnail and no load waiting; stretched to the artwork
     * rect by resizeBitmap.
     */
    private Bitmap cover = null;
    /**
     * Indexed by the 0..3 result of findIndex in bindItemView to mark rows whose slot is in
     * itemIndices.
     */
    protected Bitmap[] artworkFrames = null;
    /**
     * Status icon for rows whose hidden flag is set, decoded from the missing-track resource.
     */
    private Bitmap cachedBitmap = null;
    /**
     * Image drawn by the progress view while a row's order value is in 0..100.
     */
    private Bitmap analyzeIcon = null;
    /**
     * Status icon for selected rows outside tag lists.
     */
    private Bitmap footerBitmap = null;
    /**
     * Status icon for rows whose played flag is set.
     */
    private Bitmap checkedBitmap = null;
    /** 削除アイコン. */
    private Bitmap[] deleteIcons = null;
    /** アイテムバッジ. */
    private Bitmap badge = null;
    /**
     * Kind icon for rows of kind 8 in bindTrackRow.
     */
    private Bitmap badgePressed = null;
    /**
     * Kind icon for rows of kind 43 in bindTrackRow.
     */
    private Bitmap badgeFocused = null;
    /**
     * Drag knob shown at the row end in edit mode when neither delete nor menu mode is active.
     */
    private Bitmap arrowBitmap = null;
    /**
     * Eight badge images for kinds 1..8 in bindListRow, looked up at kind − 1.
     */
    private Bitmap[] badgeFrames = null;


    /**
     * Row selected by HID navigation.
     */
    int activeIndex = 0;
    /**
     * Pixel offset from the list top passed to setSelectionFromTop; saveScrollState sets it to
     * half the list height minus 100, so an 800 px list gives 300.
     */
    private int pendingCount = 0;
    /**
     * Set after onHidSelect opens the saved row.
     */
    boolean isHiding = false;
    boolean backPressed = false;
    /**
     * True between saveScrollState and cancelHide; canMove requires it, so HID moves act only
     * after a start has saved a position.
     */
    private boolean hasSavedScroll = false;
    /**
     * Set while a list is switched or hidden; canMove refuses HID input while it is true.
     */
    boolean animating = false;
    /**
     * Fragment tags; each show method looks its tag up first and adds no second dialog while one
     * is found.
     */
    private static final String DIALOG_HISTORY_SAVE = "save_history_as_playlist";
    private static final String DIALOG_HISTORY_DELETE = "delete_track_from_hisotry";
    private static final String DIALOG_CANNOT_REMOVE = "cannot_remove_track";
    private static final String DIALOG_CONTEXT_MENU = "context_menu";

    /**
     * アイテムビュー定義.
     * Holds one row's views. It is stored as the row view's tag and read back with getTag().
     */
    static protected final class ItemViews {
        /**
         * Section header text above the row; bindTitleText shows it only on the first row of a
         * group and collapses it elsewhere.
         */
        public AutoResizeTextView artworkLoader = null;
        /** コンテナレイアウト. */
        public FrameLayout container = null;
        /** ヘッダーレイアウト. */
        public LinearLayout headerRow = null;
        /** コンテンツレイアウト. */
        public LinearLayout detailRow = null;
        /** アクションレイアウト. */
        public LinearLayout actionRow = null;
        /** アイテムアイコン. */
        public ImageView iconView = null;
        /** ステータスアイコン. */
        public ImageView badgeView = null;
        /** チェック状態. */
        public ToggleIconView checkState = null;
        /** アートワーク画像. */
        public ImageView artIcon = null;
        /** プログレスバー. */
        public ProgressBar progressBar = null;
        /** タイトルテキスト. */
        public AutoResizeTextView leftCell = null;
        /** 曲数. */
        public AutoResizeTextView countLabel = null;
        /**
         * Status icon in the detail line: slot marker, missing, selected or played icon, chosen in
         * bindItemView.
         */
        public ImageView arrowView = null;
        /** タイムプログレス. */
        public ProgressImageView durationBar = null;
        /** 配置用矢印.  */
        public ImageView arrowIcon = null;
        /*Delete button of the row*/
        public AutoResizeButton divider = null;
        /** スペーサー. */
        public View spacer = null;
    }
    /**
     * コンストラクタ
     * @param activity ホストアクティビティ
     * @param dataSource データモデル
     * @param serverIo DB I/O
     * @param clientIo クライアントIo
     */
    public BaseListFragment(FragmentActivity activity, LayoutConfig dataSource,
            DbServerIo serverIo, DbClientIo clientIo, int visibleRowCount) {
        // Order matters below: switchList needs the animations, onLoad runs before any view
        // exists, initViews creates cacheTask, and onOrientationChanged needs cacheTask to size
        // bitmaps and build the layout.
        this.activity = activity;
        this.app = ((RbmApplication)this.activity.getApplication());
        this.dataSource = dataSource;
        this.serverIo = serverIo;
        this.dbClient = clientIo;
        this.columnCount = visibleRowCount;
        // One bitmap cache serves every list this instance builds; it is emptied only by
        // handleDialogResult and releaseResources, not on list switches.
        this.bitmapCache = new BitmapCache(true);

        initAnimations();
        onLoad();
        initViews();

        // Lays out for the current orientation at once, so getRootView returns a built hierarchy
        // before showPanel.
        Configuration config = this.activity.getResources().getConfiguration();
        onOrientationChanged(config.orientation);
    }

    /**
     * ビットマップの初期化.
     * @param scaleRatio スケール算出用の値
     */
    private void initBitmaps(int scaleRatio) {
        // The divider bitmap comes from the first resource id stored in dividerBounds and is
        // scaled with the ratio for this orientation.
        Bitmap src = BitmapUtils.decodeResourceScaled(
                this.activity.getResources(),
                this.cacheTask.dividerBounds.values[0],
                this.dataSource.getScaleRatio(scaleRatio));
        this.background = new BitmapDrawable(this.activity.getResources(), src);

        // The placeholder is decoded at its own size and then stretched to the artwork rect,
        // unlike the icons below, which are decoded scaled.
        this.cover = BitmapUtils.decodeResourceWithConfig(this.activity.getResources(), R.drawable.list_artwork_none, false);
        this.cover = this.resizeBitmap(this.cover);
        this.cachedBitmap = BitmapUtils.decodeResourceScaled(
                this.activity.getResources(),
                R.drawable.list_track_icon_missing,
                this.dataSource.getScaleRatio(scaleRatio));
        this.analyzeIcon = BitmapUtils.decodeResourceScaled(
                this.activity.getResources(),
                R.drawable.list_track_icon_analyze,
                this.dataSource.getScaleRatio(scaleRatio));
        this.footerBitmap = BitmapUtils.decodeResourceScaled(
                this.activity.getResources(),
                R.drawable.list_track_icon_tag,
                this.dataSource.getScaleRatio(scaleRatio));
        this.checkedBitmap = BitmapUtils.decodeResourceScaled(
                this.activity.getResources(),
                R.drawable.list_track_icon_cue,
                this.dataSource.getScaleRatio(scaleRatio));

        this.deleteIcons = new Bitmap[2];
        this.deleteIcons[0] = BitmapUtils.decodeResourceScaled(
                this.activity.getResources(),
                R.drawable.list_delete_icon,
                this.dataSource.getScaleRatio(scaleRatio));
        // The second delete icon is a 90° rotated copy of the first; ToggleIconView receives both
        // through setIconBitmaps.
        this.deleteIcons[1] = BitmapUtils.rotateBitmap(this.deleteIcons[0], 90.0f);
        this.badge = BitmapUtils.decodeResourceScaled(
                this.activity.getResources(),
                R.drawable.list_item_kind_folder,
                this.dataSource.getScaleRatio(scaleRatio));
        this.badgePressed = BitmapUtils.decodeResourceScaled(
                this.activity.getResources(),
                R.drawable.list_item_kind_playlist,
                this.dataSource.getScaleRatio(scaleRatio));
        this.badgeFocused = BitmapUtils.decodeResourceScaled(
                this.activity.getResources(),
                R.drawable.list_item_kind_hcb,
                this.dataSource.getScaleRatio(scaleRatio));
        this.arrowBitmap = BitmapUtils.decodeResourceScaled(
                this.activity.getResources(),
                R.drawable.list_drag_knob,
                this.dataSource.getScaleRatio(scaleRatio));

        this.badgeFrames = new Bitmap[8];
        // Badge frames are scaled from the header row: half its height over 18, so an 88 px row
        // gives 88 / 2 / 18 ≈ 2.44.
        float bitmapScale = this.cacheTask.headerBounds.layout.height / 2.0f / 18;
        // The eight frames come from consecutive resource ids starting at the fixed base, one id
        // per kind.
        for (int i = 0; i < this.badgeFrames.length; i++) {
            // 連番リソースのフレーム画像
            this.badgeFrames[i] = BitmapUtils.decodeResourceScaled(
                this.activity.getResources(),
                2131034112 + i,
                bitmapScale);
        }

        // Passes the value this method received, the orientation from onOrientationChanged, on to
        // the subclass hook once all bitmaps exist.
        this.onItemSelected(scaleRatio);
    }

    /**
     * 画像ローダー.
     * @param index 画像ID
     * @return インデックス
     */
    private int loadImage(int index) {
        // Returns the image id when artwork was fetched and its entry updated, otherwise −1.
        // pollTimer and entryCache are re-checked after every wait and database call because
        // resetState may clear them from another thread in between.
        int cnt = -1;
        if (this.pollTimer != null && this.entryCache != null) {
            // A yield plus a 10 ms sleep between steps lets other threads run; interrupts are
            // ignored and the loop carries on.
            Thread.yield();

            try {
                Thread.sleep(10);
            } catch (InterruptedException e1) {
            }
            if (this.pollTimer != null) {
                if (this.entryCache != null) {
                    byte[][] arrayOfByte = new byte[1][];
                    arrayOfByte[0] = null;
                    if (this.pollTimer != null && this.entryCache != null) {
                        // Fills arrayOfByte[0] with the image bytes; a positive count with
                        // non-null bytes means there is data to decode.
                        cnt = this.dbClient.getImageDataFromImageID(index, arrayOfByte);
                        if (this.pollTimer != null && this.entryCache != null) {
                            Thread.yield();
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e0) {
                            }
                            if (this.pollTimer != null && this.entryCache != null) {
                                Bitmap bitmap = null;
                                // With no data the bitmap stays null; that null is still stored in
                                // the bitmap cache, so resolveItem later finds the id cached and
                                // does not queue it again.
                                if ((cnt > 0) && (arrayOfByte[0] != null)) {
                                    bitmap = BitmapFactory.decodeByteArray(arrayOfByte[0], 0, arrayOfByte[0].length);
                                    bitmap = this.resizeBitmap(bitmap);
                                }
                                // Local and remote connections fill separate halves of the bitmap
                                // cache, which handleDialogResult can clear one at a time.
                                if (this.dbClient.isLocalConnect()) {
                                    if (this.bitmapCache != null) {
                                        this.bitmapCache.putPrimary(index, bitmap);
                                    }
                                } else {
                                    if (this.bitmapCache != null) {
                                        this.bitmapCache.putSecondary(index, bitmap);
                                    }
                                }
                                if(this.pollTimer!=null && this.entryCache!=null){
	                                // updateEntry's result decides the return value: true gives
	                                // the positive image id, which makes processIndexQueue refresh
	                                // the list; false gives −1.
	                                if (this.entryCache.updateEntry(index, bitmap != null, bitmap)) {
	                                    cnt = index;
	                                } else {
	                                    cnt = -1;
	                                }
                                }else{
                                	cnt = -1;
                                }
                            } else {
                                cnt = -1;
                            }
                        } else {
                            cnt = -1;
                        }
                    } else {
                        cnt = -1;
                    }
                } else {
                    cnt = -1;
                }
            } else {
                cnt = -1;
            }
        } else {
            cnt = -1;
        }
        return cnt;
    }

    /**
     * 行データの読み込み.
     * @param position position
     * @return インデックス
     */
    private int loadRow(int position) {
        // Reads a row's secondary label and count from the database and stores them with
        // updateLabel. Returns the position when something was stored, −1 when nothing changed,
        // the item is gone or the caches were cleared mid-way; rows of other kinds return the
        // position without any database call.
        int result;
        if (this.pollTimer != null && this.histories != null) {
            Thread.yield();

            try {
                Thread.sleep(10);
            } catch (InterruptedException e1) {
            }

            if (this.pollTimer != null) {
                if (this.histories != null) {
                    CacheItem cacheItem = this.histories.getItem(position);
                    if (this.pollTimer != null) {
                        if (cacheItem != null) {
                            int inQueue = cacheItem.slot;
                            int itemPosition = cacheItem.position;
                            boolean dbReady = cacheItem.ready;

                            // Track rows: label and count are reused from the item when both are
                            // set, otherwise read by the row's slot; the cue number is always read
                            // fresh.
                            if (itemPosition == 4) {
                                String[] strings = new String[]{null};
                                int[] nums = new int[]{0};
                                if (this.pollTimer != null) {
                                    if (this.histories != null) {
                                        if (cacheItem.label != null && cacheItem.label.length() > 0 && cacheItem.count > 0) {
                                            strings[0] = cacheItem.label;
                                            nums[0] = cacheItem.count;
                                        } else {
                                            // Only the third and sixth out arguments are read: the
                                            // label string and its number.
                                            this.dbClient.getTrackArtistAlbumFromContentID(inQueue, dbReady, null, strings, null, nums);
                                            if (this.pollTimer == null || this.histories == null) {
                                                return -1;
                                            }
                                            Thread.yield();
                                            try {
                                                Thread.sleep(10);
                                            } catch (InterruptedException e0) {
                                            }
                                            if (this.pollTimer == null || this.histories == null) {
                                                return -1;
                                            }
                                        }
                                        // The cue count is passed to updateLabel; the comparison
                                        // below treats a count above 0 as the played state.
                                        int nextCount = this.dbClient.getTrackCueNumFromContentID(inQueue, dbReady, true);
                                        if (this.pollTimer != null) {
                                            if (this.histories != null) {
                                                Thread.yield();
                                                try {
                                                    Thread.sleep(10);
                                                } catch (InterruptedException e2) {
                                                }
                                                if (this.pollTimer != null && this.histories != null) {
                                                    // Stores only on a difference. With label "X", count
                                                    // 5 and played true cached, a fresh read of "X", 5
                                                    // and cue count 2 changes nothing and returns −1;
                                                    // cue count 0 would store.
                                                    if (strings[0] == null || cacheItem.label == null || !strings[0].equals(cacheItem.label)
                                                            || nums[0] != cacheItem.count || cacheItem.played != (nextCount > 0)) {
                                                        if (!(this.pollTimer != null && this.histories != null && this.histories.updateLabel(position, strings[0], nums[0], nextCount))) {
                                                            return -1;
                                                        }
                                                    } else {
                                                        return -1;
                                                    }
                                                } else {
                                                    return -1;
                                                }
                                            } else {
                                                return -1;
                                            }
                                        } else {
                                            return -1;
                                        }
                                    } else {
                                        return -1;
                                    }
                                } else {
                                    return -1;
                                }
                            } else if (itemPosition == 2 || this.dbClient.isAlbumList()) {
                                if (dbReady) {
                                    return -1;
                                } else {
                                    String[] strings = new String[]{null};
                                    int[] nums = new int[]{0};
                                    int count = 0;
                                    // count carries the played flag as 0 or 1 and goes to
                                    // updateLabel as its last argument.
                                    if (cacheItem.played) {
                                        count++;
                                    }
                                    if (this.pollTimer != null && this.histories != null) {
                                        // Data is read only while the cached label or count is
                                        // missing; a fully filled album item returns −1 at once.
                                        if (
                                            cacheItem.label == null
                                                || cacheItem.label.length() <= 0
                                                || cacheItem.count <= 0
                                                ) {
                                            // The label comes from the album's first track, looked
                                            // up by list position.
                                            int firstTrackId = this.dbClient.getCurrentListAlbumFirstTrackIDFromIndex(position);
                                            if (this.pollTimer != null && this.histories != null) {
                                                Thread.yield();
                                                try {
                                                    Thread.sleep(10);
                                                } catch (InterruptedException e5) {
                                                }
                                                if (this.pollTimer != null && this.histories != null) {
                                                    this.dbClient.getTrackArtistAlbumFromContentID(firstTrackId, dbReady, null, strings, null, nums);
                                                    if (this.pollTimer != null && this.histories != null) {
                                                        Thread.yield();
                                                        try {
                                                            Thread.sleep(10);
                                                        } catch (InterruptedException e3) {
                                                        }
                                                        if (this.pollTimer != null && this.histories != null) {
                                                            if (cacheItem.position == 2) {
                                                                // For kind 2 the number stored as count becomes the
                                                                // album image id, which resolveItem then uses as the
                                                                // artwork key.
                                                                nums[0] = this.dbClient.getAlbumImageIDFromAlbumID(inQueue);
                                                            }
                                                            if (this.pollTimer != null && this.histories != null) {
                                                                Thread.yield();
                                                                try {
                                                                    Thread.sleep(10);
                                                                } catch (InterruptedException e4) {
                                                                }
                                                                if (this.pollTimer == null) {
                                                                    return -1;
                                                                }
                                                                if (this.histories == null) {
                                                                    return -1;
                                                                }
                                                            } else {
                                                                return -1;
                                                            }
                                                        } else {
                                                            return -1;
                                                        }
                                                    } else {
                                                        return -1;
                                                    }
                                                } else {
                                                    return -1;
                                                }
                                            } else {
                                                return -1;
                                            }
                                        } else {
                                            return -1;
                                        }
                                    } else {
                                        return -1;
                                    }
                                    if (this.pollTimer != null) {
                                        if (this.histories != null) {
                                            // Stores only when label or number differs from the
                                            // cached item, as in the track case.
                                            if (strings[0] == null || cacheItem.label == null || !cacheItem.label.equals(strings[0])
                                                    || nums[0] != cacheItem.count) {
                                                if (this.pollTimer == null) {
                                                    return -1;
                                                }
                                                if (this.histories == null) {
                                                    return -1;
                                                }
                                                if (!this.histories.updateLabel(position, strings[0], nums[0], count)) {
                                                    return -1;
                                                }
                                            } else {
                                                return -1;
                                            }
                                        } else {
                                            return -1;
                                        }
                                    } else {
                                        return -1;
                                    }
                                }
                            }
                            // Reached after a store, and also for rows of any other kind, which
                            // were not touched.
                            result = position;
                        } else {
                            result = -1;
                        }
                    } else {
                        result = -1;
                    }
                } else {
                    result = -1;
                }
            } else {
                result = -1;
            }
        } else {
            result = -1;
        }
        return result;
    }

    /**
     * アイテムデータを取得します.
     * @param position リストインデックス
     * @return アイテムデータ
     */
    private CacheItem resolveItem(int position) {
        // Returns the cached item for position, or reads it from the database, caches it and
        // queues it for loadRow when it needs more data; then attaches artwork. Never returns
        // null. The adapter calls it for every item, id and bind request.
        CacheItem cacheItem = null;
        if (this.histories != null) {
            cacheItem = this.histories.getItem(position);
        }
        if (cacheItem == null) {
            String[] titles;
            cacheItem = new CacheItem(position);
            // Track lists use the long call that fills every flag; other lists only get kind and
            // title.
            if (this.dbClient.isTrackExist()) {
                int[] numbers = new int[] {0};
                titles = new String[] {null};
                String[] labels = new String[] {null};
                boolean[] bools0 = new boolean[] {false};
                boolean[] bools1 = new boolean[] {false};
                boolean[] bools2 = new boolean[] {false};
                boolean[] bools3 = new boolean[] {false};
                boolean[] bools4 = new boolean[] {false};
                int[] nums0 = new int[] {0};
                int[] versions = new int[] {-1};
                int[] order = new int[] {-1};

                /** トラック取得.*/
                cacheItem.slot = this.dbClient.getCurrentListTrackItemFromIndex(position, numbers, titles, labels, bools0, bools1, bools2, bools3, bools4, nums0, versions, order);
                // Out arrays map as: numbers → kind, titles → title, nums0 → count, bools3 →
                // hidden, order → order, bools0 → selected, bools2 → played, bools1 → locked,
                // versions → version, bools4 → deleted.
                cacheItem.position = numbers[0];
                cacheItem.title = titles[0];
                // ready is the client's folder-list state, not a per-row value; rows with it set
                // skip artwork and detail loading.
                cacheItem.ready = this.dbClient.isFolderList();
                // Tracks with a valid slot keep all their flags and are queued so loadRow can add
                // label and count.
                if (cacheItem.slot > 0 && cacheItem.position == 4) {
                    cacheItem.count = nums0[0];
                    cacheItem.hidden = bools3[0];
                    cacheItem.order = order[0];
                    cacheItem.selected = bools0[0];
                    cacheItem.played = bools2[0];
                    cacheItem.locked = bools1[0];
                    cacheItem.version = versions[0];
                    cacheItem.deleted = bools4[0];
                    if (this.histories != null) {
                        this.histories.putItem(cacheItem);
                    }
                    // The id goes to pendingIds, which processIndexQueue passes to loadRow.
                    this.addPendingId(cacheItem.itemId);
                } else {
                    // Album rows that are not folders are also queued; folder album rows and every
                    // other row are just cached.
                    if (cacheItem.slot > 0 && (cacheItem.position == 2 || this.dbClient.isAlbumList())) {
                        if (!cacheItem.ready) {
                            if (this.histories != null) {
                                this.histories.putItem(cacheItem);
                            }
                            this.addPendingId(cacheItem.itemId);
                        } else {
                            if (this.histories != null) {
                                this.histories.putItem(cacheItem);
                            }
                        }
                    } else {
                        if (this.histories != null) {
                            this.histories.putItem(cacheItem);
                        }
                    }
                }
            } else {
                int[] numbers = new int[] {0};
                titles = new String[] {null};
                /** 行取得.*/
                cacheItem.slot = this.dbClient.getCurrentListItemFromIndex(position, numbers, titles);
                cacheItem.position = numbers[0];
                cacheItem.title = titles[0];
                cacheItem.ready = this.dbClient.isFolderList();
                // Non-track lists: only album rows with a valid slot that are not folders are
                // queued; everything else is cached as read.
                if (cacheItem.slot <= 0 || !(cacheItem.position == 2 || this.dbClient.isAlbumList())) {
                    if (this.histories != null) {
                        this.histories.putItem(cacheItem);
                    }
                } else {
                    if (!cacheItem.ready) {
                        if (this.histories != null) {
                            this.histories.putItem(cacheItem);
                        }
                        this.addPendingId(cacheItem.itemId);
                    } else {
                        if (this.histories != null) {
                            this.histories.putItem(cacheItem);
                        }
                    }
                }
            }
        }

        // Artwork is attached to tracks with a slot and to album rows, only when the row is not a
        // folder and count, the image id, is positive.
        if (((cacheItem.slot > 0 && cacheItem.position == 4)
                || cacheItem.position == 2 || this.dbClient.isAlbumList())
                && (!cacheItem.ready && cacheItem.count > 0)) {
            boolean z = true;
            CacheEntry entry = null;
            if (this.entryCache != null) {
                // Entries are keyed by image id, so rows sharing artwork share one entry.
                entry = this.entryCache.getEntry(cacheItem.count);
            }
            if (entry == null) {
                // With no entry, the long-lived bitmap cache is tried first, on the half that
                // matches the connection type.
                if (this.dbClient.isLocalConnect()) {
                    if (this.bitmapCache != null
                            && this.bitmapCache.containsPrimary(cacheItem.count)) {
                        entry = new CacheEntry(cacheItem.count, position);
                        entry.bitmap = this.bitmapCache.getPrimary(cacheItem.count);
                        // A cached null means an earlier load found no image; visible false makes
                        // the row show the placeholder and keeps the id out of the load queue.
                        if (entry.bitmap == null) {
                            entry.visible = false;
                        }
                    }
                } else {
                    if (this.bitmapCache != null
                            && this.bitmapCache.containsSecondary(cacheItem.count)) {
                        entry = new CacheEntry(cacheItem.count, position);
                        entry.bitmap = this.bitmapCache.getSecondary(cacheItem.count);
                        if (entry.bitmap == null) {
                            entry.visible = false;
                        }
                    }
                }
                // Not in any cache: a fresh entry is made, and it is queued below since it has no
                // bitmap.
                if (entry == null) {
                    entry = new CacheEntry(cacheItem.count, position);
                }

                if (!entry.visible) {
                    z = false;
                }
                // starred mirrors visible: true with no thumbnail makes the bind methods show a
                // spinner, false with no thumbnail shows the placeholder.
                cacheItem.starred = z;
                cacheItem.thumbnail = entry.bitmap;
                if (this.entryCache != null) {
                    this.entryCache.putEntry(entry);
                }
                // Only entries still waiting, no bitmap and still visible, enter queuedIds for
                // loadImage.
                if (entry.bitmap == null && entry.visible) {
                    this.addQueuedId(cacheItem.count);
                }
            } else {
                // Existing entry: this position is recorded as another user of it.
                if (!entry.visible) {
                    z = false;
                }
                cacheItem.starred = z;
                cacheItem.thumbnail = entry.bitmap;
                if (this.entryCache != null) {
                    this.entryCache.addPosition(cacheItem.count, position);
                }
            }
        }
        // Each lookup ends by handing the current position to the prune call of both caches.
        if (this.histories != null) {
            this.histories.pruneItems(position);
        }
        if (this.entryCache != null) {
            this.entryCache.pruneEntries(position);
        }
        return cacheItem;
    }

    /**
     * トラックIDからアイテム参照用インデックスを返します.
     */
    private int findIndex(int index) {
        // Needs at least four ids. In load modes a value found at both index 0 and 1 maps to 2;
        // otherwise the first matching index is returned, so {7, 3, 9, 5} with 9 gives 2, and a
        // missing value gives −1.
        if (this.itemIndices != null && this.itemIndices.length >= 4) {
            if ((this.canRemoveTrack() || this.canDeleteHistory() || this.canSavePlaylist() || this.canShowMenu())
                    && this.itemIndices[0] == index && this.itemIndices[1] == index) {
                return 2;
            }
            int pos = 0;
            while (pos < this.itemIndices.length) {
                if (this.itemIndices[pos] == index) {
                    return pos;
                }
                pos += 1;
            }
        }
        return -1;
    }

    /**
     * 登録上限チェックを行う
     * @param playlistId プレイリストID
     * @return true:上限に達している false:上限未満
     */
    private boolean checkTrackLimit(int playlistId) {
        // A playlist with 1000 or more tracks counts as full; the alert appears only while no
        // fragment with its tag is found.
        boolean isFull = DbServerIo.DevGetSongPlaylistCount(playlistId)
                >= 1000;
        if (isFull && this.activity != null
                && this.activity.getSupportFragmentManager().findFragmentByTag(
                "playlist_track_max") == null) {
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
            builder.setMessageResId(R.string.rbms_list_registration_track_1000);
            builder.setPositiveTextResId(R.string.rbms_ok_button_label);
            builder.show(null, null).show(this.activity.getSupportFragmentManager(),
                    "playlist_track_max");
        }
        return isFull;
    }

    /**
     * 指定の位置を参照ID配列内に含むか否かをチェックする.
     */
    final boolean containsId(int index) {
        // Linear scan of itemIndices; false on a null array or no match.
        if (this.itemIndices == null) {
            return false;
        }
        boolean decompress = false;
        int pos = 0;
        while (pos < this.itemIndices.length) {
            if (this.itemIndices[pos] == index) {
                return true;
            }
            pos += 1;
        }
        return decompress;
    }

    /**
     * 履歴選択時にトラックを登録検査します.
     * @param index リストインデックス
     */
    private void addPendingTrack(int index) {
        // Only track rows not yet picked in this track-select session are added. The slot goes
        // into historyIds before the add thread starts, so the row draws as selected at once.
        CacheItem item = this.adapter.getItemRecord(index);
        if (item != null && item.position == 4
                && !this.isSelectedRow(item)) {
            int trackContentId = this.dbClient.getLastPlayListTitleID();
            // Stops at the 1000-track limit of the target playlist, which also shows the alert.
            if (checkTrackLimit(trackContentId)) {
                return;
            }
            this.historyIds.add(Integer.valueOf(item.slot));
            // The add itself runs on its own thread with the row index.
            new Thread(new AddPlaylistTrackRunnable(this, index)).start();
        }
    }

    private void confirmDeleteHcbFolder(int index) {
        // Shown only while no dialog with this tag is found; the item and index travel to
        // HcbListItemReceiver in the extras.
        if (activity != null && adapter != null) {
            if (activity.getSupportFragmentManager().findFragmentByTag("delete_hcblist_folder") != null)
                return;
            CacheItem item = adapter.getItemRecord(index);
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
            // The placeholder string is replaced by the row title; quoteReplacement keeps any $ or
            // \ in the title literal.
            String message = activity.getString(R.string.rbms_xxx_delete_label2
            ).replaceAll(activity.getString(R.string.rbm_dynamic_string_xxx)
                    , Matcher.quoteReplacement(item.title));
            builder.setMessage(message);
            builder.setPositiveButton(R.string.rbms_delete_button_label);
            builder.setNegativeButton(R.string.rbms_cancel_button_label);
            builder.setCancelable(true);
            Bundle bundle = new Bundle();
            bundle.putInt("index", index);
            bundle.putParcelable("list_item", item);
            builder.setExtras(bundle);
            builder.show(new HcbListItemReceiver(this),
                    activity.getSupportFragmentManager()).show(activity.getSupportFragmentManager(),
                    "delete_hcblist_folder");
        }
    }

    /**
     * Same flow as the hot cue bank folder delete, with DeleteItemCallback receiving the answer.
     */
    private void confirmDeletePlaylistFolder(int index) {
        if (activity != null && adapter != null) {
            if (activity.getSupportFragmentManager().findFragmentByTag("delete_playlist_folder") != null)
                return;
            CacheItem item = adapter.getItemRecord(index);
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
            String message = activity.getString(R.string.rbms_xxx_delete_label2
            ).replaceAll(activity.getString(R.string.rbm_dynamic_string_xxx)
                    , Matcher.quoteReplacement(item.title));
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
     * Acts only on local connections, outside playlist track selection and while no drag runs;
     * history is checked first, then the list types in order, and the first match picks the
     * action.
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

    /**
     * Removes any old side index first, then adds one only when the client allows initial jumps
     * and the list is visible; the name timer started here drains the letters it sends through
     * selectIndex.
     */
    final void showJumpView() {
        hideJumpView();
        if (dbClient.isInitialJump() && listContainer2 != null
                && listView != null && listView.getVisibility() == View.VISIBLE) {
            jumpDialog = new SideIndexView(activity, new NameChangeListener(this));
            FrameLayout.LayoutParams params = LayoutParamsFactory.createFrameParamsFrom(
                    cacheTask.sideBounds.layout);
            listContainer2.addView(jumpDialog, params);
            if (dataModel != null) {
                dataModel.addChild(jumpDialog);
            }
            startNameTimer();
        }
    }

    /**
     * In edit mode a flipped check icon shows the row's delete button and makes it selectedItem;
     * unflipped hides it and clears the selection. refreshList rebinds, so bindSelection moves the
     * button to the right row.
     */
    private void selectItem(int index) {
        if (listView != null && listView.isEditMode()) {
            View view = listView.getViewForPosition(index);
            if (view != null) {
                ItemViews vh = (ItemViews) view.getTag();
                CacheItem item = null;
                if (vh.checkState.isFlipped()) {
                    vh.divider.setVisibility(View.VISIBLE);
                    item = adapter.getItemRecord(index);
                } else {
                    vh.divider.setVisibility(View.GONE);
                }
                selectedItem = item;
                refreshList();
            }
        }
    }

    /**
     * Runs off the UI thread: drains pendingIds through loadRow, then queuedIds through loadImage,
     * waiting in 100 ms steps while the list is hidden or needsRefresh is false, and finally posts
     * one adapter refresh if anything changed. Clearing pollTimer or a queue ends it at the next
     * check.
     */
    final void processIndexQueue() {
        boolean refreshNeeded = false;
        while (pollTimer != null) {
            List<Integer> ids = pendingIds;
            if (ids == null) {
                break;
            }
            int targetId;
            // Pops under the list's own lock, the same one addPendingId and resetState hold.
            synchronized (ids) {
                targetId = -1;
                if (pendingIds.size() > 0) {
                    targetId = pendingIds.get(0).intValue();
                    pendingIds.remove(0);
                }
            }
            // An empty queue yields −1 and ends this stage.
            if (targetId < 0) {
                break;
            }
            ItemCache cache = histories;
            // Ids whose item has left the cache are dropped without loading.
            if (cache != null && cache.getItem(targetId) != null) {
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

                if (pollTimer == null || pendingIds == null) {
                    return;
                }
                int i1 = loadRow(targetId);
                // Any non-negative result from loadRow marks the list for a refresh. The second
                // queue below needs a strictly positive result from loadImage.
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
            // Image ids must be positive; 0 or less ends this stage.
            if (targetId <= 0) {
                break;
            }
            EntryCache cache = entryCache;
            if (cache != null && cache.getEntry(targetId) != null) {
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
                int i2 = loadImage(targetId);
                if (i2 > 0) {
                    refreshNeeded = true;
                }
            }
        }
        // One notify per pass instead of one per item, waiting for a visible list first.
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
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new NotifyDataSetRunnable(this));
            }
        }
    }

    /**
     * Re-adds each container to its parent with the bounds for this orientation, clearing each
     * first so it can run on every rotation. Nesting: root, header layout, content frame and menu
     * bar, switcher and touch view, list container with bars and list frame, then list and
     * overlay.
     */
    private void rebuildLayout(int index) {
        if (imageCache != null) {
            imageCache.removeAllViews();
            if (headerLayout != null) {
                imageCache.addView(headerLayout, LayoutParamsFactory.createFrameParamsFrom(
                               cacheTask.screenBounds.layout));
            }
        }
        if (headerLayout != null) {
            headerLayout.removeAllViews();
            if (contentFrame != null) {
                headerLayout.addView(contentFrame, LayoutParamsFactory.createLinearParamsDefault
                        (cacheTask.listBounds.layout));
            }
            if (imageLoader != null) {
                // The menu bar gets the orientation before it is re-added.
                imageLoader.changeLayout(index, null);
                headerLayout.addView(imageLoader, LayoutParamsFactory.createLinearParamsDefault(
                        cacheTask.topBarBounds.layout));
            }
        }
        if (contentFrame != null) {
            contentFrame.removeAllViews();
            if (viewSwitcher != null) {
                contentFrame.addView(viewSwitcher, LayoutParamsFactory.createFrameParamsFrom(
                               cacheTask.titleBounds.layout));
            }
            if (dataModel != null) {
                contentFrame.addView(dataModel, LayoutParamsFactory.createFrameParamsFrom(
                               cacheTask.subtitleBounds.layout));
            }
        }
        if (viewSwitcher != null) {
            viewSwitcher.removeAllViews();
            if (listContainer != null) {
                viewSwitcher.addView(listContainer, new FrameLayout.LayoutParams(
                        cacheTask.iconBounds.layout.width
                        , cacheTask.iconBounds.layout.height));
            }
        }
        if (listContainer != null) {
            listContainer.removeAllViews();
            if (bottomBar != null) {
                bottomBar.relayout(index, null);
                listContainer.addView(bottomBar, LayoutParamsFactory.createLinearParamsFrom(
                                cacheTask.measureBounds1.layout
                                , 0.0F));
            }
            if (searchBar != null) {
                searchBar.applyLayout(index, null);
                listContainer.addView(searchBar, LayoutParamsFactory.createLinearParamsFrom(
                                cacheTask.measureBounds2.layout
                                , 0.0F));
            }
            if (listContainer2 != null) {
                listContainer.addView(listContainer2, LayoutParamsFactory.createLinearParamsFrom(
                                cacheTask.leftBounds.layout
                                , 1.0F));
            }
        }
        if (listContainer2 != null) {
            listContainer2.removeAllViews();
            if (listView != null) {
                // Sends a cancel to any row child still being touched before the list is re-added.
                listView.autoScroll(index);
                listContainer2.addView(listView, LayoutParamsFactory.createFrameParamsFrom(
                               cacheTask.centerBounds.layout));
            }
            if (bitmapProvider != null) {
                listContainer2.addView(bitmapProvider, LayoutParamsFactory.createFrameParamsFrom
                        (cacheTask.rightBounds.layout));
            }
        }
        // After each rebuild the side index is dropped and the ListRefreshCallback work is started
        // again.
        hideJumpView();
        showConfirmDialog();
    }

    /**
     * Stops the letter timer, unlinks the side index from the touch view and its frame, and clears
     * its background.
     */
    private void hideJumpView() {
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
     * Outside edit mode, or in delete or menu mode, a tap goes to the subclass action; in plain
     * edit mode it opens the rename dialog for playlist or hot cue bank folders.
     */
    final void onItemRename(int pos) {
        if (listView != null && adapter != null) {
            if (!listView.isEditMode() || canDelete()
                    || canShowMenu()) {
                onItemAction(pos);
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

    /**
     * Reads only the out argument that resolveItem stores as count and deletes the cue when it is
     * 1..3. On success the selection is cleared, the tracked ids and the list are re-read, and
     * kind 4 is reported to itemListener.
     */
    private void deleteHcbListItem(int index) {
        if (dbClient.isHCBListList() && !canDelete() && !canShowMenu()) {
            int[] cueCount = {0};
            dbClient.getCurrentListTrackItemFromIndex(index, null, null, null, null,
                    null, null, null, null, null, cueCount, null);
            boolean success = cueCount[0] > 0 && cueCount[0] <= 3
                    ? dbClient.delLastHCBListCueFromIndex(cueCount[0]) : false;
            if (success) {
                selectedItem = null;
                refreshTrackIds();
                // The list is read again, so the removed cue's row goes.
                bufferVisibleItems();
                if (itemListener != null && !canDelete() && !canShowMenu())
                    itemListener.onItemChecked(4, true, true);
            }
        }
    }

    private String getCurrentTitle() {
        return dbClient.getCurrentListTitleString();
    }

    /**
     * Deletes the row from the playlist; on success the same refresh steps run and kind 2 is
     * reported.
     */
    private void deletePlaylistTrack(int index) {
        if (dbClient.isPlayListList() && !canDelete() && !canShowMenu()
                && dbClient.delLastPlayListTrackFromIndex(index)) {
            selectedItem = null;
            refreshTrackIds();
            bufferVisibleItems();
            if (itemListener != null && !canDelete()
                    && !canShowMenu())
                itemListener.onItemChecked(2, true, true);
        }
    }

    /**
     * Drains letters queued by selectIndex. Before the first letter the list is hidden on the UI
     * thread; each letter is looked up for its first row, and when the queue is empty one
     * ListRefreshRunnable gets the last index found, or −1. The local flag here shadows the field
     * of the same name.
     */
    final void processNameQueue() {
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
            int index = dbClient.getCurrentListInitialIndex(letter);
            // A letter with no match keeps the earlier index: A → 12 then Q → −1 jumps to 12.
            if (index >= 0) {
                jumpIndex = index;
            }
            Thread.yield();
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
            }
        }
        if (needsRefresh && activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new ListRefreshRunnable(this, jumpIndex));
            Thread.yield();
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * In normal mode the row's tag is toggled in the database; in delete or menu mode the row goes
     * to itemListener instead and counts as success. Success clears the selection, re-reads
     * tracked ids and reports kind 8.
     */
    private void updateTagTrack(int index) {
        if (!dbClient.isTagList()) {
            return;
        }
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

    /**
     * Title depends on kind: 43 gives the hot cue bank label, 1 the folder label, others leave it
     * null. The name is capped at 127 characters and the row slot goes to RenameHcbListCallback as
     * playlist_id.
     */
    private void editHcbFolderName(int index) {
        if (activity == null || activity.isFinishing())
            return;
        if (activity.getSupportFragmentManager().findFragmentByTag("edit_hcblist_folder_name") != null)
            return;
        CacheItem item = adapter.getItemRecord(index);
        String title = null;
        switch (item.position) {
        case 43:
            title = activity.getString(R.string.rbms_hotcuebank_list_label);
            break;
        case 1:
            title = activity.getString(R.string.rbms_rename_folder_label);
            break;
        }
        String name = item.title;
        InputDialogFragment.InputDialogBuilder builder = new InputDialogFragment.InputDialogBuilder();
        builder.setTitle(title);
        builder.setText(name);
        builder.setMaxLength(127);
        builder.setPositiveButton(R.string.rbms_ok_button_label);
        builder.setNegativeButton(R.string.rbms_cancel_button_label);
        builder.setCancelable(true);
        Bundle bundle = new Bundle();
        bundle.putInt("playlist_id", item.slot);
        builder.setExtras(bundle);
        builder.build(new RenameHcbListCallback(this), activity.getSupportFragmentManager()).show(activity.getSupportFragmentManager(),
                "edit_hcblist_folder_name");
    }

    /**
     * True only in a load-type mode, on a history track list whose title id equals the server's
     * current history id; remote connections keep historyId at 0, so they always give false.
     */
    final boolean isHistoryActive() {
        if (dbClient == null || serverIo == null)
            return false;
        if (!canPlayback() && !canDelete() && !canSavePlaylist() && !canRemoveTrack() && !canShowMenu())
            return false;
        if (!dbClient.isHistory() || !dbClient.isTrackList())
            return false;
        int titleId = dbClient.getCurrentListTitleID();
        int historyId = 0;
        if (dbClient.isLocalConnect())
            historyId = serverIo.GetCurrentHistoryID();
        if (historyId <= 0 || historyId != titleId)
            return false;
        else
            return true;
    }

    /**
     * Title depends on kind: 8 gives the playlist label, 1 the folder label; the slot goes to
     * RenamePlaylistCallback as playlist_id.
     */
    private void editPlaylistFolderName(int index) {
        if (activity == null || activity.isFinishing())
            return;
        if (activity.getSupportFragmentManager().findFragmentByTag("edit_playlist_folder_name") != null)
            return;
        CacheItem item = adapter.getItemRecord(index);
        String title = null;
        switch (item.position) {
        case 8:
            title = activity.getString(R.string.rbms_rename_playlist_label);
            break;
        case 1:
            title = activity.getString(R.string.rbms_rename_folder_label);
            break;
        }
        String name = item.title;
        InputDialogFragment.InputDialogBuilder builder = new InputDialogFragment.InputDialogBuilder();
        builder.setTitle(title);
        builder.setText(name);
        builder.setMaxLength(127);
        builder.setPositiveButton(R.string.rbms_ok_button_label);
        builder.setNegativeButton(R.string.rbms_cancel_button_label);
        builder.setCancelable(true);
        Bundle bundle = new Bundle();
        bundle.putInt("playlist_id", item.slot);
        builder.setExtras(bundle);
        builder.build(new RenamePlaylistCallback(this), activity.getSupportFragmentManager()).show(activity.getSupportFragmentManager(),
                "edit_playlist_folder_name");
    }

    /**
     * 1000 lists in total block any new playlist, folder or bank; the alert is added only while
     * its tag is not found.
     */
    private boolean isPlaylistLimitReached() {
        boolean result = false;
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

    /**
     * 100 or more tag entries count as full, with its own alert.
     */
    final boolean isTagListLimitReached() {
        boolean result = false;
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

    final void addFolder() {
        showAddFolderDialog();
    }

    /**
     * Refused during a drag or at the list limit. The default name is made unique in the current
     * playlist or hot cue bank folder, so a taken "New Folder" becomes "New Folder(1)".
     */
    private void showAddFolderDialog() {
        if (null != listView && listView.isDragging()) return;

        if (isPlaylistLimitReached()) return;

        if (null == activity || null != activity.getSupportFragmentManager().findFragmentByTag("add_folder"))
            return; // ダイアログ生成中

        InputDialogFragment.InputDialogBuilder builder
                = new InputDialogFragment.InputDialogBuilder();

        String defaultText = activity.getString(R.string.rbms_new_folder_label);
        if (dbClient.isPlayListFolder()) defaultText = makeUniquePlaylistName(defaultText);
        else if (dbClient.isHCBListFolder()) defaultText = uniqueCurrentListName(defaultText);

        builder.setDefaultText(defaultText);
        builder.setMessageId(R.string.rbms_forder_label);
        builder.setMaxLength(127);
        builder.setPositiveId(R.string.rbms_ok_button_label);
        builder.setNegativeId(R.string.rbms_cancel_button_label);
        builder.setCancelable(true);

        InputDialogFragment dialog
                = builder.build(new CreateListCallback(this), activity.getSupportFragmentManager());
        dialog.show(activity.getSupportFragmentManager(), "add_folder");
    }


    final void addHotCueBankList() {
        showAddHotCueBankDialog();
    }

    /**
     * Same checks as adding a folder; the default bank name is made unique in the current list.
     */
    private void showAddHotCueBankDialog() {
        if (null != listView && listView.isDragging()) return;

        if (isPlaylistLimitReached()) return;

        if (null == activity
                || null != activity.getSupportFragmentManager().findFragmentByTag("add_hcblist"))
            return; // ダイアログ生成中

        InputDialogFragment.InputDialogBuilder builder
                = new InputDialogFragment.InputDialogBuilder();

        String defaultText = activity.getString(R.string.rbms_new_hot_cue_banklist_label);
        defaultText = uniqueCurrentListName(defaultText);
        builder.setDefaultText(defaultText);
        builder.setMessageId(R.string.rbms_hotcuebank_list_label);
        builder.setMaxLength(127);
        builder.setPositiveId(R.string.rbms_ok_button_label);
        builder.setNegativeId(R.string.rbms_cancel_button_label);
        builder.setCancelable(true);

        InputDialogFragment dialog = builder.build(new CreateHcbListCallback(this), activity.getSupportFragmentManager());
        dialog.show(activity.getSupportFragmentManager(), "add_hcblist");
    }

    final void addPlaylist() {
        showAddPlaylistDialog();
    }

    /**
     * Same checks; the default playlist name is made unique in the current list.
     */
    private void showAddPlaylistDialog() {
        if (null != listView && listView.isDragging()) return;

        if (isPlaylistLimitReached()) return;

        if (null == activity
                || null != activity.getSupportFragmentManager().findFragmentByTag("add_playlist"))
            return; // ダイアログ生成中

        InputDialogFragment.InputDialogBuilder builder
                = new InputDialogFragment.InputDialogBuilder();
        builder.setDefaultText(makeUniquePlaylistName(activity.getString(R.string.rbms_new_playlist_label)));
        builder.setMessageId(R.string.rbms_playlist_label);
        builder.setMaxLength(127);
        builder.setPositiveId(R.string.rbms_ok_button_label);
        builder.setNegativeId(R.string.rbms_cancel_button_label);
        builder.setCancelable(true);

        InputDialogFragment dialog = builder.build(new CreatePlayListCallback(this), activity.getSupportFragmentManager());
        dialog.show(activity.getSupportFragmentManager(), "add_playlist");
    }

    /**
     * Returns src as it is when it is null or already has the artwork rect's size. Otherwise each
     * axis is scaled on its own, so the aspect ratio can change: 200x50 into a 100x100 rect gives
     * factors 0.5 and 2.0.
     */
    private Bitmap resizeBitmap(Bitmap src) {
        if (null == src
                || (src.getWidth() == cacheTask.artworkBounds.layout.width
                && src.getHeight() == cacheTask.artworkBounds.layout.height))
            return src;


        return BitmapUtils.scaleBitmapXY(src,
                (float) cacheTask.artworkBounds.layout.width / src.getWidth(),
                (float) cacheTask.artworkBounds.layout.height / src.getHeight());
    }

    /**
     * Full form, used when a HID selection replaces the list and carries a screen type.
     */
    private void notifyListener(int screenType, int listLevel, int currentTrack,
                                int slotCount, int slotId, boolean editable, boolean activated) {
        if (null != listener)
            listener.onFullLayout(screenType, listLevel, currentTrack, slotCount,
                    slotId, editable, activated);
    }

    /**
     * Compact form without a screen type; also used by playTrack.
     */
    private void notifyListener(int screenType, int listLevel,
                                int slotCount, int slotId, boolean editable, boolean activated) {
        if (null != listener)
            listener.onCompactLayout(screenType, listLevel, slotCount,
                    slotId, editable, activated);
    }

    /**
     * A row is highlighted when it is the hovered row in the pressed list while it is also the
     * pressed position, the hovered row of the current list, or picked in track selection. Odd and
     * even rows and each mode have their own colour: position 3 in delete mode alone gets the
     * wired odd selected colour.
     */
    private void setRowBackground(int position, CacheItem item, View view) {
        ItemViews holder = (ItemViews) view.getTag();

        if ((adapter.listTitleId == adapter.pressedListTitleId && adapter.pressedPosition == adapter.hoverPosition
                && position == adapter.hoverPosition)
                || (adapter.hoverListTitleId == adapter.listTitleId && position == adapter.hoverPosition)
                || isSelectedRow(item)) {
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
            // The spacer overlay gets the plain selected colour; unselected rows get a selector
            // instead.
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
     * Album row: artwork or spinner, then the title with a label below for rows with a slot. Every
     * other child is reset, so a reused view shows nothing from its last bind.
     */
    private void bindRow(int position, CacheItem item, ItemViews row) {
        row.container.addView(row.headerRow, LayoutParamsFactory.createFrameParamsFrom(cacheTask.headerBounds.layout));
        // Folders show no art; a loaded thumbnail shows it; a load waiting (starred) shows a
        // spinner; anything else shows the placeholder cover.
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
                LayoutParamsFactory.createLinearParamsFromRect(cacheTask.artworkBounds.layout, 0f, Gravity.CENTER));

        row.headerRow.addView(row.artIcon,
                LayoutParamsFactory.createLinearParamsFromRect(cacheTask.artworkBounds.layout, 0f, Gravity.CENTER));
        row.headerRow.addView(row.actionRow,
                LayoutParamsFactory.createLinearParams(
                        LayoutParamsFactory.FILL, LayoutParamsFactory.FILL, 1));
        row.leftCell.setTextColor(0xffffffff);

        if (null != item.title) row.leftCell.setText(" " + item.title);
        else row.leftCell.setText("");
        row.leftCell.setTextSizeInPX(cacheTask.textBounds.layout.scale);
        row.leftCell.setVisibility(View.VISIBLE);
        row.actionRow.addView(row.leftCell,
                LayoutParamsFactory.createLinearParams(
                        LayoutParamsFactory.FILL, LayoutParamsFactory.FILL, 1));

        if (0 < item.slot) {
            if (null != item.label) row.countLabel.setText(" " + item.label);
            else row.countLabel.setText("");
            row.countLabel.setTextSizeInPX(cacheTask.labelBounds.layout.scale);
            row.countLabel.setVisibility(View.VISIBLE);
            row.actionRow.addView(row.countLabel,
                    LayoutParamsFactory.createLinearParamsFrom(cacheTask.labelBounds.layout, 0f));
        } else row.countLabel.setVisibility(View.GONE);
        row.container.addView(row.spacer, LayoutParamsFactory.createFrameParamsFrom(cacheTask.headerBounds.layout));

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
     * Opens the row: setNextList moves the client into it and returns a count. Track rows are
     * reported to the listener or, in track selection, added to a playlist; other rows animate
     * into the new list.
     */
    void selectItem(int position, boolean replacing, int screenType) {
        if (null == listView || null == adapter) return;

        if (replacing) {
            // Touches are held by the root view while a HID selection is handled.
            imageCache.setInterceptTouchEvent(true);
        }

        // Read before setNextList, so it describes the list being left.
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
                    // A positive count means a track was found; templateInfo, trackInfo and
                    // slotInfo take the out places that resolveItem stores as hidden, version and
                    // order.
                    if (0 < slotCount) {
                        int[] trackInfo = {-1};
                        int[] slotInfo = {-1};
                        boolean[] templateInfo = new boolean[]{false};
                        dbClient.getCurrentListTrackItemFromIndex(
                                position, null, null, null,
                                null, null, null,
                                templateInfo, null, null,
                                trackInfo, slotInfo);
                        activated = dbClient.isFolderList();
                        if (replacing)
                            notifyListener(screenType, slotCount,
                                    position, trackInfo[0], slotInfo[0], activated, templateInfo[0]);
                        else notifyListener(slotCount,
                                position, trackInfo[0], slotInfo[0], activated, templateInfo[0]);
                    } else {
                        // Nothing found: −1 ids and false flags are reported.
                        notifyListener(-1, -1,
                                trackId, slotId, editable, activated);
                    }
                }
            }
            if (replacing) {
                imageCache.setInterceptTouchEvent(false);
            }
        } else {
            // Leaving a playlist folder into its playlist turns edit mode off first.
            if (plTrack && null != listView) listView.setEditMode(false);
            playShowAnimation();
        }
    }

    /**
     * Replaces the visible list: stops loaders, timers and listeners, builds a new container for
     * the client's current list, swaps it in with the given animations, or an instant one when
     * either is null, and moves dataModel's touch children from the old bars and list to the new
     * ones.
     */
    private void switchList(Animation inAnim, Animation outAnim) {
        if (null != imageCache && null != listView) {
            if (!listView.isDragging())
                imageCache.setInterceptTouchEvent(true);
        }
        animating = true;
        setCallbacks(false);
        // Stops background loading so nothing writes into the caches of the old list.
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

        // Entering track selection starts an empty set of picked slots; any other list drops the
        // set.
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
            // Removes every switcher child except the outgoing container, so showNext animates
            // exactly from it to the new one.
            int childCount = viewSwitcher.getChildCount();
            for (int i = childCount - 1; 0 <= i; i--) {
                View child = viewSwitcher.getChildAt(i);
                if (child == oldContainer) continue;
                viewSwitcher.removeView(child);
                child.destroyDrawingCache();
            }
        }

        viewSwitcher.addView(listContainer, new FrameLayout.LayoutParams(
                cacheTask.centerBounds.layout.width, cacheTask.centerBounds.layout.height));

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
            // replaceChild keeps the list's place among dataModel's children; on the first build
            // it is just added.
            dataModel.replaceChild(oldList, listView);
        } else dataModel.addChild(listView);

        // アニメーション開始
        if (null != oldContainer) {
            if (null == inAnim || null == outAnim) {
                viewSwitcher.setInAnimation(defaultInAnimation);
                viewSwitcher.setOutAnimation(defaultInAnimation);
            } else {
                viewSwitcher.setInAnimation(inAnim);
                viewSwitcher.setOutAnimation(outAnim);
            }
            // clearAnimation right after showNext is part of the switch sequence here.
            viewSwitcher.showNext();
            viewSwitcher.clearAnimation();
        }

        // リストリスナーを設定
        setCallbacks(true);

        // Track selection hides all menu buttons and, below root, shows only button 2; normal mode
        // shows buttons 0 and 1 at root and only 2 below it.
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
     * Only choices and anim reach the delete thread; the progress dialog is shown before it
     * starts.
     */
    void startLoading(boolean enabled, int screenType, int[] anim,
                              ArrayList<Integer> choices) {
        showRemoveProgressDialog();
        new Thread(new TrackDeleteRunnable(this, choices, anim)).start();
    }

    /**
     * Only track rows count, and only during track selection when their slot is in historyIds.
     */
    private boolean isSelectedRow(CacheItem item) {
        if (null != item && 4 == item.position) {
            if (dbClient.isPlayListTrackSelectList() && null != historyIds)
                return historyIds.contains(item.slot);
        }
        return false;
    }

	/**
	 * タッチ座標をもとにイベントを発生させるViewかどうかを判断するためのchecker
	 */
	private boolean isTouchInside(int[] touchPosition, int[] rectLocation,
			int x, int y, View v) {
		if (v.getVisibility() == View.VISIBLE) {
			Rect rect = new Rect();
			v.getLocationOnScreen(rectLocation);
			v.getHitRect(rect);
			// getHitRect gives parent coordinates; shifting the rect to the view's screen location
			// makes it comparable with the touch, which is moved by the list's screen position
			// plus x and y.
			rect.offset(rectLocation[0] - rect.left, rectLocation[1] - rect.top);
			if (rect
					.contains(touchPosition[0] + x, touchPosition[1] + y) == true) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Starts track selection for a playlist and animates forward only when the selection list is
	 * not empty.
	 */
	final void reloadPlaylistIfNonEmpty() {
		if (dbClient.isPlayListList() && dbClient.setPlayListTrackSelectList() > 0) {
			playShowAnimation();
		}
	}

	/**
	 * Colour-root row: a badge for kinds 1..8 from badgeFrames[kind − 1], so kind 3 uses frame 2,
	 * then the title; all other children are reset.
	 */
	private void bindListRow(int index, CacheItem item, ItemViews views) {
		views.container.addView(views.headerRow, LayoutParamsFactory.createFrameParamsFrom(cacheTask.headerBounds.layout));

		if ((1 <= item.position) && (item.position <= 8)) {
			views.badgeView.setImageBitmap(badgeFrames[item.position - 1]);
			views.badgeView.setVisibility(View.VISIBLE);
		} else {
			views.badgeView.setImageBitmap(null);
			views.badgeView.setVisibility(View.GONE);
		}
		views.headerRow.addView(views.badgeView, LayoutParamsFactory.createLinearParamsDefault(cacheTask.badgeBounds.layout));

		views.leftCell.setTextColor(Color.WHITE);
		if (item.title != null) {
			views.leftCell.setText(" " + item.title);
		} else {
			views.leftCell.setText("");
		}
		views.leftCell.setTextSizeInPX(cacheTask.textBounds.layout.scale);
		views.leftCell.setVisibility(View.VISIBLE);
		views.headerRow.addView(views.leftCell,
				LayoutParamsFactory.createLinearParamsSized(LayoutParamsFactory.FILL, LayoutParamsFactory.FILL));

		views.container.addView(views.spacer, LayoutParamsFactory.createFrameParamsFrom(cacheTask.headerBounds.layout));
		views.iconView.setImageBitmap(null);
		views.iconView.setVisibility(View.GONE);
		views.checkState.setIconBitmaps(null);
		views.checkState.setVisibility(View.GONE);
		views.artIcon.setImageBitmap(null);
		views.artIcon.setVisibility(View.GONE);
		views.progressBar.setVisibility(View.GONE);
		views.countLabel.setText("");
		views.countLabel.setVisibility(View.GONE);
		views.arrowView.setImageBitmap(null);
		views.arrowView.setVisibility(View.GONE);
		views.durationBar.setImage(null, 0.0F);
		views.durationBar.setVisibility(View.GONE);
		views.arrowIcon.setImageBitmap(null);
		views.arrowIcon.setVisibility(View.GONE);
		views.divider.setVisibility(View.GONE);
	}

	void selectIndex(String letter) {
		if (nameQueue != null) {
			// The list itself is the lock, so all other access must synchronize on it too. When
			// the queue is null, the letter is dropped.
			synchronized (nameQueue) {
				nameQueue.add(letter);
			}
		}
	}

	/**
	 * Creates a fresh container, search bar, list, overlay and adapter for the client's current
	 * list and wires their listeners. bottomBar is used without a null check after onReset, so the
	 * subclass must have set it by then.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void buildListView(ListModel listModel) {

		listContainer = new LinearLayout(activity);
		listContainer.setOrientation(LinearLayout.VERTICAL);
		onReset();
		searchBar = new SearchBar(activity, dataSource);
		listContainer2 = new FrameLayout(activity);
		listView = new ListModel(activity);
		listView.setBackgroundColor(Color.BLACK);
		bitmapProvider = new LoadingOverlayView(activity);
		// The adapter reads the current list title id when created, after the client has moved.
		adapter = new ItemAdapter();
		if (bottomBar.barView != null) {
			bottomBar.barView.setOnClickListener(new ButtonClickListener(this));
		}
		if (bottomBar.editButton != null) {
			bottomBar.editButton.setOnClickListener(new HomeClickListener(this));
		}
		if (bottomBar.secondaryButton != null) {
			bottomBar.secondaryButton.setOnClickListener(new CollapseClickListener(this));
		}
		if (bottomBar.thirdView != null) {
			bottomBar.thirdView.setOnClickListener(new ShuffleClickListener(this));
		}
		if (bottomBar.fourthView != null) {
			bottomBar.fourthView.setOnClickListener(new PlayClickListener(this));
		}
		if (bottomBar.shadowView != null) {
			bottomBar.shadowView.setOnClickListener(new RefreshClickListener(this));
		}
		if (bottomBar.wifiView != null) {
			bottomBar.wifiView.setOnClickListener(new SearchClickListener(this));
		}
		if (bottomBar.remoteButton != null) {
			bottomBar.remoteButton.setOnClickListener(new MenuButtonClickListener(this));
		}
		// Bar title: at root the mode name, or empty in track selection; for recent lists a fixed
		// label; otherwise the list title from the client.
		if (dbClient.isRootList() == true) {
			if (dbClient.isPlayListTrackSelectList() != true) {
				if (canRemoveAll() == true) {
					bottomBar.setTitleText("Prepare");
				} else {
					if (canDeleteHistory() == true) {
						bottomBar.setTitleText("Load(USB)");
					} else {
						bottomBar.setTitleText("Load");
					}
				}
			} else {
				bottomBar.setTitleText("");
			}
		} else if (dbClient.isRecentList() == true) {
			bottomBar.setTitleText("【RECENTLY ADDED】");
		} else {
			bottomBar.setTitleText(getCurrentTitle());
		}
		// In search mode the field shows the search root's title.
		if (dbClient.isSearch() == true) {
			searchBar.searchField.setText(dbClient.getSearchRootListTitleString());
		}
		searchBar.searchField.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchBar.searchField.setOnFocusChangeListener(new SearchFocusChangeListener(this));
		searchBar.clearButton.setOnClickListener(new ClearSearchClickListener(this));
		searchBar.cancelButton.setOnClickListener(new ToggleEditClickListener(this));
		// Visibility is set only on Gingerbread or later; setSearchBarVisible also rebuilds the
		// side index when it changes.
		if(SystemUtils.isGingerbreadOrLater()) {
			if (dbClient.isSearch() == true) {
				setSearchBarVisible(true);
			} else {
				setSearchBarVisible(false);
			}
		}

		listView.setAdapter(adapter);
		// Subclass hook gets the previous list, or null on the first build.
		onAdapterReady(listModel);
		listView.setCacheColorHint(0);
		listView.setClickable(true);
		listView.setFocusable(true);
		listView.setFocusableInTouchMode(true);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setFadingEdgeLength(0);
		listView.setHorizontalFadingEdgeEnabled(false);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.requestFocus();
		listView.setOnItemClickListener(new ListItemClickListener(this));
		listView.setOnItemLongClickListener(new ListItemLongClickListener(this));
		listView.setOnScrollListener(new ListScrollListener(this));
		listView.setOnOverScrollListener(new ScrollStateListener(this));
		listView.setOnGestureListener(new TagToggleListener(this));
		// Same nesting as rebuildLayout, applied to the new container before switchList adds it to
		// the switcher.
		int orientation = activity.getResources().getConfiguration().orientation;
		if (listContainer != null) {
			listContainer.removeAllViews();
			if (bottomBar != null) {
				bottomBar.relayout(orientation, null);
				listContainer.addView(bottomBar, LayoutParamsFactory.createLinearParamsFrom(cacheTask.measureBounds1.layout, 0.0F));
			}
			if (searchBar != null) {
				searchBar.applyLayout(orientation, null);
				listContainer.addView(searchBar,
						LayoutParamsFactory.createLinearParamsFrom(cacheTask.measureBounds2.layout, 0.0F));
			}
			if (listContainer2 != null) {
				listContainer.addView(listContainer2,
						LayoutParamsFactory.createLinearParamsFrom(cacheTask.leftBounds.layout, 1.0F));
			}
		}
		if (listContainer2 != null) {
			listContainer2.removeAllViews();
			if (listView != null) {
				listContainer2.addView(listView, LayoutParamsFactory.createFrameParamsFrom(cacheTask.centerBounds.layout));
			}
			if (bitmapProvider != null) {
				listContainer2.addView(bitmapProvider,
						LayoutParamsFactory.createFrameParamsFrom(cacheTask.rightBounds.layout));
			}
		}
	}

	/**
	 * Creates the fixed outer views; onInit runs after the content frame exists and before the
	 * switcher and touch view do. The list container itself comes later from buildListView.
	 */
	private void initViews() {
		cacheTask = new ActionBarHolder(dataSource);
		imageCache = new MultiTouchFrame(activity);
		imageCache.setBackgroundColor(Color.BLACK);
		headerLayout = new LinearLayout(activity);
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		contentFrame = new FrameLayout(activity);
		onInit();
		viewSwitcher = new ViewSwitcher(activity);
		dataModel = new MultiTouchView(activity);
		dataModel.useMultiTouchMode();
	}

	// Appends "(n)" with the lowest n that gives an unused playlist name.
	private String uniquePlayListName(String title) {
		String returnTitle = title;
		// Checks names at the playlist root, unlike makeUniquePlaylistName, which checks the
		// current list.
		if (dbClient.existPlayListRootPlayListName(title) > 0) {
			int i = 1;
			while (true) {
				if (dbClient.existPlayListRootPlayListName(returnTitle + "(" + String.valueOf(i) + ")") > 0) {
					i = i + 1;
				} else {
					returnTitle = returnTitle + "(" + String.valueOf(i) + ")";
					break;
				}
			}
		}
		return returnTitle;
	}

	/**
	 * Plain row with a title and an optional delete button; at root, kind 13 shows a gray fixed
	 * label instead of its title.
	 */
	private void bindTitledRow(int position, CacheItem item, ItemViews holder) {
		holder.container.addView(holder.headerRow,
				LayoutParamsFactory.createFrameParamsFrom(cacheTask.headerBounds.layout));

		bindSelection(position, item, holder);

		if (item.title != null) {
			if ((dbClient.isRootList() == true)
					&& (item.position == 13)) {
				holder.leftCell.setTextColor(Color.GRAY);
				holder.leftCell.setText(" 【RECENTLY ADDED】");
			} else {
				holder.leftCell.setTextColor(Color.WHITE);
				holder.leftCell.setText(" " + item.title);
			}
		} else {
			holder.leftCell.setTextColor(Color.WHITE);
			holder.leftCell.setText("");
		}
		holder.leftCell.setTextSizeInPX(cacheTask.textBounds.layout.scale);
		holder.leftCell.setVisibility(View.VISIBLE);
		
		holder.headerRow.addView(holder.leftCell,
				LayoutParamsFactory.createLinearParamsSized(LayoutParamsFactory.FILL, LayoutParamsFactory.FILL));

		holder.container.addView(holder.spacer,
				LayoutParamsFactory.createFrameParamsFrom(cacheTask.headerBounds.layout));

		// Button at the right edge, centred vertically: left margin = row width − button width −
		// button x, top = (row height − button height) / 2; with 1136 × 88 rows and a 119 × 66
		// button at x 10 that is 1007 and 11.
		if (holder.divider.getVisibility() == View.VISIBLE) {
			holder.container.addView(holder.divider,
					LayoutParamsFactory.createFrameParamsWithMargins(cacheTask.buttonBounds.layout.width,
							cacheTask.buttonBounds.layout.height,
							cacheTask.headerBounds.layout.width - cacheTask.buttonBounds.layout.width - cacheTask.buttonBounds.layout.x,
							(cacheTask.headerBounds.layout.height - cacheTask.buttonBounds.layout.height) / 2, 0, 0));
		}
		holder.iconView.setImageBitmap(null);
		holder.iconView.setVisibility(View.GONE);
		holder.badgeView.setImageBitmap(null);
		holder.badgeView.setVisibility(View.GONE);
		holder.checkState.setIconBitmaps(null);
		holder.checkState.setVisibility(View.GONE);
		holder.artIcon.setImageBitmap(null);
		holder.artIcon.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.GONE);
		holder.countLabel.setText("");
		holder.countLabel.setVisibility(View.GONE);
		holder.arrowView.setImageBitmap(null);
		holder.arrowView.setVisibility(View.GONE);
		holder.durationBar.setImage(null, 0.0F);
		holder.durationBar.setVisibility(View.GONE);
		holder.arrowIcon.setImageBitmap(null);
		holder.arrowIcon.setVisibility(View.GONE);
	}

	/**
	 * onHidden first stops timers, listeners and loaders; then each view is recycled or released
	 * and its field replaced, and bitmaps are recycled last.
	 */
	private void releaseViews() {
		onHidden();
		if (imageCache != null) {
			imageCache = (MultiTouchFrame) ViewRecycler.recycle(imageCache);
		}
		if (headerLayout != null) {
			headerLayout = ViewRecycler.recycle(headerLayout);
		}
		if (contentFrame != null) {
			contentFrame = ViewRecycler.recycle(contentFrame);
		}
		if (imageLoader != null) {
			imageLoader.release();
			imageLoader = null;
		}
		if (viewSwitcher != null) {
			viewSwitcher = (ViewSwitcher) ViewRecycler.recycle(viewSwitcher);
		}
		if (dataModel != null) {
			dataModel = (MultiTouchView) ViewRecycler.recycle(dataModel);
		}
		if (listContainer != null) {
			listContainer = ViewRecycler.recycle(listContainer);
		}
		if (bottomBar != null) {
			bottomBar.release();
			bottomBar = null;
		}
		if (searchBar != null) {
			searchBar.release();
			searchBar = null;
		}
		if (listContainer2 != null) {
			listContainer2 = ViewRecycler.recycle(listContainer2);
		}
		if (listView != null) {
			listView.reset();
			listView = null;
		}
		if (bitmapProvider != null) {
			bitmapProvider.release();
			bitmapProvider = null;
		}
		if (jumpDialog != null) {
			jumpDialog.clearBackground();
			jumpDialog = null;
		}
		releaseBitmaps();
	}

	// Appends "(n)" with the lowest n that gives an unused current-list name.
	private String uniqueCurrentListName(String title) {
		String returnTitle = title;
		if (dbClient.existCurrentListHCBListName(title) > 0) {
			int i = 1;
			while (true) {
				// Each candidate is built from the original title, so the first free suffix wins:
				// with "A" and "A(1)" taken the result is "A(2)".
				if (dbClient.existCurrentListHCBListName(title + "(" + String.valueOf(i)
						+ ")") > 0) {
					i = i + 1;
				} else {
					returnTitle = returnTitle + "(" + String.valueOf(i) + ")";
					break;
				}
			}
		}
		return returnTitle;
	}

	/**
	 * Folder, playlist or bank row: in edit mode a delete toggle, then the kind icon, the title
	 * and, in plain edit mode, a drag knob.
	 */
	private void bindTrackRow(int index, CacheItem item, ItemViews holder) {
		holder.container.addView(holder.headerRow,
				LayoutParamsFactory.createFrameParamsFrom(cacheTask.headerBounds.layout));

		bindSelection(index, item, holder);
		if (listView.isEditMode()) {
			if (((canDelete() == true) || (canShowMenu() == true))
					&& (1 == item.position)) {
				holder.checkState.setIconBitmaps(null);
				// INVISIBLE keeps the toggle's space so folder titles line up with other rows in
				// delete or menu mode.
				holder.checkState.setVisibility(View.INVISIBLE);
			} else {
				holder.checkState.setIconBitmaps(deleteIcons);
				// The toggle is drawn vertical while the row's delete button shows.
				holder.checkState.setVertical(holder.divider.getVisibility() == View.VISIBLE);
				holder.checkState.setVisibility(View.VISIBLE);
			}
		} else {
			holder.checkState.setIconBitmaps(null);
			holder.checkState.setVisibility(View.GONE);
		}
		holder.headerRow.addView(holder.checkState,
				LayoutParamsFactory.createLinearParamsFromRect(cacheTask.smallIconBounds.layout, 0.0F, Gravity.CENTER));
		// Kinds 1, 8 and 43 each have their own icon; any other kind hides it.
		switch (item.position) {
		case 1:
			holder.iconView.setImageBitmap(badge);
			holder.iconView.setVisibility(View.VISIBLE);
			break;
		case 8:
			holder.iconView.setImageBitmap(badgePressed);
			holder.iconView.setVisibility(View.VISIBLE);
			break;
		case 43:
			holder.iconView.setImageBitmap(badgeFocused);
			holder.iconView.setVisibility(View.VISIBLE);
			break;
		default:
			holder.iconView.setImageBitmap(null);
			holder.iconView.setVisibility(View.GONE);
		}
		holder.headerRow.addView(holder.iconView,
				LayoutParamsFactory.createLinearParamsFromRect(cacheTask.mediumIconBounds.layout, 0.0F, Gravity.CENTER));
		holder.leftCell.setTextColor(Color.WHITE);
		if (item.title != null) {
			holder.leftCell.setText(" " + item.title);
		} else {
			holder.leftCell.setText("");
		}
		holder.leftCell.setTextSizeInPX(cacheTask.textBounds.layout.scale);
		holder.leftCell.setVisibility(View.VISIBLE);
		holder.headerRow.addView(holder.leftCell,
				LayoutParamsFactory.createLinearParams(LayoutParamsFactory.FILL, LayoutParamsFactory.FILL, 1.0F));
		if ((listView.isEditMode() == true)
				&& (canDelete() != true)
				&& (canShowMenu() != true)) {
			holder.arrowIcon.setImageBitmap(arrowBitmap);
			holder.arrowIcon.setVisibility(View.VISIBLE);
		} else {
			holder.arrowIcon.setImageBitmap(null);
			holder.arrowIcon.setVisibility(View.GONE);
		}
		holder.headerRow.addView(holder.arrowIcon,
				LayoutParamsFactory.createLinearParamsFull(cacheTask.largeIconBounds.layout.width,
						LayoutParamsFactory.FILL, 0.0F, Gravity.CENTER, 0, 0, cacheTask.largeIconBounds.layout.x, 0));
		holder.container.addView(holder.spacer,
				LayoutParamsFactory.createFrameParamsFrom(cacheTask.headerBounds.layout));

		if (holder.divider.getVisibility() == View.VISIBLE) {
			holder.container.addView(holder.divider,
					LayoutParamsFactory.createFrameParamsWithMargins(cacheTask.buttonBounds.layout.width,
					cacheTask.buttonBounds.layout.height,
					cacheTask.headerBounds.layout.width - cacheTask.buttonBounds.layout.width - cacheTask.buttonBounds.layout.x,
					(cacheTask.headerBounds.layout.height - cacheTask.buttonBounds.layout.height) / 2, 0, 0));
		}
		holder.badgeView.setImageBitmap(null);
		holder.badgeView.setVisibility(View.GONE);
		holder.artIcon.setImageBitmap(null);
		holder.artIcon.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.GONE);
		holder.countLabel.setText("");
		holder.countLabel.setVisibility(View.GONE);
		holder.arrowView.setImageBitmap(null);
		holder.arrowView.setVisibility(View.GONE);
		holder.durationBar.setImage(null, 0.0F);
		holder.durationBar.setVisibility(View.GONE);
	}

	/**
	 * Posts NextListRunnable unless the activity is gone or finishing.
	 */
	final void runOnUiThreadIfAlive() {
		if ((activity != null) && (activity.isFinishing() == false)) {
			activity.runOnUiThread(new NextListRunnable(this));
		}
	}

    /**
     * Appends "(n)" with the first free number when the name already exists in the current list.
     */
    private String makeUniquePlaylistName(String baseName) {
        // Counts up from 1 until the name is free in the current list: with "P" and "P(1)" taken
        // the result is "P(2)".
        if (dbClient.existCurrentListPlayListName(baseName) > 0) {
            int n;
            for (n = 1; dbClient.existCurrentListPlayListName(baseName + "(" + String.valueOf(n) + ")") > 0; n++) {}
            baseName = baseName + "(" + String.valueOf(n) + ")";
        }
        return baseName;
    }

    /**
     * Shows the section header on the first row of each search result group or recent-list day.
     */
    @TargetApi(16)
    private void bindTitleText(int position, CacheItem item, ItemViews holder) {
        // Search root: headers sit at rows 0, artistN and artistN + albumN, so 3 artists and 5
        // albums put them at 0, 3 and 8. The text depends on the row's kind there: 7 artist, 2
        // album, 4 track; any other kind shows no header.
        boolean applied = false;

        if (dbClient.isSearchRoot()) {
            int artistN = dbClient.getSearchRootListArtistItemNum();
            int albumN = dbClient.getSearchRootListAlbumItemNum();
            int trackN = dbClient.getSearchRootListTrackItemNum();

            boolean isBoundary = (position == (artistN + albumN)) || (position == artistN) || (position == 0);
            applied = isBoundary;

            if (applied) {
                String text;
                switch (item.position) {
                    case 7: {
                        String head = " " + activity.getString(R.string.rbms_track_info_artiste_label);
                        String result = activity.getString(R.string.rbms_xxx_result_label);
                        // One result uses the singular text; more use the plural with the count
                        // substituted.
                        if (artistN > 1) {
                            result = activity.getString(R.string.rbms_xxx_results_label)
                                    .replaceAll(activity.getString(R.string.rbm_dynamic_string_xxx), String.valueOf(artistN));
                        }
                        text = head + "(" + result + ")";
                        holder.artworkLoader.setText(text);
                        break;
                    }
                    case 2: {
                        String head = " " + activity.getString(R.string.rbms_track_info_album_label);
                        String result = activity.getString(R.string.rbms_xxx_result_label);
                        if (albumN > 1) {
                            result = activity.getString(R.string.rbms_xxx_results_label)
                                    .replaceAll(activity.getString(R.string.rbm_dynamic_string_xxx), String.valueOf(albumN));
                        }
                        text = head + "(" + result + ")";
                        holder.artworkLoader.setText(text);
                        break;
                    }
                    case 4: {
                        String head = " " + activity.getString(R.string.rbms_track_label);
                        String result = activity.getString(R.string.rbms_xxx_result_label);
                        if (trackN > 1) {
                            result = activity.getString(R.string.rbms_xxx_results_label)
                                    .replaceAll(activity.getString(R.string.rbm_dynamic_string_xxx), String.valueOf(trackN));
                        }
                        text = head + "(" + result + ")";
                        holder.artworkLoader.setText(text);
                        break;
                    }
                    default:
                        applied = false;
                        break;
                }
            }
        } else if (dbClient.isRecentList()) {
            // Recent list: walks the section sizes, so sizes 4, 6 and 2 put headers at rows 0, 4
            // and 10.
            int weeks = dbClient.getRecentListSectionNum();
            int offset = 0;
            for (int w = 0; w < weeks; w++) {
                if (offset == position) {
                    applied = true;
                    break;
                }
                offset += dbClient.getRecentListTrackItemNum(w);
            }
            if (applied) {
                // item.version is a day count; convert it to milliseconds in local time
                long millis = item.version * 24L * 60L * 60L * 1000L;
                // Subtracts the default zone's raw offset, and an hour more when that day is in
                // daylight time. For example, version 2 gives 172800000 ms before these
                // adjustments.
                millis -= TimeZone.getDefault().getRawOffset();
                if (TimeZone.getDefault().inDaylightTime(new Date(millis))) {
                    millis -= 3600000L;
                }
                holder.artworkLoader.setText(" " + DateFormat.getDateFormat(activity).format(new Date(millis)));
            }
        }

        // setBackground needs API 16; older systems use the older setter.
        if (applied) {
            if (SystemUtils.isJellyBeanOrLater()) {
                holder.artworkLoader.setBackground(background);
            } else {
                holder.artworkLoader.setBackgroundDrawable(background);
            }
            holder.artworkLoader.setTextSizeInPX(cacheTask.dividerBounds.layout.scale);
            holder.artworkLoader.setVisibility(View.VISIBLE);
        } else {
            if (SystemUtils.isJellyBeanOrLater()) {
                holder.artworkLoader.setBackground(null);
            } else {
                holder.artworkLoader.setBackgroundDrawable(null);
            }
            // Size 0 and GONE collapse the header on rows that do not start a group.
            holder.artworkLoader.setTextSizeInPX(0.0F);
            holder.artworkLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Registers or removes the database client listener.
     */
    private void setCallbacks(boolean on) {
        // The listener is registered only for local connections with tracks; switching off always
        // clears both callback and listener.
        if (dbClient == null) {
            return;
        }
        if (on) {
            if (dbClient.isLocalConnect() && dbClient.isTrackExist()) {
                dbClient.setOnDBClientListener(new DbClientProgressListener(this));
                dbClient.setCallback(true);
            }
        } else {
            dbClient.setCallback(false);
            dbClient.setOnDBClientListener(null);
        }
    }

    /**
     * Toggles the list's edit mode and swaps the title bar buttons to match.
     */
    final void refreshEditMode() {
        // Without drag support: in track selection it ends the selection, turns edit mode back on
        // and animates back; otherwise it does nothing.
        if (listView == null || !(listView.isDragEnabled() || listView.isMultiDrag()))
        {
            if (dbClient.isPlayListTrackSelectList()) {
                dbClient.resetPlayListTrackSelectList();

                if (listView != null) {
                    listView.setEditMode(true);
                }

                playHideAnimation();
            }
            return;
        }

        // Edit mode toggles only for playlist and bank folders and playlist lists, and the bar is
        // told the new state.
        if (dbClient.isPlayListFolder() || dbClient.isHCBListFolder() || dbClient.isPlayListList()) {
            boolean editMode = !listView.isEditMode();
            listView.setEditMode(editMode);

            if (bottomBar != null) {
                bottomBar.setEdit(listView.isEditMode());
            }

            // For playlist lists every bar child is unlinked from dataModel and relinked: edit and
            // secondary buttons when leaving edit mode, secondary button and wifi view when
            // entering it, plus the bar and remote button in both cases.
            if (dbClient.isPlayListList()) {
                bottomBar.refresh();

                if (bottomBar.editButton != null) {
                    dataModel.removeChild(bottomBar.editButton);
                }

                if (bottomBar.secondaryButton != null) {
                    dataModel.removeChild(bottomBar.secondaryButton);
                }

                if (bottomBar.thirdView != null) {
                    dataModel.removeChild(bottomBar.thirdView);
                }

                if (bottomBar.fourthView != null) {
                    dataModel.removeChild(bottomBar.fourthView);
                }

                if (bottomBar.shadowView != null) {
                    dataModel.removeChild(bottomBar.shadowView);
                }

                if (bottomBar.wifiView != null) {
                    dataModel.removeChild(bottomBar.wifiView);
                }

                if (bottomBar.barView != null) {
                    dataModel.removeChild(bottomBar.barView);
                }

                if (bottomBar.remoteButton != null) {
                    dataModel.removeChild(bottomBar.remoteButton);
                }

                if (!editMode) {
                    if (bottomBar.editButton != null) {
                        dataModel.addChild(bottomBar.editButton);
                    }

                    if (bottomBar.secondaryButton != null) {
                        dataModel.addChild(bottomBar.secondaryButton);
                    }
                } else {
                    if (bottomBar.secondaryButton != null) {
                        dataModel.addChild(bottomBar.secondaryButton);
                    }

                    if (bottomBar.wifiView != null) {
                        dataModel.addChild(bottomBar.wifiView);
                    }
                }

                if (bottomBar.barView != null) {
                    dataModel.addChild(bottomBar.barView);
                }

                if (bottomBar.remoteButton != null) {
                    dataModel.addChild(bottomBar.remoteButton);
                }
            }

            // Any open delete button is closed and the rows rebound.
            selectedItem = null;
            refreshList();
        }
    }

    /**
     * Lays out one list row and fills its views from the item.
     */
    private void bindItemView(int position, CacheItem item, ItemViews holder) {
        // Track row: edit toggle, artwork or spinner, title over a detail line with status icon or
        // analysis bar and label, then an optional drag knob and delete button.
        holder.container.addView(holder.headerRow, LayoutParamsFactory.createFrameParamsFrom(cacheTask.headerBounds.layout));

        bindSelection(position, item, holder);

        if (listView.isEditMode()) {
            holder.checkState.setIconBitmaps(deleteIcons);
            holder.checkState.setVertical(holder.divider.getVisibility() == View.VISIBLE);
            holder.checkState.setVisibility(View.VISIBLE);
        } else {
            holder.checkState.setIconBitmaps(null);
            holder.checkState.setVisibility(View.GONE);
        }

        holder.headerRow.addView(holder.checkState, LayoutParamsFactory.createLinearParamsFromRect(cacheTask.smallIconBounds.layout, 0.0F, Gravity.CENTER));

        if (item.ready) {
            holder.progressBar.setVisibility(View.GONE);
            holder.artIcon.setImageBitmap(null);
            holder.artIcon.setVisibility(View.GONE);
        } else {
            if (item.thumbnail != null) {
                holder.progressBar.setVisibility(View.GONE);
                holder.artIcon.setImageBitmap(item.thumbnail);
                holder.artIcon.setVisibility(View.VISIBLE);
            } else if (item.starred) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.artIcon.setImageBitmap(null);
                holder.artIcon.setVisibility(View.GONE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.artIcon.setImageBitmap(cover);
                holder.artIcon.setVisibility(View.VISIBLE);
            }
        }

        holder.headerRow.addView(holder.progressBar, LayoutParamsFactory.createLinearParamsFromRect(cacheTask.artworkBounds.layout, 0.0F, Gravity.CENTER));
        holder.headerRow.addView(holder.artIcon, LayoutParamsFactory.createLinearParamsFromRect(cacheTask.artworkBounds.layout, 0.0F, Gravity.CENTER));
        holder.headerRow.addView(holder.actionRow, LayoutParamsFactory.createLinearParams(LayoutParamsFactory.FILL, LayoutParamsFactory.FILL, 1.0f));

        // Locked tracks get a green title.
        if (item.locked) {
            holder.leftCell.setTextColor(Color.argb(255, 50, 255, 50));
        } else {
            holder.leftCell.setTextColor(Color.WHITE);
        }

        if (item.title != null) {
            holder.leftCell.setText(" " + item.title);
        } else {
            holder.leftCell.setText("");
        }

        holder.leftCell.setTextSizeInPX(cacheTask.textBounds.layout.scale);
        holder.leftCell.setVisibility(View.VISIBLE);
        holder.actionRow.addView(holder.leftCell, LayoutParamsFactory.createLinearParams(LayoutParamsFactory.FILL, LayoutParamsFactory.FILL, 1.0f));
        holder.actionRow.addView(holder.detailRow, LayoutParamsFactory.createLinearParams(LayoutParamsFactory.FILL, -2, 0.0F));

        // Status priority: a slot found in itemIndices (0..3) shows its frame; else the missing
        // icon; else analysis progress for order 0..100; else selected, outside tag lists; else
        // played; else an invisible placeholder.
        int slotIdx = findIndex(item.slot);

        if (slotIdx >= 0 && slotIdx <= 3) {
            holder.arrowView.setImageBitmap(artworkFrames[slotIdx]);
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.durationBar.setVisibility(View.GONE);
        } else {
            if (item.hidden) {
                holder.arrowView.setImageBitmap(cachedBitmap);
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.durationBar.setImage(null, 0.0F);
                holder.durationBar.setVisibility(View.GONE);
            } else if (item.order >= 0 && item.order <= 100) {
                holder.arrowView.setImageBitmap(null);
                holder.arrowView.setVisibility(View.GONE);
                holder.durationBar.setImage(analyzeIcon, dataSource.getScaleRatio(activity.getResources().getConfiguration().orientation));
                holder.durationBar.setProgress(item.order);
                holder.durationBar.setVisibility(View.VISIBLE);
            } else {
                if (item.selected && !dbClient.isTagList()) {
                    holder.arrowView.setImageBitmap(footerBitmap);
                    holder.arrowView.setVisibility(View.VISIBLE);
                } else if (item.played) {
                    holder.arrowView.setImageBitmap(checkedBitmap);
                    holder.arrowView.setVisibility(View.VISIBLE);
                } else {
                    holder.arrowView.setImageBitmap(null);
                    // INVISIBLE keeps the icon's width so labels line up across rows.
                    holder.arrowView.setVisibility(View.INVISIBLE);
                }

                holder.durationBar.setImage(null, 0.0F);
                holder.durationBar.setVisibility(View.GONE);
            }
        }

        holder.detailRow.addView(holder.arrowView, LayoutParamsFactory.createLinearParamsFrom(cacheTask.counterBounds.layout, 0.0F));
        holder.detailRow.addView(holder.durationBar, LayoutParamsFactory.createLinearParamsFrom(cacheTask.counterBounds.layout, 0.0F));

        if (item.label != null) {
            holder.countLabel.setText(" " + item.label);
        } else {
            holder.countLabel.setText("");
        }

        holder.countLabel.setTextSizeInPX(cacheTask.labelBounds.layout.scale);
        holder.countLabel.setVisibility(View.VISIBLE);
        holder.detailRow.addView(holder.countLabel, LayoutParamsFactory.createLinearParamsFrom(cacheTask.labelBounds.layout, 1.0f));

        if (listView.isEditMode() && !canDelete() && !canShowMenu()) {
            holder.arrowIcon.setImageBitmap(arrowBitmap);
            holder.arrowIcon.setVisibility(View.VISIBLE);
        } else {
            holder.arrowIcon.setImageBitmap(null);
            holder.arrowIcon.setVisibility(View.GONE);
        }

        // The knob keeps the large icon's width and uses its x as right margin.
        ScaledLayoutParams p = cacheTask.largeIconBounds.layout;
        holder.headerRow.addView(holder.arrowIcon, LayoutParamsFactory.createLinearParamsFull(p.width, LayoutParamsFactory.FILL, 0.0f, Gravity.CENTER, 0, 0, p.x, 0));

        if (holder.divider.getVisibility() == View.VISIBLE) {
            ScaledLayoutParams r = cacheTask.headerBounds.layout;
            ScaledLayoutParams b = cacheTask.buttonBounds.layout;

            // right-aligned and vertically centred inside the row
            holder.container.addView(holder.divider, LayoutParamsFactory.createFrameParamsWithMargins(b.width, b.height, r.width - b.width - b.x, (r.height - b.height) / 2, Gravity.RIGHT, 0));
        }

        holder.container.addView(holder.spacer, LayoutParamsFactory.createFrameParamsFrom(cacheTask.headerBounds.layout));

        holder.iconView.setImageBitmap(null);
        holder.iconView.setVisibility(View.GONE);
        holder.badgeView.setImageBitmap(null);
        holder.badgeView.setVisibility(View.GONE);
    }

    /**
     * Runs a search for a non-empty query.
     */
    void applySearch(String query) {
        // Empty or null queries are ignored; otherwise the client searches and the forward
        // animation shows the result.
        if (query != null && query.length() > 0) {
            dbClient.setSearchList(query);
            playShowAnimation();
        }
    }

    final void notifyClear() {
        if (this.listener != null) {
            this.listener.onClear();
        }
    }

    /**
     * Shows the row's action button only for the currently selected item.
     */
    private void bindSelection(int position, CacheItem item, ItemViews holder) {
        // The button appears only when itemId, slot and kind all match; its tag carries the
        // position for TagClickListener.
        if (selectedItem != null) {
            if (selectedItem.itemId == item.itemId
                    && selectedItem.slot == item.slot
                    && selectedItem.position == item.position) {
                holder.divider.setBackgroundImage(activity.getResources().getConfiguration().orientation, cacheTask.buttonBounds.values);
                holder.divider.setTag(position);
                holder.divider.setTextSizeInPX(cacheTask.buttonBounds.layout.scale);
                holder.divider.setVisibility(View.VISIBLE);
                return;
            }
        }

        holder.divider.setVisibility(View.GONE);
    }

    final void notifyPrimary() {
        if (this.listener != null) {
            this.listener.onPlayerReady();
        }
    }

    /**
     * The first show builds the first list with no animation; dirty then keeps later shows from
     * building it again.
     */
    private void initAnimationOnce() {
        if (!dirty) {
            switchList(null, null);
            dirty = true;
        }
    }

    /**
     * The sets share the same component animations; translate values are pixels.
     */
    private void initAnimations() {
        // No movement; with duration 0 it makes the default switch instant.
        TranslateAnimation noMoveUp = new TranslateAnimation(0, 0, 0, 0);

        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);

        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);

        TranslateAnimation moveRight = new TranslateAnimation(100, 0, 0, 0);

        TranslateAnimation moveLeft = new TranslateAnimation(-100, 0, 0, 0);

        TranslateAnimation moveRightOut = new TranslateAnimation(0, 100, 0, 0);

        TranslateAnimation moveLeftOut = new TranslateAnimation(0, -100, 0, 0);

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
        defaultInAnimation.setDuration(0);

        fadeOutSet = new AnimationSet(true);
        fadeOutSet.addAnimation(fadeIn);
        fadeOutSet.addAnimation(moveRight);
        fadeOutSet.setDuration(300);

        slideOutLeftSet = new AnimationSet(true);
        slideOutLeftSet.addAnimation(fadeOut);
        slideOutLeftSet.addAnimation(moveLeftOut);
        slideOutLeftSet.setDuration(300);

        this.fadeOut = new AnimationSet(true);
        this.fadeOut.addAnimation(fadeIn);
        this.fadeOut.addAnimation(moveLeft);
        this.fadeOut.setDuration(300);

        bounce= new AnimationSet(true);
        bounce.addAnimation(fadeOut);
        bounce.addAnimation(moveRightOut);
        bounce.setDuration(300);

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
     * Each bitmap field is recycled through BitmapUtils and takes the helper's return value; the
     * divider drawable is only detached from its callback.
     */
    private void releaseBitmaps() {
        if (background != null) {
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
     * Posts the adapter refresh to the UI thread, so worker threads can call it.
     */
    final void refreshList() {
        if ((activity == null) || (activity.isFinishing())) {
            return;
        }
        activity.runOnUiThread(new NotifyAdapterRunnable(this));
    }

    /**
     * Hides the soft keyboard opened for the search field.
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
     * An earlier copy is dismissed first; if the fragment is still found, no second one is added.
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

    /**
     * The removal progress dialog cannot be cancelled by the user.
     */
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
        theBuilder.setCancelable(false);
        theBuilder.build(null, null).show(activity.getSupportFragmentManager(), "remove_track_progress");
    }

    /**
     * Fresh caches and queues for a new list. The poll timer starts only when none runs, running
     * UpdateTimerTask every 100 ms on a daemon thread.
     */
    final void initTrackState() {
        this.histories = new ItemCache();
        this.pendingIds = new ArrayList<Integer>();
        this.entryCache = new EntryCache();
        this.queuedIds = new ArrayList<Integer>();
        if (pollTimer == null) {
            pollTimer = new Timer(true);
            pollTimer.schedule(new UpdateTimerTask(this), 0, 100);
        }
        // Lets processIndexQueue load without waiting.
        needsRefresh = true;
    }

    /**
     * One-shot RefreshTimerTask after 1000 ms; a second call does nothing while one is armed.
     */
    private void startDelayTimer() {
        if (animTimer == null) {
            animTimer = new Timer(true);
            RefreshTimerTask delayTask = new RefreshTimerTask(this);
            animTimer.schedule(delayTask, 1000);
        }
    }

    /**
     * The letter queue is replaced each time; the timer is created only when none runs.
     */
    private void startNameTimer() {
        nameQueue = new ArrayList<String>();
        if (nameTimer == null) {
            nameTimer = new Timer(true);
            RefreshTimerTask2 namesTask = new RefreshTimerTask2(this);
            nameTimer.schedule(namesTask, 0, 100);
        }
    }

    final void cancelDelayTimer() {
        if (animTimer != null) {
            animTimer.cancel();
            animTimer.purge();
            animTimer = null;
        }
        // Resetting currentIndex to −1 makes the next hover report count as a change.
        currentIndex = -1;
    }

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
     * Starts a WorkerFragment that runs ListRefreshCallback; called after each list switch,
     * rebuild and re-show.
     */
    private void showConfirmDialog() {
        if ((activity == null) || activity.isFinishing()) {
            return;
        }
        WorkerFragment.newInstance(new ListRefreshCallback(this),
                activity.getSupportFragmentManager())
                .execute(activity.getSupportFragmentManager(), null);
    }

    /**
     * A null queue means resetState ran; the id is dropped.
     */
    private void addQueuedId(int songId) {
        if (this.queuedIds == null) {
            return;
        }
        synchronized (this.queuedIds) {
            queuedIds.add(songId);
        }
    }

    /**
     * Same rule as addQueuedId, for row ids.
     */
    private void addPendingId(int songId) {
        if (this.pendingIds == null) {
            return;
        }
        synchronized (this.pendingIds) {
            pendingIds.add(songId);
        }
    }

    /**
     * HID back: ignored when canMove refuses or at root; otherwise steps back and ends the HID
     * session.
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
        handleBack();
        backPressed = true;
        cancelHide();
    }

    /**
     * Ends the HID session: canMove refuses until saveScrollState runs again.
     */
    public void cancelHide() {
        Logger.debug(TAG, "onHidCancel");
        hasSavedScroll = false;
        activeIndex = 0;
        pendingCount = 0;
    }

    /**
     * Turning off touch-mode focus lets requestFocus work outside touch mode; if it still fails,
     * focus is taken through requestFocusFromTouch.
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

        listView.setFocusableInTouchMode(false);
        if (!listView.requestFocus()) {
            listView.setFocusableInTouchMode(true);
            listView.requestFocusFromTouch();
        } else {
            listView.setFocusableInTouchMode(true);
        }
        // Places the saved row pendingCount pixels below the list top.
        listView.setSelectionFromTop(activeIndex, pendingCount);
    }

    public void saveScrollState() {
        Logger.debug(TAG, "onHidStart");
        // Remember the selection and a mid-list offset only once per hide cycle
        if ((listView != null) && isVisible && !hasSavedScroll) {
            activeIndex = listView.getSelectedItemPosition();
            // No selected row: the middle visible row is used, so rows 10..20 give 15.
            if (activeIndex == -1) {
                int first = listView.getFirstVisiblePosition();
                int last = listView.getLastVisiblePosition();
                activeIndex = (first + last) / 2;
            }
            int height = listView.getHeight();
            pendingCount = (height / 2) - 100;
            hasSavedScroll = true;
        }
        // A finger on the screen ends the HID session at once.
        if ((dataModel != null) && (dataModel.hasActivePointers())) {
            cancelHide();
        }
    }
    protected abstract void reloadData();

    /**
     * Marks the list hidden and stops everything switchList stops, plus the keyboard and side
     * index.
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

    /**
     * Under the client's lock the list is re-read and buffered from the first visible row; fields
     * are checked again after the update because another thread may clear them. The refresh is
     * posted to the UI thread.
     */
    public void bufferVisibleItems() {
        DbClientIo client = null;
        if (dbClient != null) {
            client = dbClient;
        }
        if (client == null) {
            return;
        }
        synchronized (client) {
            if ((dbClient == null) || (listView == null) || (adapter == null)) {
                return;
            }
            dbClient.updateCurrentList();
            if ((dbClient == null) || (listView == null) || (adapter == null)) {
                return;
            }

            int position = listView.getFirstVisiblePosition();
            dbClient.bufferingCurrentList(position);
        }
        if ((activity == null) || (activity.isFinishing())) {
            return;
        }
        activity.runOnUiThread(new RefreshAdapterTask(this));
    }

    /**
     * Re-reads the rows for itemIndices when the list holds tracks.
     */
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
     * FinishUpdateTask runs on its own thread.
     */
    public void startLoading() {
        Thread loadThread = new Thread(new FinishUpdateTask(this));
        loadThread.start();
    }

    protected abstract void onLoad();

    /**
     * Clearing pollTimer and the caches makes loadRow, loadImage and processIndexQueue return at
     * their next check; the queues are emptied under their own locks so a concurrent pop sees them
     * empty.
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
     * Shown once per tag; the position and song id go to HistoryRemoveCallback.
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
     * Adapter bind: the row's containers are emptied, since each bind re-adds children and addView
     * fails for a view that already has a parent. Then the section header is set and a layout
     * chosen by kind: 4 track, 2 or album list (not folder) album, 1/8/43 folder-like, colour
     * root, otherwise plain.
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
        
        if (4 == slot.position) {
            bindItemView(position, slot, views);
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
        
        // Background is set last, after the layout method may have shown the delete button.
        setRowBackground(position, slot, view);
    }

    /**
     * Stops at the list limit. The name is made unique among root playlists; the position and the
     * row's slot go to PlaylistSaveReceiver.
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
        name = uniquePlayListName(name);
        builder.setTitle(name);
        builder.setDefaultText(name);
        builder.setMessageId(R.string.rbms_playlist_label);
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
     * TrackTagUpdater runs on its own thread.
     */
    public void startLoadThread(int position, boolean isFinish) {
        Thread loadThread = new Thread(new TrackTagUpdater(
                this, position, isFinish));
        loadThread.start();
    }

    /**
     * Closes a dialog fragment found by tag through onDismiss with its own dialog; other fragments
     * are left alone.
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
     * An open context menu is dismissed first, then a new one is added while none is found.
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

    /**
     * Stores the refresh listener that hideWithCallback uses.
     */
    public void isSelectedRow(RefreshListener aRefresh) {
        callback = aRefresh;
    }

    /**
     * Resets the client to the track-select start or to root, then animates back when swipe is
     * true or switches instantly.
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
     * Clears the local half, the remote half, or both of the bitmap cache.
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
     * Each id is updated under the client lock; the UI refresh is posted only when at least one
     * changed.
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

    /**
     * Stores the ids, lets the subclass reload, and rebinds rows only when modified.
     */
    public void updateSelection(final int[] data, final boolean modified) {
        this.itemIndices = data;
        this.reloadData();
        if (modified) {
            this.refreshList();
        }
    }

    /**
     * Builds one row: a header text and a frame, with every child view created up front and kept
     * in ItemViews as the tag; the bind methods later attach the ones each kind needs.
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
        // The delete button's click reads the position stored in its tag by bindSelection.
        ui.divider.setOnClickListener(new TagClickListener(this));

        ui.spacer = new View(this.activity);

        // −2 is wrap content.
        holder.addView(ui.artworkLoader, LayoutParamsFactory.createLinearParamsSized(
                LayoutParamsFactory.FILL, -2
        ));

        holder.addView(ui.container, LayoutParamsFactory.createLinearParamsSized(
                LayoutParamsFactory.FILL, -2
        ));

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
        // Later shows only restart the refresh work and the client listener; the first show builds
        // the list.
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

    /**
     * The work runs in a WorkerFragment with TrackListCallback for the position.
     */
    public void showAlbumMenu(final int position, final int option) {
        if (this.activity == null || this.activity.isFinishing()) {
            return;
        }
        WorkerFragment.newInstance(
                new TrackListCallback(this, position),
                this.activity.getSupportFragmentManager()
        ).execute(this.activity.getSupportFragmentManager(), null);
    }

    /**
     * On an edge the saved row is only re-applied and touches freed; otherwise the saved row is
     * opened as a HID selection for the player and the session ends.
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
            if (this.activeIndex >= 0 && this.activeIndex < this.listView.getCount()) {
                this.selectItem(this.activeIndex, true, player);
                this.isHiding = true;
                this.cancelHide();
            }
        }
    }

    /**
     * Stores the callback and stops all work, then animates out; without a root view the callback
     * gets the list type at once.
     */
    public void hideWithCallback(final RefreshListener callback) {
        this.isSelectedRow(callback);
        this.onHidden();
        if (this.imageCache != null) {
            this.imageCache.startAnimation(this.hideAnim);
        } else if (this.callback != null) {
            this.callback.onItemSelected(this.columnCount);
        }
    }

    protected abstract void onReset();

    /**
     * Adds the row's slot on a background thread.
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
            this.imageLoader.setButtonDisabled(position, cached);
        }
    }

    public void setMenuOpen(final boolean backPressed) {
        this.backPressed = backPressed;
    }

    /**
     * Forward navigation: the new list enters from the right and the old one leaves to the left.
     */
    public void playShowAnimation() {
        this.switchList(this.fadeOutSet, this.slideOutLeftSet);
    }

    protected void refreshInBackground(final int position) {
        new Thread(new KeyAnalyzeTask(this, position)).start();
    }

    /**
     * Acts only when the visibility differs; any change also rebuilds the side index, since
     * showJumpView removes the old one first.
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
        if (showSearchBar) {
            this.showJumpView();
        }
    }

    /**
     * Back navigation: the new list enters from the left and the old one leaves to the right.
     */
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
        return this.dbClient.getCurrentListTitleID();
    }

    /**
     * Only rows with a slot are reported, through the compact form.
     */
    protected void playTrack(final int position) {
        if (this.adapter == null) {
            return;
        }
        final CacheItem item = this.adapter.getItemRecord(position);
        if (item == null) {
            return;
        }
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
     * The fixed list type given to the constructor.
     */
    public int getListType() {
        return this.columnCount;
    }

    ////////
    /////////CONTEXT///////////
    ////////


    protected void onPlayRequest(final int position) {
        // Only rows with a slot are reported, with the folder state and whether the client is
        // networked.
        if (this.adapter == null) {
            return;
        }

        final CacheItem item = this.adapter.getItemRecord(position);
        if (item == null) {
            return;
        }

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

    /**
     * The mode tests all pass the fixed list type to ListKind.
     */
    public boolean canPlayback() {
        return ListKind.isKind1(this.columnCount);
    }

    protected void notifyEnd(final int index) {
        if (this.listener != null) {
            this.listener.onFinish();
        }
    }

    public boolean canDelete() {
        return ListKind.isKind2(this.columnCount);
    }

    public boolean canMove() {
        // HID navigation needs a visible, idle list, a saved position, no finger down, and not the
        // remove-all mode.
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

    /**
     * Title and message both substitute the row title; only the index goes to
     * AlbumContentCallback.
     */
    protected void showRemoveAlbumDialog(final int position) {
        if (this.activity == null || this.adapter == null) {
            return;
        }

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

    /**
     * Confirms removing every track from the tag list; TagUpdateCallback gets the answer.
     */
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
        return ListKind.isKind0(this.columnCount);
    }

    /**
     * Same flow as the album removal, answered by ArtistContentCallback.
     */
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

    /**
     * Index and the row's slot as history id go to DeleteHistoryCallback.
     */
    protected void showDeleteHistoryDialog(final int position) {
        if (this.activity == null || this.adapter == null) {
            return;
        }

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
        args.putInt("history_id", item.slot);
        builder.setParams(args);

        final DeleteHistoryCallback callback = new DeleteHistoryCallback(this);
        final AlertDialogFragment dialog = builder.show(callback, this.activity.getSupportFragmentManager());
        dialog.show(this.activity.getSupportFragmentManager(), "delete_hisotry");
    }

    public boolean canRemoveTrack() {
        return ListKind.isKind3(this.columnCount);
    }

    /**
     * The whole item is passed as list_item to ListItemCallback.
     */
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
        args.putParcelable("list_item", item);
        builder.setParams(args);

        final ListItemCallback callback = new ListItemCallback(this);
        final AlertDialogFragment dialog = builder.show(callback, this.activity.getSupportFragmentManager());
        dialog.show(this.activity.getSupportFragmentManager(), "context_remove_track");
    }

    public boolean canDeleteHistory() {
        return ListKind.isKind4(this.columnCount);
    }

    /**
     * history_id is the server's current history on local connections, else 0.
     */
    protected void showDeleteTrackFromHistoryDialog(final int position) {
        if (this.activity == null || this.adapter == null) {
            return;
        }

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
        args.putInt("history_id", this.dbClient.isLocalConnect() ? this.serverIo.GetCurrentHistoryID() : 0);
        args.putInt("content_id", item.slot);
        builder.setParams(args);

        final HistoryActionReceiver receiver = new HistoryActionReceiver(this);
        final AlertDialogFragment dialog = builder.show(receiver, this.activity.getSupportFragmentManager());
        dialog.show(this.activity.getSupportFragmentManager(), "delete_track_from_hisotry");
    }

    public boolean canSavePlaylist() {
        return ListKind.isKind5(this.columnCount);
    }

    /**
     * The tag list must allow conversion; the default name is the tag list label made unique among
     * root playlists.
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
        final String uniqueName = this.uniquePlayListName(name);
        builder.setDefaultText(uniqueName);
        builder.setMessageId(R.string.rbms_playlist_label);
        builder.setMaxLength(127);
        builder.setPositiveId(R.string.rbms_ok_button_label);
        builder.setNegativeId(R.string.rbms_cancel_button_label);
        builder.setCancelable(true);

        final PlaylistNameInputReceiver receiver = new PlaylistNameInputReceiver(this);
        final InputDialogFragment dialog = builder.build(receiver, this.activity.getSupportFragmentManager());

        dialog.show(this.activity.getSupportFragmentManager(), "save_taglist_as_playlist");
    }

    public boolean canShowMenu() {
        return ListKind.isKind6(this.columnCount);
    }

    /**
     * The new index is clamped to 0..count − 1: with 20 rows, index 18 and delta +5 give 19.
     */
    public void moveSelection(final int delta) {
        if (!this.canMove() || delta == 0) {
            return;
        }
        SystemUtils.Logger.debug(TAG, "onHidMove: delta:" + delta);
        this.activeIndex += delta;
        if (this.activeIndex > this.listView.getCount() - 1) {
            this.activeIndex = this.listView.getCount() - 1;
        }
        if (this.activeIndex < 0) {
            this.activeIndex = 0;
        }
        this.restoreSelection();
        if (this.imageCache != null) {
            this.imageCache.setInterceptTouchEvent(false);
        }
    }

    /**
     * Listener for player and layout events; notifyListener calls its two layout methods.
     */
    public interface ListEventListener
    {
        public abstract void onIndexSelected(int index);
        public abstract void onPlayerReady();
        public abstract void onPlayerToggled(int flag, boolean visible, boolean invalidate);
        public abstract void onFullLayout(int left, int top, int width, int height, int spacing, boolean visible, boolean searchMode);
        public abstract void onCompactLayout(int left, int top, int width, int height, boolean visible, boolean searchMode);
        public abstract void onClear();
        public abstract void onFinish();
    }

    /**
     * Ignored during a drag or at root; otherwise the client steps back and the back animation
     * plays.
     */
    public void handleBack()
    {
        if ((this.listView != null && this.listView.isDragging()) || this.dbClient.isRootList()) return;
        this.dbClient.setPrevList();
        playHideAnimation();
    }

    /**
     * One-item context menu for a playlist row, answered by PlaylistItemCallback2.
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
        extras.putInt("index", itemIndex);

        showContextMenu(title, menuItems, extras, new PlaylistItemCallback2(this));
    }

    /**
     * Releases views and bitmaps, then empties and drops the bitmap cache.
     */
    public void releaseResources()
    {
        releaseViews();
        if (this.bitmapCache != null)
        {
            this.bitmapCache.clearPrimary();
            this.bitmapCache.clearSecondary();
            this.bitmapCache = null;
        }
    }

    /**
     * Same menu for a track row, answered by TrackItemCallback.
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
     * Closes dialogs by tag; the removal progress dialog is not among them.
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

    /**
     * Reads the drag ends from the adapter: the pressed row's list id, slot, item id, title and
     * position, and the hovered row's list id and position, which becomes 0 unless positive.
     */
    protected void startMoveTask()
    {
        cancelDelayTimer();

        int sourceIndex = this.adapter.pressedListTitleId;
        int destinationIndex = this.adapter.pressedSlot;
        int actionInt = this.adapter.pressedItemId;
        String itemName = this.adapter.pressedTitle;
        int listKind = this.adapter.pressedPosition;
        int actionIndex = this.adapter.hoverListTitleId;
        int parentId = this.adapter.hoverPosition > 0 ? this.adapter.hoverPosition : 0;

        new Thread(new MovePlayListRunnable(
            this, listKind, parentId, destinationIndex, actionIndex, sourceIndex, itemName, actionInt
        )).start();
    }

    /**
     * Bounds first, then bitmaps sized from them, then the layout that uses both.
     */
    public void onOrientationChanged(int orientation)
    {
        this.cacheTask.applyOrientation(orientation);
        initBitmaps(orientation);
        rebuildLayout(orientation);
    }

    /**
     * Updates one row under the client lock and posts its refresh only when the update reports a
     * change.
     */
    protected void refreshItem(int updatedIndex)
    {
        DbClientIo dbClient = this.dbClient;
        if (dbClient != null)
        {
            synchronized (dbClient)
            {
                if (this.dbClient != null && this.listView != null && this.adapter != null)
                {
                    if (!this.dbClient.updateCurrentListItemFromIndex(updatedIndex)) return;
                }
                else return;
            }

            if (this.activity == null || this.activity.isFinishing()) return;

            this.activity.runOnUiThread(new PositionRefreshTask(this, updatedIndex));
        }
    }

    /**
     * Unlike handleBack, there is no drag or root check.
     */
    protected boolean goToPrevList()
    {
        cancelDelayTimer();

        this.dbClient.setPrevList();
        playHideAnimation();
        return true;
    }

    /**
     * Called as the drop target moves. A new hover position re-arms the 1 s timer only when the
     * hovered row is of kind 1, its list id and slot differ from the pressed slot, and it lies
     * inside the list.
     */
    protected void onIndexUpdated()
    {
        int selectedIndex = this.adapter.pressedSlot;
        int flag1 = this.adapter.hoverListTitleId;
        int flag2 = this.adapter.hoverSlot;
        int action = this.adapter.dragState;
        int newIndex = this.adapter.hoverPosition;

        if (this.currentIndex != newIndex)
        {
            cancelDelayTimer();

            this.currentIndex = newIndex;

            if (flag1 != selectedIndex && flag2 != selectedIndex && action == 1
                 && newIndex >= 0 && newIndex < getCurrentItemNum())
            {
                startDelayTimer();
            }
        }
    }

    /**
     * Opens the recent-days picker with the value the application holds; RecentDayListener gets
     * the choice.
     */
    protected void showStockYearDialog(int itemIndex)
    {
        dismissDialog("context_menu_stock_year");

        if (this.activity == null || this.activity.isFinishing()) return;

        if (this.activity.getSupportFragmentManager().findFragmentByTag("context_menu_stock_year") != null) return;

        StockYearDialogFragment fragment = StockYearDialogFragment.newInstance(
            this.app.getBrowseRecentDay(), new RecentDayListener(this), this.activity.getSupportFragmentManager()
        );
        fragment.show(this.activity.getSupportFragmentManager(), "context_menu_stock_year");
    }

    /**
     * Cancels a waiting hover timer and reports the cancel as not handled.
     */
    protected boolean handleCancel()
    {
        cancelDelayTimer();
        return false;
    }

    protected void onPause()
    {
        cancelDelayTimer();
    }

    // Bounds of the list screen parts for each screen size and orientation.
    protected static final class ActionBarHolder extends OrientationLayout
    {
        /**
         * Only screenBounds uses primaryBounds; every other part uses secondaryBounds.
         */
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
            // Landscape, first size: a 1136 × 600 screen split into a 504 list area and a 96 top
            // bar.
            this.screenBounds = this.primaryBounds.build(null, 0, 0, 1136, 600);
            this.listBounds = this.secondaryBounds.build(null, 0, 0, 1136, 504);
            this.topBarBounds = this.secondaryBounds.build(null, 0, 0, 1136, 96);
            this.titleBounds = this.secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            this.subtitleBounds = this.secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            this.iconBounds = this.secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            this.measureBounds1 = this.secondaryBounds.build(null, 0, 0, -2, -2);
            this.measureBounds2 = this.secondaryBounds.build(null, 0, 0, -2, -2);
            this.leftBounds = this.secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            this.centerBounds = this.secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            this.rightBounds = this.secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            // The side index is 80 wide at the right edge: 1136 − 80 = 1056.
            this.sideBounds = this.secondaryBounds.build(null, 1056, 0, 80, LayoutParamsFactory.FILL);
            this.headerBounds = this.secondaryBounds.build(null, 0, 0, 1136, 88);
            this.footerBounds = this.secondaryBounds.build(null, 0, 0, 1136, 112);
            this.dividerBounds = this.secondaryBounds.build(new int[] {R.drawable.list_sectoin_divider_port}, 0, 0, 1136, 46, 25.0f);
            this.buttonBounds = this.secondaryBounds.build(new int[] {R.drawable.selector_general_button_119x58_red}, 10, 0, 119, 66, 20.0f);
            this.smallIconBounds = this.secondaryBounds.build(null, 0, 0, 62, 62);
            this.mediumIconBounds = this.secondaryBounds.build(null, 0, 0, 50, 50);
            this.largeIconBounds = this.secondaryBounds.build(null, 0, 0, 112, 112);
            this.badgeBounds = this.secondaryBounds.build(null, 10, 5, 45, 45);
            this.textBounds = this.secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL, 35.0f);
            this.labelBounds = this.secondaryBounds.build(null, 0, 5, LayoutParamsFactory.FILL, 45, 25.0f);
            this.counterBounds = this.secondaryBounds.build(null, 10, 0, 80, 32);
            this.artworkBounds = this.secondaryBounds.build(null, 0, 0, 88, 88);
        }

        @Override
        protected void layoutPortraitFirst()
        {
            // Portrait, first size: 640 × 1096 split into 1000 and 96.
            this.screenBounds = this.primaryBounds.build(null, 0, 0, 640, 1096);
            this.listBounds = this.secondaryBounds.build(null, 0, 0, 640, 1000);
            this.topBarBounds = this.secondaryBounds.build(null, 0, 0, 640, 96);
            this.titleBounds = this.secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            this.subtitleBounds = this.secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            this.iconBounds = this.secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            this.measureBounds1 = this.secondaryBounds.build(null, 0, 0, -2, -2);
            this.measureBounds2 = this.secondaryBounds.build(null, 0, 0, -2, -2);
            this.leftBounds = this.secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            this.centerBounds = this.secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            this.rightBounds = this.secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            // Side index at 640 − 80 = 560.
            this.sideBounds = this.secondaryBounds.build(null, 560, 0, 80, LayoutParamsFactory.FILL);
            this.headerBounds = this.secondaryBounds.build(null, 0, 0, 640, 88);
            this.footerBounds = this.secondaryBounds.build(null, 0, 0, 640, 112);
            // This portrait divider is 112 high where the other layouts use 46.
            this.dividerBounds = this.secondaryBounds.build(new int[] {R.drawable.list_sectoin_divider_port}, 0, 0, 640, 112, 25.0f);
            this.buttonBounds = this.secondaryBounds.build(new int[] {R.drawable.selector_general_button_119x58_red}, 10, 0, 119, 66, 20.0f);
            this.smallIconBounds = this.secondaryBounds.build(null, 0, 0, 62, 62);
            this.mediumIconBounds = this.secondaryBounds.build(null, 0, 0, 50, 50);
            this.largeIconBounds = this.secondaryBounds.build(null, 0, 0, 112, 112);
            this.badgeBounds = this.secondaryBounds.build(null, 10, 5, 45, 45);
            this.textBounds = this.secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL, 35.0f);
            this.labelBounds = this.secondaryBounds.build(null, 0, 5, LayoutParamsFactory.FILL, 45, 25.0f);
            this.counterBounds = this.secondaryBounds.build(null, 10, 0, 80, 32);
            this.artworkBounds = this.secondaryBounds.build(null, 0, 0, 88, 88);
        }

        @Override
        protected void layoutLandscapeSecond()
        {
            // Landscape, second size: 960 × 600 split into 504 and 96, side index at 960 − 80 =
            // 880.
            this.screenBounds = this.primaryBounds.build(null, 0, 0, 960, 600);
            this.listBounds = this.secondaryBounds.build(null, 0, 0, 960, 504);
            this.topBarBounds = this.secondaryBounds.build(null, 0, 0, 960, 96);
            this.titleBounds = this.secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            this.subtitleBounds = this.secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            this.iconBounds = this.secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            this.measureBounds1 = this.secondaryBounds.build(null, 0, 0, -2, -2);
            this.measureBounds2 = this.secondaryBounds.build(null, 0, 0, -2, -2);
            this.leftBounds = this.secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            this.centerBounds = this.secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            this.rightBounds = this.secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            this.sideBounds = this.secondaryBounds.build(null, 880, 0, 80, LayoutParamsFactory.FILL);
            this.headerBounds = this.secondaryBounds.build(null, 0, 0, 960, 88);
            this.footerBounds = this.secondaryBounds.build(null, 0, 0, 960, 112);
            this.dividerBounds = this.secondaryBounds.build(new int[] {R.drawable.list_sectoin_divider_port}, 0, 0, 960, 46, 25.0f);
            this.buttonBounds = this.secondaryBounds.build(new int[] {R.drawable.selector_general_button_119x58_red}, 10, 0, 119, 66, 20.0f);
            this.smallIconBounds = this.secondaryBounds.build(null, 0, 0, 62, 62);
            this.mediumIconBounds = this.secondaryBounds.build(null, 0, 0, 50, 50);
            this.largeIconBounds = this.secondaryBounds.build(null, 0, 0, 112, 112);
            this.badgeBounds = this.secondaryBounds.build(null, 10, 5, 45, 45);
            this.textBounds = this.secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL, 35.0f);
            this.labelBounds = this.secondaryBounds.build(null, 0, 5, LayoutParamsFactory.FILL, 45, 25.0f);
            this.counterBounds = this.secondaryBounds.build(null, 10, 0, 80, 32);
            this.artworkBounds = this.secondaryBounds.build(null, 0, 0, 88, 88);
        }

        @Override
        protected void layoutPortraitSecond()
        {
            // Portrait, second size: 640 × 920 split into 824 and 96.
            this.screenBounds = this.primaryBounds.build(null, 0, 0, 640, 920);
            this.listBounds = this.secondaryBounds.build(null, 0, 0, 640, 824);
            this.topBarBounds = this.secondaryBounds.build(null, 0, 0, 640, 96);
            this.titleBounds = this.secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            this.subtitleBounds = this.secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            this.iconBounds = this.secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            this.measureBounds1 = this.secondaryBounds.build(null, 0, 0, -2, -2);
            this.measureBounds2 = this.secondaryBounds.build(null, 0, 0, -2, -2);
            this.leftBounds = this.secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            this.centerBounds = this.secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            this.rightBounds = this.secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL);
            this.sideBounds = this.secondaryBounds.build(null, 560, 0, 80, LayoutParamsFactory.FILL);
            this.headerBounds = this.secondaryBounds.build(null, 0, 0, 640, 88);
            this.footerBounds = this.secondaryBounds.build(null, 0, 0, 640, 112);
            this.dividerBounds = this.secondaryBounds.build(new int[] {R.drawable.list_sectoin_divider_port}, 0, 0, 640, 46, 25.0f);
            this.buttonBounds = this.secondaryBounds.build(new int[] {R.drawable.selector_general_button_119x58_red}, 10, 0, 119, 66, 20.0f);
            this.smallIconBounds = this.secondaryBounds.build(null, 0, 0, 62, 62);
            this.mediumIconBounds = this.secondaryBounds.build(null, 0, 0, 50, 50);
            this.largeIconBounds = this.secondaryBounds.build(null, 0, 0, 112, 112);
            this.badgeBounds = this.secondaryBounds.build(null, 10, 5, 45, 45);
            this.textBounds = this.secondaryBounds.build(null, 0, 0, LayoutParamsFactory.FILL, LayoutParamsFactory.FILL, 35.0f);
            this.labelBounds = this.secondaryBounds.build(null, 0, 5, LayoutParamsFactory.FILL, 45, 25.0f);
            this.counterBounds = this.secondaryBounds.build(null, 10, 0, 80, 32);
            this.artworkBounds = this.secondaryBounds.build(null, 0, 0, 88, 88);
        }
    }

    /**
     * Receives row actions; the delete, tag and history paths report a kind code through
     * onItemChecked.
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

    public interface UpdateListener {
    	void onUpdate();
    	void onUpdate(int value);
    }

	/**
	 * リストアイテムビュー
	 */
    protected final class ItemAdapter extends BaseAdapter implements DragListView.DragAdapter {

    	/** 全レスポンス数 */
		private int count = 0;
		/** リスト指定ID */
		private int listTitleId = - 1;
		
    	/** ドラッグ開始位置となるポジション
    	 * Pickされているかどうかの判定に使用
    	 * -1の場合はアイテムが選択されていない
    	 * */
    	private int pressedPosition = -1;
    	/**
    	 * List id when the drag started; setRowBackground compares it with listTitleId to
    	 * highlight only in the same list.
    	 */
    	private int pressedListTitleId = - 1;
    	int pressedItemId = -1;
    	int pressedSlot = -1;
    	private String pressedTitle = "";
    	
    	/**
    	 * Drop target, updated by onItemDropped; the other hover fields are read by startMoveTask
    	 * and onIndexUpdated.
    	 */
    	int hoverPosition = -1;
    	int hoverListTitleId = - 1;
    	int hoverItemId = -1;
    	int hoverSlot = -1;
    	private String hoverTitle = "";
    	/** Kind of the hovered row; 1 is a folder. */
    	int dragState = -1;

		public ItemAdapter() {
			listTitleId = getListTitleId();
		}
		
		/**
		 * Clears both drag ends and titles, then refreshes.
		 */
		@Override
		public void reset() {
            // ポジション初期化
            pressedPosition = -1;
            pressedListTitleId = -1;
            pressedItemId = -1;
            pressedSlot = -1;
            hoverPosition = -1;
            hoverListTitleId = -1;
            hoverItemId = -1;
            hoverSlot = -1;
            dragState = -1;

    		pressedTitle = "";
    		hoverTitle = "";
            notifyDataSetChanged();
		}
		
		/**
		 * Only the pressed state is carried over from another adapter, so a drag continues into a
		 * new list while the target starts fresh.
		 */
		@Override
		public void copyStateFrom(DragListView.DragAdapter source) {
			reset();
			if (source instanceof ItemAdapter) {
				ItemAdapter other = (ItemAdapter) source;
				pressedPosition = other.pressedPosition;
	            pressedListTitleId = other.pressedListTitleId;
	            pressedItemId = other.pressedItemId;
	            pressedSlot = other.pressedSlot;

				pressedTitle = other.pressedTitle;
			}
		}
        
        /**
         * ドラッグ元ポジション変更通知
		 * @param position ポジション
         */
		@Override
		public void onItemPicked(int position) {
			// Repeated reports of the same position are ignored; a position outside 0..count − 1
			// keeps the old ids but is still recorded.
			if (pressedPosition != position) {
				pressedListTitleId = getListTitleId();
				if (position >= 0 && position < getCount()) {
					CacheItem record = getItemRecord(position);
					if (record != null) {
                        pressedItemId = record.itemId;
						pressedSlot = record.slot;
						pressedTitle = record.title;
					}
				}
				pressedPosition = position;
			}
		}
        
        /**
         * ドラッグ先ポジション変更通知
         */
		@Override
		public void onItemDropped(int position) {
			// Same rules as onItemPicked, and the rows redraw so the highlight moves.
			if (hoverPosition != position) {
				hoverListTitleId = getListTitleId();
				if (position >= 0 && position < getCount()) {
					CacheItem record = getItemRecord(position);
					if (record != null) {
                        hoverItemId = record.itemId;
						hoverSlot = record.slot;
						hoverTitle = record.title;
						dragState = record.position;
					}
				}
				hoverPosition = position;
				notifyDataSetChanged();
			}
		}

		/**
		 * レコードを取得する
		 * @param position 取得対象のポジション
		 * @return CacheItem
		 */
	    public CacheItem getItemRecord(int position) {
	        // Resolves through the item cache or database, so it never returns null.
	        return resolveItem(position);
	    }

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(final int position) {
			return getItemRecord(position);
		}

		@Override
		public long getItemId(final int position) {
	        // Never −1 in practice, since resolveItem always returns an item.
	        CacheItem item = resolveItem(position);
			return item != null ? item.itemId : -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
	        // Rows are created once and rebound; a failed creation returns an empty view, and null
	        // only when no context exists at all.
	        View view = convertView;
			if (view == null) {
				view = createItemView(position);
			}
			if (view == null) {
				// アイテムレイアウト作成失敗
				if (activity != null) {
					return new View(activity);
				}
				// アクティビティからの場合は親からのことも考慮する
				if (parent != null && parent.getContext() != null) {
					return new View(parent.getContext());
				}
				return view;
			}
	        bindItemView(position, view);
			return view;
		}

		/**
		 * キャッシュの状態を反映する
		 */
		@Override
		public void notifyDataSetChanged() {
			// getCount() returns this cached value, so the item count only changes when this
			// method runs, not when the cache changes underneath. It is read before the observers
			// are told, so they see the new count.
			count = getCurrentItemNum();
			super.notifyDataSetChanged();
		}
	}

	/**
     * リストビュー
     */
    @SuppressLint("ClickableViewAccessibility")
	protected final class ListModel extends GestureView {
    	/** 本来のTouchを追奪するかもしれないView */
    	private View touchedView = null;

    	/** コンストラクタ */
        public ListModel(Context context) {
        	// Touches are routed to row children in onTouchEvent.
        	super(context);
        }
        
        /** タッチ中のViewにキャンセルを通知する */
        public void autoScroll(int position) {
			if (touchedView != null) {
				// A synthetic cancel at (−1, −1) ends the child's touch handling.
				MotionEvent event = MotionEvent.obtain(0, 0,
						MotionEvent.ACTION_CANCEL, -1, -1, 0);
				touchedView.onTouchEvent(event);
				touchedView = null;
				event.recycle();
			}
		}

        @Override
        public void clearDragState() {
        	super.clearDragState();
        	touchedView = null;
        }

        /** リストをレイアウトする */
        @Override
		protected void layoutChildren() {
			// An IllegalStateException from layout is logged instead of thrown.
			try {
        		super.layoutChildren();
        	} catch(IllegalStateException e) {
        		Logger.errorWithStack(TAG, e);
        	}
        }

        /** Every touch goes to onTouchEvent, which hands it to the row's check icon or button itself. */
        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return true;
        }
        
        /** タッチイベントを処理する */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
        	// Any touch on the list ends the HID session.
        	cancelHide();
        	final int action = event.getAction();
            final int eventX = (int)event.getX();
            final int eventY = (int)event.getY();
            final int[] viewPos = { 0, 0 };
            getLocationOnScreen(viewPos);
            // Once a child took the down event, later events go to it in its own coordinates;
            // capture holds only while it accepts move events, and anything else ends it and
            // returns false.
            if(touchedView != null) {
				// タッチ中View座標補正
				final int[] targetPos = { 0, 0 };
				touchedView.getLocationOnScreen(targetPos);
				event.setLocation(eventX + viewPos[0] - targetPos[0],
						eventY + viewPos[1] - targetPos[1]);
				if (touchedView.onTouchEvent(event)
						&& action == MotionEvent.ACTION_MOVE) {
					return true;
				}
				touchedView = null;
				return false;
            }
            // Only down events are routed to row children; the rest go to the list.
            if (action != MotionEvent.ACTION_DOWN) {
            	return super.onTouchEvent(event);
            }
            final int position = pointToPosition(eventX, eventY);
            final View view = getViewForPosition(position);
            if (view == null) {
            	return super.onTouchEvent(event);
            }
            ItemViews views = (ItemViews)view.getTag();
            if (views == null) {
            	return super.onTouchEvent(event);
            }
			final int[] targetPos = { 0, 0 };
			// A touch on the section header returns false, so neither the list nor a child handles
			// it.
			View target1 = views.artworkLoader;
			if (target1 != null) {
				target1.getLocationOnScreen(targetPos);
				if (isTouchInside(viewPos, targetPos, eventX,
						eventY, target1)) {
					return false;
				}
			}
			// Delete button first: if it accepts the down event, it captures the gesture.
			AutoResizeButton target23 = views.divider;
			if (target23 != null) {
				target23.getLocationOnScreen(targetPos);
				if (isTouchInside(viewPos, targetPos, eventX,
						eventY, target23)) {
					event.setLocation(eventX + viewPos[0] - targetPos[0],
							eventY + viewPos[1] - targetPos[1]);
					if(target23.onTouchEvent(event)) {
						touchedView = target23;
						return true;
					}
					return false;
				}
			}
			// Check toggle: if it accepts, selectItem updates the row's delete button and the
			// toggle captures the gesture.
			ToggleIconView target2 = views.checkState;
			if (target2 != null) {
				target2.getLocationOnScreen(targetPos);
				if (isTouchInside(viewPos, targetPos, eventX,
						eventY, target2)) {
					event.setLocation(eventX + viewPos[0] - targetPos[0],
							eventY + viewPos[1] - targetPos[1]);
					if (target2.onTouchEvent(event)) {
						selectItem(position);
						touchedView = target2;
						return true;
					}
					return false;
				}
			}
			// The knob starts a drag only when drag is enabled and neither delete nor menu mode is
			// active; the selection is cleared and pressed and hovered both start at this row.
			View dragTarget = views.arrowIcon;
			if (dragTarget != null) {
				dragTarget.getLocationOnScreen(targetPos);
				if (isTouchInside(viewPos, targetPos, eventX, eventY, dragTarget)
						&& listView.isDragEnabled() && !canDelete() && !canShowMenu()) {
					selectedItem = null;
					adapter.onItemPicked(position);
					adapter.onItemDropped(position);
					DragListView.DragListener dragNotifier = dragListener;
					if (dragNotifier != null) {
						dragNotifier.onDragStarted();
					}
					startDrag(event, position);
				}
			}
            // Touches outside the row children reach the list's own handling.
            return super.onTouchEvent(event);
        }
    }
}
