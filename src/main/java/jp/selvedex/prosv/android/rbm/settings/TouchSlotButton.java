/*
 * Turns touches into a pressed look on the owner's player view at index. On a release inside that
 * view, it sends a remote event for its slot to the owner's listener and starts the blink
 * animation when the listener accepts it.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.content.Context;
import android.view.MotionEvent;

import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.link.button.StateImageView;

class TouchSlotButton
  extends StateImageView
{
  final int index;
  final int slot;
  final SettingsLayoutView owner;
  
  TouchSlotButton(SettingsLayoutView owner, Context context, int[][] resId, float scale, int index, int slot)
  {
    super(context, resId, scale);
    this.owner = owner;
    this.index = index;
    this.slot = slot;
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    switch (event.getAction())
    {
    // ACTION_DOWN shows the pressed look; returning true below keeps this view receiving the rest
    // of the gesture.
    case 0: 
      this.owner.playerViews[this.index].setPressState(true);
      break;
    case 1: 
      this.owner.playerViews[this.index].setPressState(false);
      if (!ViewUtils.isTouchInside(this.owner.playerViews[this.index], event)) {
        break;
      }
      if ((this.owner.remotePlayerListener == null) || (this.owner.link == null)) {
        break;
      }
      // Example: slot 1 in state 1 while slot 2 is in state 3 sends 3 instead of 1; the check runs
      // only for slots 1 and 2.
      int cur = this.owner.link.getCdj(this.slot).state;
      // use state 3 when the other slot is already in state 3
      if (this.slot == 1)
      {
        int state = this.owner.link.getCdj(2).state;
        if (3 == state) {
          cur = 3;
        }
      }
      else if ((this.slot == 2) && (3 == this.owner.link.getCdj(1).state))
      {
        cur = 3;
      }
      if (this.owner.remotePlayerListener.onRemoteEvent(this.slot, cur)) {
        this.owner.startBlink(this.index);
      }
      break;
    // ACTION_MOVE keeps the pressed look only while the finger stays inside the view.
    case 2: 
      if (!ViewUtils.isTouchInside(this.owner.playerViews[this.index], event)) {
        this.owner.playerViews[this.index].setPressState(false);
      } else {
        this.owner.playerViews[this.index].setPressState(true);
      }
      break;
    case 3: 
      this.owner.playerViews[this.index].setPressState(false);
      break;
    default: 
      return false;
    }
    return true;
  }
}
