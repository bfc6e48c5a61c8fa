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
import jp.selvedex.prosv.android.rbm.touch.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.touch.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.touch.MultiTouchFrame;
import jp.selvedex.prosv.android.rbm.touch.SearchBar;
import jp.selvedex.prosv.android.rbm.menubar2.MenuBar;
import jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView;

/**
 * リスト表示の基底クラス.
 */
public abstract class BaseListFragment {
    /** ログタグ.  */
    static final String TAG = "Ga";

    /**
     * アイテム操作のリスナ
     */
    public interface ItemActionListener {
        void onItemClick(int index);

        void onItemClick(int index, int value);

        void onItemClick(int index, int value, boolean checked);

        void onItemClick(int index, boolean checked);

        void onItemClick(int index, boolean checked, boolean selected);

        void onSearchResult(String text);

        void onCheckBoxClick(int index);
    }

    /**
     * リフレッシュのリスナ
     */
    public interface RefreshListener{
        void onRefresh();
        /**
         * @param index インデックス
         */
        void onItemSelected(int index);
    }

    /**
     * リストイベントのリスナ
     */
    public interface ListEventListener {
        void onUpdate();

        void onUpdate(int index);

        void onItemEvent(int index, int id, int kind, int position, int count, boolean checked, boolean selected);

        void onItemEvent(int index, int id, int kind, int position, boolean checked, boolean selected);

        void onItemEvent(int index, boolean checked, boolean selected);

        void onOpen();

        void onClose();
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
    ItemActionListener cb = null;

    /** データソース. */
    protected LayoutConfig dataSource = null;
    /**
     * Supplies the style and layout that initBitmaps reads. It must be set before that runs.
     */
    private ActionBarHolder cacheTask = null;

    /** ホストアクティビティ.*/
    protected FragmentActivity activity = null;

    /** アプリケーション.*/
    protected RbmApplication app = null;


    MultiTouchFrame imageCache = null;

    /** ヘッダーレイアウト. */
    private LinearLayout headerLayout = null;
    /** コンテンツフレーム.*/
    private FrameLayout contentFrame = null;
    protected MenuBar imageLoader = null;
    /** ビュースイッチャー.*/
    private ViewSwitcher viewSwitcher = null;
    /** タッチドラッグビュー.*/
    private MultiTouchView dataModel = null;
    /** リストコンテナレイアウト. */
    private LinearLayout listContainer = null;
    /** フッター. */
    protected BaseTitleBarView bottomBar = null;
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
    private boolean dirty = false;

    /** 表示中フラグ.*/
    private boolean isVisible = false;

    /** リフレッシュフラグ.*/
    boolean needsRefresh = true;

    /** 選択アイテム. */
    CacheItem selectedItem = null;
    /** アイテム参照用のインデックス. */
    protected int[] itemIndices = null;
    /** 可視範囲の最大件数. */
    final protected int columnCount;
    /** 履歴アイテムのID配列. */
    private List<Integer> historyIds = null;
    /** 現在選択位置. */
    int currentIndex = -1;
    /** アニメーション用タイマー. */
    private Timer animTimer = null;
    /** アニメーション時のテキスト用リスト. */
    private List<String> nameQueue = null;
    private Timer nameTimer = null;
    /** ビット画像キャッシュ. */
    BitmapCache bitmapCache = null;

    /** アニメーション用. */
    private AnimationSet defaultInAnimation = null;
    private AnimationSet fadeOutSet = null;
    private AnimationSet slideSet = null;
    private AnimationSet fadeOut = null;
    private AnimationSet bounce = null;
    private AnimationSet fadeAnimation = null;
    private AnimationSet hideAnim = null;

    private Drawable background = null;
    private Bitmap cover = null;
    protected Bitmap[] artworkFrames = null;
    private Bitmap cachedBitmap = null;
    private Bitmap analyzeIcon = null;
    private Bitmap footerBitmap = null;
    private Bitmap checkedBitmap = null;
    /** 削除アイコン. */
    private Bitmap[] deleteIcons = null;
    /** アイテムバッジ. */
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
     * アイテムビュー定義.
     */
    static protected final class ItemViews {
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
        public ImageView arrowView = null;
        /** タイムプログレス. */
        public ProgressImageView durationBar = null;
        /** 配置用矢印.  */
        public ImageView arrowIcon = null;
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
        // activity must be set first, because the application is taken from it.
        this.activity = activity;
        this.app = ((RbmApplication)this.activity.getApplication());
        this.dataSource = dataSource;
        this.serverIo = serverIo;
        this.dbClient = clientIo;
        // Fixed for the lifetime of the list.
        this.columnCount = visibleRowCount;
        this.bitmapCache = new BitmapCache(true);

        // Animations, load and views are set up in this order before the first orientation pass.
        // That pass lays out the list for the current screen orientation.
        initAnimations();
        onLoad();
        initViews();

        Configuration config = this.activity.getResources().getConfiguration();
        onOrientationChanged(config.orientation);
    }

    /**
     * ビットマップの初期化.
     * @param scaleRatio スケール算出用の値
     */
    private void initBitmaps(int scaleRatio) {
        // cacheTask must already be set, because its style and layout drive the sizes here. Only
        // the first background ID is used.
        Bitmap src = BitmapUtils.decodeResourceScaled(
                this.activity.getResources(),
                this.cacheTask.style.backgroundIds[0],
                this.dataSource.getScaleRatio(scaleRatio));
        this.background = new BitmapDrawable(this.activity.getResources(), src);

        // The placeholder cover goes through the same resizeBitmap path as loaded artwork, so both
        // come out the same size.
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
        // The second delete icon is the first one rotated by 90 degrees.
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

        // Eight frames come from consecutive resource IDs that start at the base value below. The
        // order of those resources sets the frame order.
        this.badgeFrames = new Bitmap[8];
        // The frame scale follows the item height. For example, a height of 72 gives 72 / 2 / 18 =
        // 2.0.
        float bitmapScale = this.cacheTask.layout.item.height / 2.0f / 18;
        for (int i = 0; i < this.badgeFrames.length; i++) {
            // 連番リソースのフレーム画像
            this.badgeFrames[i] = BitmapUtils.decodeResourceScaled(
                this.activity.getResources(),
                2131034112 + i,
                bitmapScale);
        }

        // Runs only after every bitmap above has been loaded.
        this.onItemSelected(scaleRatio);
    }

    /**
     * 画像ローダー.
     * @param index 画像ID
     * @return インデックス
     */
    private int loadImage(int index) {
        // Loads one artwork image by image ID. It returns the ID when the entry cache accepts the
        // result, and -1 otherwise. pollTimer and entryCache are checked again after every pause
        // and every DB call, so clearing either one stops the load at its next step.
        int cnt = -1;
        if (this.pollTimer != null && this.entryCache != null) {
            Thread.yield();

            try {
                // An interrupt only cuts the pause short; the load still goes on.
                Thread.sleep(10);
            } catch (InterruptedException e1) {
            }
            if (this.pollTimer != null) {
                if (this.entryCache != null) {
                    byte[][] arrayOfByte = new byte[1][];
                    arrayOfByte[0] = null;
                    if (this.pollTimer != null && this.entryCache != null) {
                        // The image bytes arrive through the single-element array, which works as
                        // an out-parameter. cnt holds the call's return value, and only a positive
                        // value counts as data.
                        cnt = this.dbClient.getImageDataFromImageID(index, arrayOfByte);
                        if (this.pollTimer != null && this.entryCache != null) {
                            Thread.yield();
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e0) {
                            }
                            if (this.pollTimer != null && this.entryCache != null) {
                                Bitmap bitmap = null;
                                // A failed or empty read leaves bitmap null. That null is still
                                // cached below, so the ID is recorded as having no image.
                                if ((cnt > 0) && (arrayOfByte[0] != null)) {
                                    bitmap = BitmapFactory.decodeByteArray(arrayOfByte[0], 0, arrayOfByte[0].length);
                                    bitmap = this.resizeBitmap(bitmap);
                                }
                                // A local connection stores into the primary slot and any other
                                // into the secondary. resolveItem reads from the same slot, so the
                                // two must stay in step.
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
	                                // The second argument tells the cache whether an image was
	                                // found. Only an accepted update makes the caller see the ID.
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
        // Refreshes the label and count of one cached row. It returns the position only when the
        // cache was actually updated. It returns -1 when nothing changed, the row is missing, or
        // pollTimer or histories was cleared along the way.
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

                            // For rows with position 4, a cached non-empty label with a positive
                            // count is reused. Otherwise both are read from the DB using slot and
                            // ready.
                            if (itemPosition == 4) {
                                String[] strings = new String[]{null};
                                int[] nums = new int[]{0};
                                if (this.pollTimer != null) {
                                    if (this.histories != null) {
                                        if (cacheItem.label != null && cacheItem.label.length() > 0 && cacheItem.count > 0) {
                                            strings[0] = cacheItem.label;
                                            nums[0] = cacheItem.count;
                                        } else {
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
                                        // The cue count from the DB drives the played flag. For
                                        // example, a cached label "A" with count 5, played false
                                        // and a cue count of 3 differs only in played. It is
                                        // updated to ("A", 5, 3).
                                        int nextCount = this.dbClient.getTrackCueNumFromContentID(inQueue, dbReady, true);
                                        if (this.pollTimer != null) {
                                            if (this.histories != null) {
                                                Thread.yield();
                                                try {
                                                    Thread.sleep(10);
                                                } catch (InterruptedException e2) {
                                                }
                                                if (this.pollTimer != null && this.histories != null) {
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
                                    // count carries the current played flag forward as 0 or 1,
                                    // because this branch does not read cues.
                                    int count = 0;
                                    if (cacheItem.played) {
                                        count++;
                                    }
                                    if (this.pollTimer != null && this.histories != null) {
                                        // A row that already has a non-empty label and a positive
                                        // count is left as it is and reports -1.
                                        if (
                                            cacheItem.label == null
                                                || cacheItem.label.length() <= 0
                                                || cacheItem.count <= 0
                                                ) {
                                            // The album's text comes from its first track in the
                                            // current list.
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
                                                            // For position 2 rows, the count is replaced by the
                                                            // album's image ID looked up from slot. resolveItem
                                                            // then uses that count as an image ID.
                                                            if (cacheItem.position == 2) {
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
                                    // The label is written only when label or count differs from
                                    // the cache.
                                    if (this.pollTimer != null) {
                                        if (this.histories != null) {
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
        // Returns the row data for a list position. On a cache miss it builds the row from the DB
        // and stores it. After that it links the row to its artwork entry. Every call ends by
        // pruning both caches around position.
        CacheItem cacheItem = null;
        if (this.histories != null) {
            cacheItem = this.histories.getItem(position);
        }
        if (cacheItem == null) {
            // Each single-element array below is an out-parameter filled by the DB call. versions
            // and order stay -1 unless the call sets them.
            String[] titles;
            cacheItem = new CacheItem(position);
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
                cacheItem.position = numbers[0];
                cacheItem.title = titles[0];
                cacheItem.ready = this.dbClient.isFolderList();
                // Only rows with a positive slot and position 4 take the extended track fields.
                // These rows are always queued as pending IDs.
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
                    this.addPendingId(cacheItem.index);
                } else {
                    // Album-style rows are queued as pending only while not ready. Every new row
                    // goes into the item cache either way.
                    if (cacheItem.slot > 0 && (cacheItem.position == 2 || this.dbClient.isAlbumList())) {
                        if (!cacheItem.ready) {
                            if (this.histories != null) {
                                this.histories.putItem(cacheItem);
                            }
                            this.addPendingId(cacheItem.index);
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
                // Rows without a positive slot, or that are not album-style, are cached without
                // being queued.
                if (cacheItem.slot <= 0 || !(cacheItem.position == 2 || this.dbClient.isAlbumList())) {
                    if (this.histories != null) {
                        this.histories.putItem(cacheItem);
                    }
                } else {
                    if (!cacheItem.ready) {
                        if (this.histories != null) {
                            this.histories.putItem(cacheItem);
                        }
                        this.addPendingId(cacheItem.index);
                    } else {
                        if (this.histories != null) {
                            this.histories.putItem(cacheItem);
                        }
                    }
                }
            }
        }

        // Artwork applies to track rows with a positive slot, position 2 rows, or any row in an
        // album list. In all cases the row must be not ready and have a positive count, which
        // serves as the image ID.
        if (((cacheItem.slot > 0 && cacheItem.position == 4)
                || cacheItem.position == 2 || this.dbClient.isAlbumList())
                && (!cacheItem.ready && cacheItem.count > 0)) {
            boolean z = true;
            CacheEntry entry = null;
            if (this.entryCache != null) {
                entry = this.entryCache.getEntry(cacheItem.count);
            }
            if (entry == null) {
                // On an entry-cache miss, the bitmap cache is checked in the slot matching the
                // connection type, as loadImage writes it.
                if (this.dbClient.isLocalConnect()) {
                    if (this.bitmapCache != null
                            && this.bitmapCache.containsPrimary(cacheItem.count)) {
                        entry = new CacheEntry(cacheItem.count, position);
                        entry.bitmap = this.bitmapCache.getPrimary(cacheItem.count);
                        // A stored null means the image is known to be missing. The entry is
                        // marked not visible so that no reload is queued.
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
                if (entry == null) {
                    entry = new CacheEntry(cacheItem.count, position);
                }

                // starred mirrors the entry's visible flag.
                if (!entry.visible) {
                    z = false;
                }
                cacheItem.starred = z;
                cacheItem.thumbnail = entry.bitmap;
                if (this.entryCache != null) {
                    this.entryCache.putEntry(entry);
                }
                // Only a visible entry that has no bitmap yet is queued for loading. Known-missing
                // images are never queued.
                if (entry.bitmap == null && entry.visible) {
                    this.addQueuedId(cacheItem.count);
                }
            } else {
                if (!entry.visible) {
                    z = false;
                }
                cacheItem.starred = z;
                cacheItem.thumbnail = entry.bitmap;
                if (this.entryCache != null) {
                    // An existing entry gains this position, so one image can serve several rows.
                    this.entryCache.addPosition(cacheItem.count, position);
                }
            }
        }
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
        // Returns the first slot in itemIndices that holds index, or -1. Arrays shorter than 4
        // always give -1. When any of the four can-checks passes and slots 0 and 1 both hold
        // index, slot 2 is returned instead. For example, with {7,7,3,9}, index 7 and canShowMenu
        // true, the result is 2. With none of the checks passing, it is 0.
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
        // A playlist with 1000 or more tracks counts as full.
        boolean isFull = DbServerIo.DevGetSongPlaylistCount(playlistId)
                >= 1000;
        // The tag check keeps a second limit dialog from opening while one is already shown. With
        // no activity, the result is still returned, but no dialog appears.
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
        // Linear scan. A null array holds nothing.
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
        // Only position 4 rows that are not already selected are added.
        CacheItem item = this.adapter.getItemRecord(index);
        if (item != null && item.position == 4
                && !this.isSelectedRow(item)) {
            int trackContentId = this.dbClient.getLastPlayListTitleID();
            // Nothing is recorded or started once the target playlist is full.
            if (checkTrackLimit(trackContentId)) {
                return;
            }
            // historyIds must already exist here. The slot is recorded before the worker thread
            // starts.
            this.historyIds.add(Integer.valueOf(item.slot));
            new Thread(new AddPlaylistTrackRunnable(this, index)).start();
        }
    }
}
