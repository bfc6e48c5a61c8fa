/*
 * A pad image whose touches set the press state of owner.playerViews[padIndex] rather than its
 * own. On a release inside that view it asks the owner's remotePlayerListener about the slot and
 * that CDJ's state, and blinks the pad when the answer is true. padIndex picks the view and slot
 * picks the CDJ in link.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.content.Context;
import android.view.MotionEvent;

import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.link.button.StateImageView;

class PadTouchView extends StateImageView {
    final LinkSettingsView owner;

    final int padIndex;

    final int slot;

    PadTouchView(LinkSettingsView linkSettingsView, Context context, int[][] iArr, float scaleRatio, int padIndex, int slot) {
        super(context, iArr, scaleRatio);
        this.owner = linkSettingsView;
        this.padIndex = padIndex;
        this.slot = slot;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The action is not masked, so pointer actions carrying an index fall through and return
        // false.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The press state follows whether the finger is still over the view, so sliding
                // off clears the pressed look.
                if (!ViewUtils.isTouchInside(owner.playerViews[padIndex], motionEvent)) {
                    owner.playerViews[padIndex].setPressState(false);
                } else {
                    owner.playerViews[padIndex].setPressState(true);
                }
                return true;
            case MotionEvent.ACTION_DOWN:
                owner.playerViews[padIndex].setPressState(true);
                return true;
            case MotionEvent.ACTION_UP:
                owner.playerViews[padIndex].setPressState(false);
                // A release outside the view only clears the press and sends nothing.
                if (ViewUtils.isTouchInside(owner.playerViews[padIndex], motionEvent)) {
                    if (owner.remotePlayerListener != null &&
                            owner.link != null) {
                        // The CDJ's state is passed as the listener's second argument.
                        int deviceType = owner.link.getCdj(slot).state;
                        if (owner.remotePlayerListener.onRemoteEvent(slot, deviceType)) {
                            owner.startBlinking(padIndex);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                owner.playerViews[padIndex].setPressState(false);
                return true;
        }
        return false;
    }
}
