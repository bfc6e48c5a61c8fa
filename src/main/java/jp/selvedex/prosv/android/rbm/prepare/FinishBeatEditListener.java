/*
 * Ends beat editing when the alert reports which -1 or is cancelled; any other button leaves
 * editing active.
 */
package jp.selvedex.prosv.android.rbm.prepare;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class FinishBeatEditListener implements AlertDialogFragment.AlertListener {
   final HybridPlayerActivity activity;

   FinishBeatEditListener( HybridPlayerActivity activity ) {
      this.activity = activity;
   }

   @Override
   public void onClick( String tag, Bundle mArgs, int which, boolean dlg_hide_flag ) {
      if ( -1 == which ) {
         this.activity.finishBeatEdit();
      }

   }

   @Override
   public void onCancelled( String tag, Bundle mArgs ) {
      // Cancelling calls the same finishBeatEdit as confirming, so both paths end in the same
      // state.
      this.activity.finishBeatEdit();
   }
}
