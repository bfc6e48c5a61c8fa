/*
 * Navigates away from the settings screen when it is dismissed, choosing the destination from the
 * activity's activityId: 1 opens HybridPlayerActivity, 2 opens RbmLinkActivity, and any other
 * value goes through gotoRootActivity. Every path passes 5, either as the RBM_ACTIVITY_ID extra or
 * as the argument.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.content.Intent;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.link.RbmLinkActivity;
import jp.selvedex.prosv.android.rbm.prepare.HybridPlayerActivity;

class ActivityDismissListener implements SettingsPresenter.DismissListener {

  final RbmSettingsActivity activity;

  /**
   * Instantiates a new activity dismiss listener.
   *
   * @param activity
   *            = the activity
   */
  ActivityDismissListener(RbmSettingsActivity activity) {
      this.activity = activity;
  }

  @Override
  public void onDismiss() {

      Intent intent = null;
      if(activity.activityId == 1) {
          intent = new Intent(activity, HybridPlayerActivity.class);
          intent.setAction(Intent.ACTION_VIEW);
          intent.putExtra("RBM_ACTIVITY_ID", 5);
          this.activity.startActivity(intent);
          // overridePendingTransition has to follow startActivity so that the portrait close
          // animations apply to this transition.
          this.activity.overridePendingTransition(R.anim.activity_close_enter_portrait, R.anim.activity_close_exit_portrait);
      }else if(activity.activityId == 2) {
          intent = new Intent(activity, RbmLinkActivity.class);
          intent.setAction(Intent.ACTION_VIEW);
          intent.putExtra("RBM_ACTIVITY_ID", 5);
          this.activity.startActivity(intent);
          this.activity.overridePendingTransition(R.anim.activity_close_enter_portrait, R.anim.activity_close_exit_portrait);
      }else {
          this.activity.gotoRootActivity(5);
      }
  }
}
