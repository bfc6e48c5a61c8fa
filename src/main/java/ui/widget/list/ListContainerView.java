package ui.widget.list;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import lib.swipe.listview.SwipeListViewCallback;

/**
 * List whose rows hold a back layer and a front layer (found by their ids). Dragging a row's front
 * layer to the left, in swipe mode LEFT, slides it aside so that all but offsetLeft pixels of the
 * back layer show; past half that distance it stays open, otherwise it closes again. One row is
 * open at a time. A tap on a closed row reports a front-view click; a tap on the open row closes
 * it.
 */
public class ListContainerView extends ListView {

	public static final int SWIPE_MODE_NONE = 0;
	public static final int SWIPE_MODE_LEFT = 3;

	private final int frontViewId;
	private final int touchSlop;
	private int swipeMode = SWIPE_MODE_NONE;
	private float offsetLeft = 0;
	private SwipeListViewCallback listener = null;

	private int openPosition = INVALID_POSITION;
	private int downPosition = INVALID_POSITION;
	private View downFront = null;
	private float downX = 0;
	private float downY = 0;
	private boolean swiping = false;

	/**
	 * The back layer (backViewId) stays in place under the front layer, so only frontViewId is
	 * kept.
	 */
	public ListContainerView(Context context, int backViewId, int frontViewId) {
		super(context);
		this.frontViewId = frontViewId;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeMode(int mode) {
		swipeMode = mode;
	}

	/** Only the reveal action (0) exists: the back layer is shown, not the row removed. */
	public void setSwipeActionLeft(int action) {
	}

	/** A long press never opens a row here; it goes to the item long-click listener. */
	public void setSwipeOpenOnLongPress(boolean open) {
	}

	/** The part of the front layer, in pixels, that stays in view while a row is open. */
	public void setOffsetLeft(float offset) {
		offsetLeft = offset;
	}

	public void setSwipeListViewListener(SwipeListViewCallback listener) {
		this.listener = listener;
	}

	/**
	 * Closes the open row, so that rows rebound afterwards show their front layer. animate is not
	 * used: the row closes at once.
	 */
	public void updateRows(boolean animate) {
		openPosition = INVALID_POSITION;
		for (int i = 0; i < getChildCount(); i++) {
			View front = getChildAt(i).findViewById(frontViewId);
			if (front != null) {
				front.setTranslationX(0);
			}
		}
	}

	private float openDistance() {
		return Math.max(0, getWidth() - offsetLeft);
	}

	private int modeOf(int position) {
		int mode = (listener != null) ? listener.onChangeSwipeMode(position) : -1;
		return (mode < 0) ? swipeMode : mode;
	}

	/** Rebound rows get the front-layer position of their row. */
	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		for (int i = 0; i < getChildCount(); i++) {
			View front = getChildAt(i).findViewById(frontViewId);
			if (front != null) {
				front.setTranslationX((getFirstVisiblePosition() + i == openPosition) ? -openDistance() : 0);
			}
		}
	}

	/**
	 * A touch on a row's front layer is the list's own (a tap or a swipe); only the part of the
	 * open row's back layer that the front uncovers passes touches on to its buttons.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			if (position != INVALID_POSITION
					&& !(position == openPosition && event.getX() >= getWidth() - openDistance())) {
				return true;
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
			View row = (downPosition == INVALID_POSITION) ? null : getChildAt(downPosition - getFirstVisiblePosition());
			downFront = (row == null) ? null : row.findViewById(frontViewId);
			swiping = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			if (!swiping && downFront != null && modeOf(downPosition) == SWIPE_MODE_LEFT
					&& Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
				swiping = true;
				if (openPosition != downPosition) {
					updateRows(false);
				}
				if (listener != null) {
					listener.onStartOpen(downPosition, 0, false);
				}
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				float start = (openPosition == downPosition) ? -openDistance() : 0;
				float x = Math.max(-openDistance(), Math.min(0, start + dx));
				downFront.setTranslationX(x);
				if (listener != null) {
					listener.onMove(downPosition, x);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (swiping) {
				swiping = false;
				boolean open = downFront.getTranslationX() < -openDistance() / 2;
				downFront.setTranslationX(open ? -openDistance() : 0);
				openPosition = open ? downPosition : INVALID_POSITION;
				if (listener != null) {
					if (open) {
						listener.onOpened(downPosition, false);
					} else {
						listener.onClosed(downPosition, false);
					}
				}
				return true;
			}
			if (downPosition != INVALID_POSITION && Math.abs(event.getX() - downX) <= touchSlop
					&& Math.abs(event.getY() - downY) <= touchSlop) {
				if (downPosition == openPosition) {
					if (listener != null) {
						listener.onStartClose(downPosition, false);
					}
					updateRows(false);
					if (listener != null) {
						listener.onClosed(downPosition, false);
					}
				} else if (listener != null) {
					listener.onClickFrontView(downPosition);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (swiping) {
				swiping = false;
				downFront.setTranslationX((openPosition == downPosition) ? -openDistance() : 0);
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
