/*
 * Opens the beat sound dialog on a long press of the sound volume button, after first clearing the
 * panel's pointer tracking and the button's pressed look.
 */
package jp.selvedex.prosv.android.rbm.prepare;

import android.view.View;

class SoundVolumeLongClickListener implements View.OnLongClickListener {
   final HybridPlayerActivity activity;

   SoundVolumeLongClickListener( HybridPlayerActivity activity ) {
      this.activity = activity;
   }

   @Override
   public boolean onLongClick( View view ) {
      // Without a player the press is not consumed (false), so the view's default handling goes
      // on.
      if ( this.activity.playerIo != null ) {
         this.activity.beatPanel.removePointersFor( this.activity.soundVolumeButton );
         this.activity.soundVolumeButton.setPressState( false );
         this.activity.showBeatSoundDialog();
         return true;
      } else {
         return false;
      }
   }
}
