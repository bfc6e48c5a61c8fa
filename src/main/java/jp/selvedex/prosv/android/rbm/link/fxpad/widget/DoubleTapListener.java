/*
 * Routes double taps on a LevelSlider to its resetLevel method and leaves every other gesture
 * unhandled. LevelSlider feeds each touch event through a GestureDetector built with this
 * listener. When the detector reports the event as handled, the slider turns it into a cancel.
 */
package jp.selvedex.prosv.android.rbm.link.fxpad.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * ダブルタップ・リスナー
 * @category jp.selvedex.prosv.android.rbm.link.panel.widget
 */
class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

    /** オーナ */
    final LevelSlider owner;

    /**
     * コンストラクタ
     * @param owner LevelSlider
     */
    DoubleTapListener(LevelSlider owner) {
        this.owner = owner;
    }

    /* (非 Javadoc)
     * @see android.view.GestureDetector.SimpleOnGestureListener#onDoubleTap(android.view.MotionEvent)
     */
    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        // resetLevel puts the depth back to 512, moves the slider to match, and reports the new
        // depth to the slider's listener.
        owner.resetLevel();
        // Returning true makes the detector report the second tap as handled, so
        // LevelSlider.onTouchEvent rewrites it as ACTION_CANCEL and does not start a drag.
        return true;
    }

    /* (非 Javadoc)
     * @see android.view.GestureDetector.SimpleOnGestureListener#onDoubleTapEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onDoubleTapEvent(MotionEvent ev) {
        // 何もしない
        return false;
    }

    /**
     * シングルタップの解析結果を受け取る。確実にダブルタップでないと確定したら呼び出される。
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent ev) {
        // 何もしない
        return false;
    }

    /**
     * シングルタップの解析結果
     */
    @Override
    public boolean onSingleTapUp(MotionEvent ev) {
        // 何もしない
        return false;
    }

    //region その他

        @Override
        public boolean onDown(MotionEvent ev) {
            // Returning false keeps an ordinary press from being reported as handled, so the
            // slider still sees a plain ACTION_DOWN and can start a drag.
            return false;
        }

        @Override
        public void onShowPress(MotionEvent ev) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent ev) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

    //endregion
}
