/*
 * Turns a single tap recognised by the path view's gesture detector into the listener's onClose,
 * reporting the tap unhandled by returning false when no listener is set.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	final DbPathEditView owner;
	
	TapGestureListener(DbPathEditView view) {
		
		super();
		
		this.owner = view;
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent event) {

		if(owner.listener != null)
			owner.listener.onClose();
		else
			return false;
		
		return true;
	}

}
