/*
 * Applies one of nine display states, chosen by the index captured at construction. Index 0 brings
 * back the waveform, 1 to 3 replace it with a status text, and 4 and 5 drop dialog tags and redraw
 * the cue list. Index 6 and 7 show error dialogs, and 8 resets the selection and ends beat
 * editing. Any other index does nothing.
 */
package jp.selvedex.prosv.android.rbm.prepare;

import android.view.View;

import jp.selvedex.prosv.android.rekordbox.R;

class DisplayStateRunnable implements Runnable {
   final HybridPlayerActivity activity;
   final int index;

   DisplayStateRunnable( HybridPlayerActivity activity, int index ) {
      this.activity = activity;
      this.index = index;
   }

   @Override
   public void run() {
      // The pad is hidden before its text is cleared, so the emptied label is never on screen.
      if ( this.index == 0 ) {
         this.activity.hotcue8DPad.setVisibility( View.GONE );
         this.activity.waveView.setVisibility( View.VISIBLE );
         this.activity.hotcue8DPad.setText( "" );
      } else if ( this.index == 1 ) {
         // For 1 to 3 the text is set before the pad becomes visible, so the previous message is
         // not shown first.
         this.activity.hotcue8DPad.setText( "CUE/LOOP POINT FULL" );
         this.activity.waveView.setVisibility( View.GONE );
         this.activity.hotcue8DPad.setVisibility( View.VISIBLE );
      } else if ( this.index == 2 ) {
         this.activity.hotcue8DPad.setText( "MEMORY" );
         this.activity.waveView.setVisibility( View.GONE );
         this.activity.hotcue8DPad.setVisibility( View.VISIBLE );
      } else if ( this.index == 3 ) {
         this.activity.hotcue8DPad.setText( "DELETED" );
         this.activity.waveView.setVisibility( View.GONE );
         this.activity.hotcue8DPad.setVisibility( View.VISIBLE );
      } else if ( this.index == 4 ) {
         this.activity.removeDialogTags();
         if ( this.activity.listContainerView != null ) {
            this.activity.listContainerView.updateRows( false );
         }

         if ( this.activity.cueAdapter != null ) {
            this.activity.cueAdapter.notifyDataSetChanged();
         }
      } else if ( this.index == 5 ) {
         this.activity.removeDialogTags();
         if ( this.activity.listContainerView != null ) {
            this.activity.listContainerView.updateRows( false );
         }

         if ( this.activity.cueAdapter != null ) {
            this.activity.cueAdapter.notifyDataSetChanged();
         }
      } else if ( this.index == 6 ) {
         this.activity
               .showMessageDialog( "file_not_found", R.string.rbms_track_playing_error_missing_label );
      } else if ( this.index == 7 ) {
         this.activity
               .showMessageDialog( "unknown_format", R.string.rbms_track_playing_error_format_label );
      } else if ( this.index == 8 ) {
         // selectedIndex is set to 0 before finishBeatEdit runs, so that method already sees the
         // cleared selection.
         this.activity.selectedIndex = 0;
         this.activity.finishBeatEdit();
      }
   }
}
