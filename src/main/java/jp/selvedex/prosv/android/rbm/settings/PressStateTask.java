/*
 * Applies one blink step's press state to the player view at the task's index, doing nothing when
 * the owner has no player views or the index falls outside the array or hits a null slot.
 */
package jp.selvedex.prosv.android.rbm.settings;

class PressStateTask
  implements Runnable
{
  final boolean pressed;
  final BlinkTimerTask owner;
  
  PressStateTask(BlinkTimerTask owner, boolean pressed)
  {
    this.owner = owner;
    this.pressed = pressed;
  }
  
  @Override
  public void run()
  {
    if (this.owner.owner.playerViews == null) {
      return;
    }
    if ((this.owner.index < 0) || (this.owner.owner.playerViews.length <= this.owner.index)) {
      return;
    }
    if (this.owner.owner.playerViews[this.owner.index] == null) {
      return;
    }
    this.owner.owner.playerViews[this.owner.index].setPressState(this.pressed);
  }
}
