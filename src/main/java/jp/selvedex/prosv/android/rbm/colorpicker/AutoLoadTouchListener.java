/*
 * Turns the owner panel's check box into a tap-to-toggle control for a track's auto-load flag. A
 * press shows the pressed look, dragging off the view clears it and dragging back restores it.
 * Lifting the finger inside the view writes the flipped flag through the database client for the
 * owner's content id. The local checked state and the check box picture change only after that
 * write reports success.
 */
package jp.selvedex.prosv.android.rbm.colorpicker;

import android.view.MotionEvent;
import android.view.View;
import app.system.SystemUtils;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;

class AutoLoadTouchListener implements View.OnTouchListener {

    AutoLoadTouchListener(final TrackInfoPanel owner) {
      this.owner = owner;
    }

    final TrackInfoPanel owner;
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            owner.checkBox.setPressState(true);
            break;
        case MotionEvent.ACTION_MOVE:
            if (ViewUtils.isTouchInside(v, event)) {
                owner.checkBox.setPressState(true);
            } else {
                owner.checkBox.setPressState(false);
            } // if
            break;
        case MotionEvent.ACTION_UP:
            owner.checkBox.setPressState(false);
            if (ViewUtils.isTouchInside(v, event)) {
                // The target value is the opposite of the current state, e.g. checked false gives
                // switchOn true.
                boolean switchOn = !owner.checked;
             // コンテンツIDからデッキの自動ロード指定を変更する
               if (owner.dbClient.setTrackAutoLoadFromContentID(owner.contentId, switchOn)) {
                    owner.checked = switchOn;
                    owner.checkBox.setCheckState(owner.checked);

                    SystemUtils.Logger.debug("rekordbox", "setTrackAutoLoadFromContentID succeeded. contentsId:"
                            + owner.contentId + " on/off:" + owner.checked);
                } else {
                    SystemUtils.Logger.warn("rekordbox", "setTrackAutoLoadFromContentID failed. contentsId:" + owner.contentId
                            + " on/off:" + !switchOn);
                } // if
            } // if
            break;
        // Other actions return false and stay unconsumed; the handled ones fall through to return
        // true.
        default:
            return false;
        } // switch
        return true;
    } // onTouch
}
