/*
 * Extends DragListView and, while no drag is in progress, passes each touch to a GestureDetector
 * backed by a FlingGestureListener. Any event the detector consumes is turned into a cancel for
 * the list. The class also keeps edit and multi-drag flags and an OnGestureListener callback.
 */
package jp.selvedex.prosv.android.rbm.touch;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.system.SystemUtils;
import app.dialog.DragListView;

public class GestureView extends DragListView {

	public static interface OnGestureListener {
		public boolean onItemGesture(int index);
	}

	private boolean editMode = false;
	private boolean multiDrag = false;
    private GestureDetector gestureDetector = null;
	OnGestureListener onGestureListener = null;

	public GestureView(Context context) {
		super(context);
		setupGestureDetector();
	}


    /**
     * Built once from the constructor, with a listener that is given this view.
     */
    private void setupGestureDetector() {
	    FlingGestureListener gestureListener = new FlingGestureListener(this);
	    gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

	/**
	 * Copies only editMode itself and leaves multiDrag as it is. The cast selects the DragListView
	 * overload for the remaining state.
	 */
	public void copyStateFrom(GestureView src, int column, int offsets) {
		editMode = src.editMode;
		copyStateFrom((DragListView) src, column, offsets);
	}

	/**
	 * Stores multiDrag2 here and passes the other three flags to the DragListView version.
	 */
	public void setDragModes(boolean multiDrag2, boolean enableDrag, boolean draggable, boolean scrollable) {
		multiDrag = multiDrag2;
		setDragModes(enableDrag, draggable, scrollable);
	}

	public boolean isMultiDrag() {
		return multiDrag;
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * Detaches the gesture listener, drops the detector and clears the background, using the same
	 * API-level branch as MenuBar.release.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void reset() {
		setOnGestureListener(null);
		gestureDetector = null;
	    if (SystemUtils.isJellyBeanOrLater()) {
	    	setBackground(null);
	    } else {
	    	setBackgroundDrawable(null);
	    }
	    setBackgroundResource(0);
	    destroyDrawingCache();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging()) {
        	// a gesture consumed by the detector is passed on as a cancel
        	if (gestureDetector.onTouchEvent(ev)) {
        		ev.setAction(MotionEvent.ACTION_CANCEL);
        	}
        }
	    return super.onTouchEvent(ev);
	}

	public void setEditMode(boolean enable) {
		editMode = enable;
	}

	public void setOnGestureListener(OnGestureListener listener) {
		onGestureListener = listener;
	}

}
