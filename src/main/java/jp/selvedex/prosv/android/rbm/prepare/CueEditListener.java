/*
 * Receives results from the cue info edit dialog. A viewId of -1 writes the edited comment to the
 * player, plus the color for memory cues. Any other viewId, or a cancel, only redraws the cue
 * list.
 */
package jp.selvedex.prosv.android.rbm.prepare;

import jp.selvedex.prosv.android.rbm.prepare.cueinfo.CueInfoEditDialogFragment;

class CueEditListener implements CueInfoEditDialogFragment.CueInfoEditListener {
   final HybridPlayerActivity activity;

   CueEditListener( HybridPlayerActivity activity ) {
      this.activity = activity;
   }

   @Override
   public void onCueInfoEdited( int viewId, int slotIndex, boolean isHotCue, String materialStr, int materialId ) {
      if ( -1 == viewId ) {
         // Hot cues take only the comment; materialId is used as the color for memory cues alone.
         if ( isHotCue ) {
            this.activity.playerIo.setHotCueComment( slotIndex, materialStr );
         } else {
            this.activity.playerIo.setMemCueComment( slotIndex, materialStr );
            this.activity.playerIo.setMemCueColor( slotIndex, materialId );
         }
      } else {
         // Each refresh target is skipped when it is null. The list rows are updated before the
         // adapter is notified.
         if ( this.activity.listContainerView != null ) {
            this.activity.listContainerView.updateRows( false );
         }
         if ( this.activity.cueAdapter != null ) {
            this.activity.cueAdapter.notifyDataSetChanged();
         }
      }
   }

   @Override
   public void onCueInfoCanceled() {
      if ( this.activity.listContainerView != null ) {
         this.activity.listContainerView.updateRows( false );
      }
      if ( this.activity.cueAdapter != null ) {
         this.activity.cueAdapter.notifyDataSetChanged();
      }
   }
}
