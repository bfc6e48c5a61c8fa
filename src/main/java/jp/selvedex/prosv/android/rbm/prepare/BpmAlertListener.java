/*
 * Applies a BPM carried in the alert dialog's arguments when the dialog reports which -1; other
 * buttons and cancel change nothing.
 */
package jp.selvedex.prosv.android.rbm.prepare;

import android.os.Bundle;

import app.dialog.AlertDialogFragment;

class BpmAlertListener implements AlertDialogFragment.AlertListener {
   final HybridPlayerActivity activity;

   BpmAlertListener( HybridPlayerActivity activity ) {
      this.activity = activity;
   }

   @Override
   public void onClick( String tag, Bundle mArgs, int which, boolean dlg_hide_flag ) {
      if ( -1 == which && null != mArgs ) {
         float bpm = mArgs.getFloat( "bpm" );
         // The stored value is already scaled by 100, so 7000 to 49900 means 70.00 to 499.00 BPM.
         // A missing key reads as 0 and is rejected, and the int cast drops any fraction.
         if ( 7000.0F <= bpm && bpm <= 49900.0F ) {
            this.activity.playerIo.setBeatBPMx100( ( int ) bpm );
         }
      }

   }

   @Override
   public void onCancelled( String tag, Bundle mArgs ) {
   }
}
