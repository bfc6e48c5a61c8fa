/*
 * Touch overlay for a PlayerLayoutView that drives its first two player buttons as one. They show
 * pressed while the finger is down and inside overlayView. A release inside sends remote event 11
 * and blinks both buttons if the listener accepts it.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;

class TouchPressView extends View {
    final PlayerLayoutView owner;
    TouchPressView(PlayerLayoutView view, Context context) {
        super(context);
        owner = view;
    }
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // The action is compared unmasked, so secondary-pointer actions fall to default and are
        // not consumed.
        switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Requires playerViews to hold at least two non-null entries.
            for(int i = 0; i < 2; i++)
                owner.playerViews[i].setPressState(true);
            break;
        case MotionEvent.ACTION_MOVE:
            if(ViewUtils.isTouchInside(owner.overlayView, event)) {
                for(int i = 0; i < 2; i++)
                    owner.playerViews[i].setPressState(true);
            }
            else {
                for(int i = 0; i < 2; i++)
                    owner.playerViews[i].setPressState(false);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            for(int i = 0; i < 2; i++)
                owner.playerViews[i].setPressState(false);
            // Clears the press state but returns false, leaving the cancel unconsumed.
            return false;
        case MotionEvent.ACTION_UP:
            for(int i = 0; i < 2; i++)
                owner.playerViews[i].setPressState(false);
            if(ViewUtils.isTouchInside(owner.overlayView, event)) {
                if(owner.remotePlayerListener != null && owner.overlayView != null) {
                    // 3 when any linked player is in state 3, otherwise 5
                    int brightness = 5;
                    for(int i = 0; i < owner.link.xdjs.length; i++) {
                        if(3 == owner.link.xdjs[i].state) {
                            brightness = 3;
                            break;
                        }
                    }
                    // For example, players in states 1 and 3 send 3, and players all in state 2
                    // send 5. Blinking starts only when the listener returns true.
                    if(owner.remotePlayerListener.onRemoteEvent(11, brightness)) {
                        for(int i = 0; i < 2; i++)
                            owner.startBlink(i);
                    }
                }
            }
            break;
       default:
           return false;
       }
       return true;
    }
}
