package app.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.ListView;

import app.system.SystemUtils;

/**
 * OVERSCROLL対応リストビュー
 */
@TargetApi(9)
public class OverScrollListView extends ListView {
	
	
	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	public OverScrollListView(Context context) {
		super(context);
		// Over-scroll mode exists only from API 9, so older devices skip this call and keep the
		// default behaviour.
		if (SystemUtils.isGingerbreadOrLater()) {
			setOverScrollMode(OVER_SCROLL_ALWAYS);
		}
	}
	
	
	/* (非 Javadoc)
	 * @see android.view.View#onOverScrolled(int, int, boolean, boolean)
	 */
	@Override
	public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		// The superclass applies the scroll first, so the listener sees the position already set.
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		if (listener != null) {
			listener.onOverScrolled2(scrollX, scrollY, clampedX, clampedY);
		}
	}
	
	
	/* (非 Javadoc)
	 * @see android.widget.AbsListView#overScrollBy(int, int, int, int, int, int, int, int, boolean)
	 */
	@Override
	public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, 
			int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		
		// The listener gets the caller's own maxOverScrollY, not the fixed 200 that is passed on
		// to the superclass below.
		if (listener != null) {
			listener.onOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
		}
		
		// 縦方向のオーバースクロール可能範囲は固定値
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, 200, isTouchEvent);
	}
	
	
	/**
	 * OVER SCROLL リスナーを設定します。
	 * @param listener リスナー
	 */
	public void setOnOverScrollListener(OnOverScrollListener listener) {
		// Passing null clears the listener, and both callbacks then do nothing.
		this.listener = listener;
	}
	
	
	/** OVER SCROLL リスナー */
	private OnOverScrollListener listener = null;
	
	
	/**
	 * OVER SCROLL リスナー
	 */
	public interface OnOverScrollListener {
		
		/**
		 * スクロールした場合のコールバック
		 * @param deltaX デルタ X
		 * @param deltaY デルタ Y
		 * @param scrollX スクロール X
		 * @param scrollY スクロール Y
		 * @param scrollRangeX スクロール範囲 X
		 * @param scrollRangeY スクロール範囲 Y
		 * @param maxOverScrollX オーバースクロール可能範囲 X
		 * @param maxOverScrollY オーバースクロール可能範囲 Y
		 * @param isTouchEvent "ユーザー入力"の場合はtrue
		 */
		public void onOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, 
									int scrollRangeX, int scrollRangeY, 
									int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);
		
		/**
		 * スクロールした後のコールバック
		 * @param scrollX スクロール X
		 * @param scrollY スクロール Y
		 * @param clampedX クランプ X
		 * @param clampedY クランプ Y
		 */
		public void onOverScrolled2(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
		
	}
}
