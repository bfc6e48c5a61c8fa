/*
 * Takes the beat picker dialog's choice and sets the activity's beat sound level from it; closing
 * the dialog does nothing.
 */
package jp.selvedex.prosv.android.rbm.prepare;

import android.os.Bundle;

import jp.selvedex.prosv.android.rbm.prepare.cueinfo.BeatPickerDialog;

class BeatPickerSelectListener implements BeatPickerDialog.BeatPickerListener {
   final HybridPlayerActivity activity;

   BeatPickerSelectListener( HybridPlayerActivity activity ) {
      this.activity = activity;
   }

   @Override
   public void onSelected( String tag, Bundle mArgs, int which ) {
      // A which of -1 is ignored, and any other value is passed on unchanged as the level.
      if ( -1 != which ) {
         this.activity.setBeatSoundLevel( which );
      }

   }

   @Override
   public void onDialogClosed( String tag, Bundle mArgs ) {
   }
}
