/*
 * Handles list fragment events for the player activity: menu index selections, layout changes that
 * load a track source, a deck toggle that opens a track info panel, and a clear that resets the
 * source. Returning to the player view takes the same three steps in two places: set the content
 * view, hide the device state panel, then set the app's activity id to 1. Every launched screen
 * gets RBM_ACTIVITY_ID 1 and the same open animation.
 */
package jp.selvedex.prosv.android.rbm.prepare;

import android.content.Intent;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.colorpicker.TrackInfoPanel;
import jp.selvedex.prosv.android.rbm.importmusic.RbmImportActivity;
import jp.selvedex.prosv.android.rbm.list.BaseListFragment;
import jp.selvedex.prosv.android.rbm.manual.RbmHelpViewerActivity;
import jp.selvedex.prosv.android.rbm.settings.RbmSettingsActivity;

class HybridListListener implements BaseListFragment.ListEventListener {
   final HybridPlayerActivity activity;

   HybridListListener( HybridPlayerActivity activity ) {
      this.activity = activity;
   }

   @Override
   public void onPlayerReady() {
   }

   @Override
   public void onIndexSelected( int index ) {
      // Index 0 releases the player. Index 2, and any index other than 3, 6, 7 and 8, does
      // nothing: 5, for example, reaches the index != 8 test and returns.
      if ( index != 0 ) {
         if ( index == 2 ) {
            return;
         } else if ( index == 3 ) {
            this.activity.setContentView( this.activity.contentView );
            this.activity.deviceState.onHidden();
            this.activity.app.setActivityId( 1 );
            return;
         }

         Intent intent = null;
         // 6 opens import, 7 opens settings and 8 opens help; only the help intent has no action
         // set.
         if ( index == 6 ) {
            intent = new Intent( this.activity, RbmImportActivity.class );
            intent.setAction( "android.intent.action.VIEW" );
            intent.putExtra( "RBM_ACTIVITY_ID", 1 );
            intent.putExtra( "RBM_IMPORT_TYPE", 0 );
         } else if ( index == 7 ) {
            intent = new Intent( this.activity, RbmSettingsActivity.class );
            intent.setAction( "android.intent.action.VIEW" );
            intent.putExtra( "RBM_ACTIVITY_ID", 1 );
            intent.putExtra( "RBM_SETTINGS_TYPE", 1 );
         } else {
            if ( index != 8 ) {
               return;
            }

            intent = new Intent( this.activity, RbmHelpViewerActivity.class );
            intent.putExtra( "RBM_ACTIVITY_ID", 1 );
            intent.putExtra( "RBM_HELP_HOME_URL_TYPE_KEY", 5 );
         }

         this.activity.startActivity( intent );
         // The transition is overridden right after startActivity so that it applies to this
         // launch.
         this.activity.overridePendingTransition( R.anim.activity_open_enter_portrait,
               R.anim.activity_open_exit_portrait );
         return;
      }

      this.activity.releasePlayer();
   }

   @Override
   public void onCompactLayout( int leftPlayerId, int leftAnalyseId,
         int rightPlayerId, int rightAnalyseId, boolean toggled, boolean background ) {
      // A background request is not applied; it only shows the missing-file dialog.
      if ( background ) {
         this.activity
               .showMessageDialog( "file_not_found", R.string.rbms_track_playing_error_missing_label );
      } else {
         // Only the left deck ids are used here; the right ids and toggled are ignored.
         this.activity.playerIo.setSource( leftPlayerId, leftAnalyseId );
         this.activity.setContentView( this.activity.contentView );
         this.activity.deviceState.onHidden();
         this.activity.app.setActivityId( 1 );
      }
   }

   @Override
   public void onFullLayout( int leftPlayerId, int leftAnalyseId,
         int rightPlayerId, int rightAnalyseId, int selectedFrame,
         boolean toggled, boolean background ) {
      if ( background ) {
         this.activity
               .showMessageDialog( "file_not_found", R.string.rbms_track_playing_error_missing_label );
      } else {
         this.activity.playerIo.setSource( leftAnalyseId, rightPlayerId );
      }
   }

   @Override
   public void onPlayerToggled( int frameId, boolean isDeck1, boolean background ) {
      // Each toggle while the panel is visible builds a new TrackInfoPanel and replaces the one in
      // beatInfo. Its dismiss listener rebuffers the panel's visible items.
      if ( this.activity.deviceState != null && this.activity.deviceState.isVisible() ) {
         this.activity.beatInfo = new TrackInfoPanel( this.activity,
               this.activity.deviceState.getRootView(), this.activity.dbClient,
               frameId, isDeck1, this.activity.preferences );
         this.activity.beatInfo
               .setListener( new TrackInfoDismissListener( this ) );
         this.activity.beatInfo.show();
      }
   }

   @Override
   public void onClear() {
      this.activity.playerIo.setSource( 0, -1 );
   }

   @Override
   public void onFinish() {
   }
}
