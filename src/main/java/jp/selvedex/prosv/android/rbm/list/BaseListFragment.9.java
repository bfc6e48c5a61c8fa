package jp.selvedex.prosv.android.rbm.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;
import app.dialog.DragListView;
import app.system.Logger;
import java.util.List;
import java.util.Timer;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.cache.BitmapCache;
import jp.selvedex.prosv.android.rbm.cache.CacheItem;
import jp.selvedex.prosv.android.rbm.widgets.ProgressImageView;
import jp.selvedex.prosv.android.rbm.widgets.ToggleIconView;
import jp.selvedex.prosv.android.rbm.touch.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.touch.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.touch.GestureView;
import jp.selvedex.prosv.android.rbm.touch.MultiTouchFrame;
import jp.selvedex.prosv.android.rbm.menubar2.MenuBar;
import jp.selvedex.prosv.android.rbm.titlebar.BaseTitleBarView;

public abstract class BaseListFragment {
	// UI関連変数
	private FrameLayout contentFrame = null;
	private ViewSwitcher viewSwitcher = null;
	private LinearLayout listContainer = null;
    /** リスト */
    protected ListModel listView = null;
    /** アダプタ */
    protected ItemAdapter adapter = null;
    /** 選択されたアイテム */
    CacheItem selectedItem = null;
    /** ロングタップタイマ */
    private Timer animTimer = null;
    private List<Integer> positionList = null;
    private List<Integer> idList = null;
    BitmapCache bitmapCache = null;
    protected android.support.v4.app.l activity = null;
    MultiTouchFrame touchFrame = null;
    protected MenuBar menuBar = null;
    protected BaseTitleBarView titleBar = null;
    // プレイヤー関連変数
    /** このクラスのタグ名 */
    static final String TAG;
    /** プレイヤーイベント通知系リスナ */
    public interface ListEventListener {
    	void onPlayerReady();
        void onPlayerToggled(int position, boolean isChecked, boolean hidemenu);
        void onIndexSelected(int position);
        void onCompactLayout(int rectLeft, int rectTop, int rectRight, int rectBottom,
                boolean animUp, boolean animSkip);
        void onFullLayout(int trackId, int rectLeft, int rectTop, int rectRight, int rectBottom,
                boolean animDown, boolean animSkip);
        void onFinish();
		void onClear();
    }
    protected ListEventListener listener = null;
    // プレイヤー設定用構造体
    protected LayoutConfig dataSource = null;

    public interface UpdateListener {
    	void onUpdate();
    	void onUpdate(int value);
    }

    //リスト表示系内部クラス
    /** トラックリスト表示系リスナ */
    public interface ItemActionListener {
    	void onIndexChanged(final int index);
    	void onItemRemoved(final int index);
    	void onItemToggled(final int index, final boolean animate);
    	void onItemChecked(final int index, final boolean checked, boolean animate);
    	void onItemChanged(final int from, final int to);
    	void onItemChangedWithFlag(final int from, final int to, final boolean flag);
    	void onTitleChanged(final String title);
    }
    ItemActionListener itemListener = null;

    /**
     * Fixed at construction.
     */
    protected final int columnCount;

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
    	private int pressedListTitleId = - 1;
    	int pressedItemId = -1;
    	private int pressedSlot = -1;
    	private String pressedTitle = "";
    	
    	int hoverPosition = -1;
    	int hoverListTitleId = - 1;
    	int hoverItemId = -1;
    	int hoverSlot = -1;
    	private String hoverTitle = "";

		public ItemAdapter() {
			listTitleId = getListTitleId();
		}
		
		/**
		 * Every -1 means nothing is pressed or hovered. The titles are cleared to empty strings.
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

    		pressedTitle = "";
    		hoverTitle = "";
            notifyDataSetChanged();
		}
		
		/**
		 * reset() runs first, so a source that is not an ItemAdapter leaves this adapter fully
		 * reset. Only pressed state is copied; hover state stays cleared.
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
			// A repeat of the current position is ignored. For an out-of-range position or a null
			// record, the previous item id, slot and title are kept. Unlike onItemDropped, this
			// does not notify.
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
			// The same rules as onItemPicked apply to the hover target, but a change here
			// refreshes the list.
			if (hoverPosition != position) {
				hoverListTitleId = getListTitleId();
				if (position >= 0 && position < getCount()) {
					CacheItem record = getItemRecord(position);
					if (record != null) {
                        hoverItemId = record.itemId;
						hoverSlot = record.slot;
						hoverTitle = record.title;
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

		/**
		 * Returns -1 when no record exists for the position.
		 */
		@Override
		public long getItemId(final int position) {
	        CacheItem item = resolveItem(position);
			return item != null ? item.itemId : -1;
		}

		/**
		 * If no item view can be created, a blank unbound View is returned. It uses the activity,
		 * or else the parent's context, and is null only when neither exists.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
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
			super.notifyDataSetChanged();
			// getCount() returns this cached value, so the item count only changes when this
			// method runs, not when the cache changes underneath.
			count = getCurrentItemNum();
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
        	super(context);
        }
        
        /** タッチ中のViewにキャンセルを通知する */
        public void autoScroll(int position) {
			// Sends ACTION_CANCEL to the captured child so it drops its pressed state. Capture is
			// cleared so later events reach the list itself.
			if (touchedView != null) {
				MotionEvent event = MotionEvent.obtain(0, 0,
						MotionEvent.ACTION_CANCEL, -1, -1, 0);
				touchedView.onTouchEvent(event);
				touchedView = null;
				// The event came from obtain(), so it is recycled after the child has used it.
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
			// An IllegalStateException from the base layout is logged and swallowed rather than
			// thrown.
			try {
        		super.layoutChildren();
        	} catch(IllegalStateException e) {
        		Logger.errorWithStack(TAG, e);
        	}
        }
        
        /** タッチイベントを処理する */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
        	// Runs for every touch event, including ones a captured child consumes.
        	cancelHide();
        	final int action = event.getAction();
            final int eventX = (int)event.getX();
            final int eventY = (int)event.getY();
            final int[] viewPos = { 0, 0 };
            getLocationOnScreen(viewPos);
            // A child captured on an earlier ACTION_DOWN receives the rest of the gesture
            // directly.
            if(touchedView != null) {
				// タッチ中View座標補正
				final int[] targetPos = { 0, 0 };
				touchedView.getLocationOnScreen(targetPos);
				// Shifts the event from list coordinates to the captured child's own. With the
				// list at screen x 100, the child at x 160 and a touch at x 80, the child sees x
				// 20.
				event.setLocation(eventX + viewPos[0] - targetPos[0],
						eventY + viewPos[1] - targetPos[1]);
				// Capture lasts only while the child keeps consuming ACTION_MOVE. Any other
				// action, or a refused move, releases it and the list does not handle that event.
				if (touchedView.onTouchEvent(event)
						&& action == MotionEvent.ACTION_MOVE) {
					return true;
				}
				touchedView = null;
				return false;
            }
            if (action != MotionEvent.ACTION_DOWN) {
            	return super.onTouchEvent(event);
            }
            final int position = pointToPosition(eventX, eventY);
            final View view = getViewAtPosition(position);
            if (view == null) {
            	return super.onTouchEvent(event);
            }
            ItemViews views = (ItemViews)view.getTag();
            if (views == null) {
            	return super.onTouchEvent(event);
            }
			final int[] targetPos = { 0, 0 };
			// Hit tests run in this order: title, move button, toggle, drag handle. The first
			// matching child decides the result.
			View target1 = views.titleView;
			if (target1 != null) {
				target1.getLocationOnScreen(targetPos);
				if (isTouchInside(viewPos, targetPos, eventX,
						eventY, target1)) {
					// A touch on the title is refused here and not passed to the list's own
					// handling.
					return false;
				}
			}
			AutoResizeButton target23 = views.moveButton;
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
			ToggleIconView target2 = views.toggleView;
			if (target2 != null) {
				target2.getLocationOnScreen(targetPos);
				if (isTouchInside(viewPos, targetPos, eventX,
						eventY, target2)) {
					event.setLocation(eventX + viewPos[0] - targetPos[0],
							eventY + viewPos[1] - targetPos[1]);
					// Only a toggle that accepts the DOWN selects the row and captures the rest of
					// the gesture.
					if (target2.onTouchEvent(event)) {
						selectItem(position);
						touchedView = target2;
						return true;
					}
					return false;
				}
			}
			View dragTarget = views.dragHandle;
			if (dragTarget != null) {
				dragTarget.getLocationOnScreen(targetPos);
				// A drag starts only when dragging is enabled and neither delete nor menu mode is
				// active.
				if (isTouchInside(viewPos, targetPos, eventX, eventY, dragTarget)
						&& listView.isDragEnabled() && !canDelete() && !canShowMenu()) {
					selectedItem = null;
					// Picking and dropping the same position makes the hover target start at the
					// drag source.
					adapter.onItemPicked(position);
					adapter.onItemDropped(position);
					// The listener is read into a local before the null check so one reference is
					// checked and called.
					DragListView.DragListener dragNotifier = dragListener;
					if (dragNotifier != null) {
						dragNotifier.onDragStart();
					}
					beginItemDrag(event, position);
				}
			}
            return super.onTouchEvent(event);
        }
    }
    
    /** アイテムビュー構造体 */
    protected static final class ItemViews {
        /** タイトル */
    	public AutoResizeTextView titleView = null;
        /** アートワーク */
		public FrameLayout artworkFrame = null;
		/** サムネイル */
		public LinearLayout thumbnailLayout = null;
		/** リストメニュー */
		public LinearLayout menuLayout = null;
		/** リストメニュー・上 */
		public LinearLayout menuTopLayout = null;
		/** リストメニュー・中アイコン */
		public ImageView menuMiddleIcon = null;
		/** リストメニュー・下アイコン */
		public ImageView menuBottomIcon = null;
        /** リストメニュー・上トグル */
		public ToggleIconView toggleView = null;
        /** リストメニュー・上アーティスト */
		public ImageView artistIcon = null;
        /** リストメニュー・上ディスク */
		public ProgressBar discProgress = null;
        /** リストメニュー・上アルバム */
        public AutoResizeTextView albumView = null;
        /** リストメニュー・下曲名 */
        public AutoResizeTextView songTitleView = null;
        /** リストメニュー・下ロケーション */
        public ImageView locationIcon = null;
        /** リストメニュー・下ステータス */
        public ProgressImageView statusView = null;
        /** ドラッグエリア */
        public ImageView dragHandle = null;
        /** 移動エリア */
        public AutoResizeButton moveButton = null;
        /** リダイレクト */
        public View redirectView = null;
    }
}
