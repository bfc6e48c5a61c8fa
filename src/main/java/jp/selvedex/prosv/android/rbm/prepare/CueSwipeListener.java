/*
 * Callback for the swipeable cue list that acts on only two events. A tap on a row's front view
 * calls the cue at that position, and a swipe-mode query allows swiping only for valid cue slots.
 * Every other callback just writes a debug line under the activity's tag, so swipe gestures can be
 * traced without any change in behavior.
 */
package jp.selvedex.prosv.android.rbm.prepare;

import app.system.SystemUtils.Logger;
import lib.swipe.listview.SwipeListViewCallback;

class CueSwipeListener implements SwipeListViewCallback {
   final HybridPlayerActivity activity;

   CueSwipeListener( HybridPlayerActivity activity ) {
      this.activity = activity;
   }

   @Override
   public void onChoiceEnded() {
      Logger.debug( HybridPlayerActivity.TAG, "onChoiceEnded" );
   }

   @Override
   public void onClickFrontView( int position ) {
      Logger.debug( HybridPlayerActivity.TAG, "onClickFrontView - position:" + position );
      this.activity.callCue( position );
   }

   @Override
   public void onMove( int position, float x ) {
      Logger.debug( HybridPlayerActivity.TAG, "onMove - position:" + position + " x:" + x );
   }

   @Override
   public void onStartOpen( int position, int action, boolean right ) {
      Logger.debug( HybridPlayerActivity.TAG, "onStartOpen - position:" + position + " action:" + action + " right:" + right );
   }

   @Override
   public void onStartClose( int position, boolean right ) {
      Logger.debug( HybridPlayerActivity.TAG, "onStartClose - position:" + position + " right:" + right );
   }

   @Override
   public void onDismiss( int[] reverseSortedPositions ) {
      Logger.debug( HybridPlayerActivity.TAG, "onDismiss" );
   }

   @Override
   public void onListChanged() {
      Logger.debug( HybridPlayerActivity.TAG, "onListChanged" );
   }

   @Override
   public void onClickBackView( int position ) {
      Logger.debug( HybridPlayerActivity.TAG, "onClickBackView - position:" + position );
   }

   @Override
   public void onChoiceChanged( int position, boolean selected ) {
      Logger.debug( HybridPlayerActivity.TAG, "onChoiceChanged - position:" + position + " selected:" + selected );
   }

   @Override
   public int onChangeSwipeMode( int position ) {
      Logger.debug( HybridPlayerActivity.TAG, "onChangeSwipeMode - position:" + position );
      return this.activity.isCueSlotValid( position ) ? 3 : 0;
   }

   @Override
   public void onChoiceStarted() {
      Logger.debug( HybridPlayerActivity.TAG, "onChoiceStarted" );
   }

   @Override
   public void onOpened( int position, boolean toRight ) {
      Logger.debug( HybridPlayerActivity.TAG, "onOpened - position:" + position + " toRight:" + toRight );
   }

   @Override
   public void onFirstListItem() {
      Logger.debug( HybridPlayerActivity.TAG, "onFirstListItem" );
   }

   @Override
   public void onClosed( int position, boolean fromRight ) {
      Logger.debug( HybridPlayerActivity.TAG, "onClosed - position:" + position + " fromRight:" + fromRight );
   }

   @Override
   public void onLastListItem() {
      Logger.debug( HybridPlayerActivity.TAG, "onLastListItem" );
   }
}
