/*
 * Horizontal slider view that holds a depth from 0 to 1023 for one player index and draws it from
 * bitmaps supplied by bind. The depth and sliderRatio (0.0 to 1.0) are kept in step. A drag sets
 * the ratio and derives the depth from it. setLevelDepthByPlayer and resetLevel set the depth and
 * derive the ratio from it. Changes made by touch or by reset go to the LevelDepthListener with
 * the player index. Changes pushed in through setLevelDepthByPlayer are not reported. bind must
 * run before onDraw or touch handling, because it fills the track bounds and the bitmaps used
 * there.
 */
package jp.selvedex.prosv.android.rbm.link.fxpad.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.system.SystemUtils;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.OrientationLayout;
import jp.selvedex.prosv.android.rbm.layout.ViewBounds;
import jp.selvedex.prosv.android.rbm.link.panel.RemoteControlPanel;

/**
 * 深さのスライダ
 * @category jp.selvedex.prosv.android.rbm.link.panel.widget
 */
@SuppressLint("ViewConstructor")
public class LevelSlider extends View {

    /**
     * コンストラクタ
     * @param context Context
     * @param metrics LayoutConfig
     * @param playerIndex int
     */
    public LevelSlider(Context context, LayoutConfig metrics, int playerIndex) {
        super(context);
        this.metrics = metrics;
        this.playerIndex = playerIndex;

        // Runs after field initializers, so levelDepth is already 512 when initialize starts.
        initialize();
    }

    //------ アクション ------------------------------------------------------------------

        /**
         * レベル変更
         * @param x int
         */
        private void setLevelFromTouch(int x) {

            //トラック範囲に収める
            if (x - trackStart > trackLength) {
                // Clamps the touch to the track and makes it relative to trackStart. Example: with
                // trackStart 14 and trackLength 286, x = 400 gives 386 > 286, so x = 286 and the
                // ratio is 1.0. x = 5 gives -9, so x = 0.
                x = trackLength;
            }
            else if (x - trackStart < 0) {
                x = 0;
            }
            else {
                x -= trackStart;
            }

            //レベルを見直す
            sliderRatio = (float) x / trackLength;
            // Recomputes the depth from the new ratio and notifies the listener before the redraw
            // is queued.
            notifyLevelChanged();
            invalidate();
        }

        /**
         * 初期化
         */
        private void initialize() {
            // The skin must exist before bind, which applies its orientation and reads its layer
            // bounds.
            skin = new SliderSkin(metrics);
            // Starts centred; the field initializer of 0 is overwritten here.
            sliderRatio  = 0.5f;
            dragging     = false;

            // A double tap is routed through this detector to resetLevel.
            DoubleTapListener listener = new DoubleTapListener(this);
            gestureDetector = new GestureDetector(getContext(), listener);

            // The track stays zero until bind measures the slider bitmap. Before that, every touch
            // ratio divides by zero.
            trackLength = 0;
            trackStart = 0;
            trackEnd = 0;

            // These rectangles are reused on every bind and draw instead of being allocated each
            // frame.
            backgroundRect    = new Rect();
            levelSourceRect   = new Rect();
            levelRect         = new Rect();
            sliderRect        = new Rect();

            // levelDepth is already 512 here, so this call changes nothing. The slider keeps the
            // 0.5 ratio set above.
            setLevelDepthByPlayer(512);
        }

        /**
         * 深さ値通知
         */
        private synchronized void notifyLevelChanged() {
            // Truncates to an int. Example: ratio 0.5 gives 511.5, stored as 511; ratio 1.0 gives
            // 1023.
            levelDepth = (int) (sliderRatio * 1023.0f);
            if(listener != null) {
                listener.onLevelDepthChanged(playerIndex, levelDepth);
            }
        }

        /**
         * 深さを初期値にリセットする
         */
        final synchronized void resetLevel() {
            // Resetting sets the depth first and derives the ratio from it, so the depth is
            // exactly 512 and the ratio is 512 / 1023, about 0.5005.
            levelDepth = 512;
            syncRatioFromLevel();

            if(listener != null) {
                listener.onLevelDepthChanged(playerIndex, levelDepth);
            }
        }

        /**
         * スライダの比率を深さ値に合わせる
         */
        private void syncRatioFromLevel() {
            // Inverse of notifyLevelChanged. Example: depth 1023 gives ratio 1.0; depth 0 gives
            // 0.0.
            sliderRatio = levelDepth / 1023.0f;
            invalidate();
        }

    //endregion

    //------ プロパティ ------------------------------------------------------------------

        /**
         * 解放
         */
        @TargetApi(16)
        public void recycle() {
            // Drops the listener first so no depth change is reported from a slider being torn
            // down.
            setOnLevelDepthChangedListener(null);

            if (SystemUtils.isJellyBeanOrLater()) { setBackground(null); }
            else                                  { setBackgroundDrawable(null); }
            setBackgroundResource(0);
            destroyDrawingCache();

            // Only references are cleared; the bitmaps belong to the panel that supplied them in
            // bind.
            backgroundBitmap        = null;
            levelBitmap             = null;
            sliderUnpressedBitmap   = null;
            sliderPressedBitmap     = null;
        }

        /**
         * 適用
         * @param orientation int
         * @param panel LevelImages
         */
        public void bind(int orientation, RemoteControlPanel.LevelPanel panel) {
            //レイアウトをセットする
            skin.applyOrientation(orientation);

            //各種パーツのビットマップを取得する
            if(panel != null) {
                backgroundBitmap        = panel.getBackground();
                levelBitmap             = panel.getLevel();
                sliderUnpressedBitmap   = panel.getSliderUnpressed();
                sliderPressedBitmap     = panel.getSliderPressed();
            }

            // Rect.set takes left, top, right, bottom, so the layer's width and height act as the
            // right and bottom edges. The skin creates this layer at x and y 0.
            backgroundRect.set(
                    skin.levelBackgroundLayer.layout.x,
                    skin.levelBackgroundLayer.layout.y,
                    skin.levelBackgroundLayer.layout.width,
                    skin.levelBackgroundLayer.layout.height);

            // The right edge is not set here; onDraw sets it each frame from the current ratio.
            levelRect.left          = skin.levelLayer.layout.x;
            levelRect.top           = skin.levelLayer.layout.y;
            levelRect.bottom        = skin.levelLayer.layout.y + skin.levelLayer.layout.height;

            //まず領域の両端を仮想としてセットし、次にスライダの幅で両端補正する
            trackStart = 0 + (sliderPressedBitmap.getWidth() / 8);
            // The track is inset at both ends by an eighth of the pressed slider's width. Example:
            // slider width 116 and background width 314 give trackStart 14 and trackEnd 300.
            trackEnd   = skin.backgroundLayer.layout.width - (sliderPressedBitmap.getWidth() / 8);

            // Continuing the example, trackLength = |300 - 14| = 286. This is the divisor in
            // setLevelFromTouch and the multiplier in onDraw.
            trackLength = Math.abs(trackEnd - trackStart);

            invalidate();
        }

        /**
         * レベル値取得
         * @return int
         */
        public synchronized int getLevelDepth() {
            // Synchronized like the other depth methods, so a reader sees a completed depth
            // update.
            return levelDepth;
        }

    //endregion

    //------ 描画処理 ----------------------------------------------------------------------

        @Override
        protected void onDraw(Canvas canvas) {

            // Returns before drawing anything.
            if (canvas == null) {
                return;
            }

            //背景
            if (backgroundBitmap != null) {
                // A null source rectangle scales the whole bitmap into backgroundRect.
                canvas.drawBitmap(backgroundBitmap, null, backgroundRect, null);
            }

            //指標位置の描画偏差
            int levelOffset = (int) (trackLength * sliderRatio) + trackStart;

            //レベルはスライダ位置まで描画
            if (levelBitmap != null) {
                // Only the left part of the level bitmap, in proportion to the ratio, is copied.
                // Example: a 314-pixel-wide bitmap at ratio 0.5 gives a source 157 pixels wide.
                levelSourceRect.set(0,0,
                        (int)(levelBitmap.getWidth() * sliderRatio),
                        levelBitmap.getHeight()
                );
                // The destination grows to match, so the bar is cropped rather than squeezed. With
                // width 314 and ratio 0.5 the right edge is 157.
                levelRect.right   = (int)(skin.levelLayer.layout.width * sliderRatio);

                canvas.drawBitmap(levelBitmap, levelSourceRect, levelRect, null);
            }

            //スライダの描画
            if (dragging) {
                //pressed
                if (sliderPressedBitmap == null) { return; }
                // Centres the pressed slider on levelOffset. sliderRect is also the hit area
                // tested on ACTION_DOWN. Example: a 116 × 140 bitmap over a background 60 high, at
                // offset 157, gives left 99, right 215, top -80 and bottom 140.
                sliderRect.set(
                        levelOffset - (sliderPressedBitmap.getWidth() / 2),
                        -Math.abs(sliderPressedBitmap.getHeight() - skin.backgroundLayer.layout.height),
                        levelOffset + (sliderPressedBitmap.getWidth() / 2),
                        sliderPressedBitmap.getHeight());
                canvas.drawBitmap(sliderPressedBitmap, null, sliderRect, null);
            }
            else {
                //normal
                if (sliderUnpressedBitmap == null) { return;}
                sliderRect.set(
                        levelOffset - (sliderUnpressedBitmap.getWidth() / 2),
                        -Math.abs(sliderUnpressedBitmap.getHeight() - skin.backgroundLayer.layout.height),
                        levelOffset + (sliderUnpressedBitmap.getWidth() / 2),
                        sliderUnpressedBitmap.getHeight());
                canvas.drawBitmap(sliderUnpressedBitmap, null, sliderRect, null);
            }
        }

    //region イベント処理

        @Override
        public boolean onTouchEvent(MotionEvent ev) {

            // When the detector reports a double tap, the event becomes a cancel. The switch below
            // then ends any drag instead of starting one.
            if (gestureDetector.onTouchEvent(ev)) {
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
            // onDoubleTapが持っていくことがあるので場合分け
            int action = ev.getAction();

            int touchX = (int) ev.getX();
            int touchY = (int) ev.getY();

            switch (action) {
                case MotionEvent.ACTION_DOWN:

                    // Each new press starts out not dragging. Only a press inside the slider's
                    // last drawn rectangle starts a drag.
                    dragging = false;

                    // A press outside the slider is still consumed, so the view keeps receiving
                    // the gesture.
                    if (!sliderRect.contains(touchX, touchY)) {
                        //no hit
                        return true;
                    }

                    //hit
                    dragging = true;

                    // Starting a drag also moves the slider to the finger's x at once.
                    setLevelFromTouch(touchX);
                    return true;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:

                    // A cancel coming from a double tap arrives with dragging already false, so
                    // only the redraw runs.
                    if (dragging) {
                        setLevelFromTouch(touchX);
                        dragging = false;
                    }
                    // Redraws in every case so the slider switches back to its unpressed bitmap.
                    invalidate();
                    return true;

                case MotionEvent.ACTION_MOVE:

                    // Moves after a press that missed the slider are consumed but ignored.
                    if (dragging) {
                        setLevelFromTouch(touchX);
                        return true;
                    }
                    return true;

                default:
                    break;
            }

            // Every touch event is reported as handled, including actions not matched above.
            return true;
        }

    //endregion

    //------ 深さ関連 ----------------------------------------------------------------------

        /**
         * 内部で深さを変更する
         * @param newDepth int
         */
        public synchronized void setLevelDepthByPlayer(int newDepth) {
            //ドラッグ中なら影響を排除する
            if(dragging) {
                // While the user drags, values pushed from outside are dropped, so they cannot
                // make the slider jump under the finger.
                return;
            }
            // An equal value causes no redraw, and this path never notifies the listener.
            if (levelDepth != newDepth) {
                levelDepth = newDepth;
                syncRatioFromLevel();
            }
        }

        /**
         * 深さがかわった時のイベント
         */
        public interface LevelDepthListener {
            /**
             * Called with the slider's player index and the new depth, 0 to 1023, after a drag
             * step or a double-tap reset.
             */
            public void onLevelDepthChanged(int playerIndex, int newDepth);
        }

        /**
         * 深さ変更リスナをセットする
         * @param listener LevelDepthListener
         */
        public void setOnLevelDepthChangedListener(LevelDepthListener listener) {
            // Only one listener is held; a new one replaces the old one, and null stops
            // notifications.
            this.listener = listener;
        }

    //endregion

    //------ スキン ------------------------------------------------------------------------

        private SliderSkin skin;

        /**
         * Layer bounds for the slider in each layout. The two landscape methods use the same
         * numbers, and so do the two portrait methods. bind reads backgroundLayer,
         * levelBackgroundLayer and levelLayer from here.
         */
        private class SliderSkin extends OrientationLayout {
            /** 背景位置 */
            private ViewBounds backgroundLayer;
            /** レベルのオーバレイ背景 */
            private ViewBounds levelBackgroundLayer;
            /** Level Barレイヤ */
            private ViewBounds levelLayer;
            /** Sliderレイヤ(非押下) */
            private ViewBounds sliderUnpressedLayer;
            /** Sliderレイヤ(押下) */
            private ViewBounds sliderPressedLayer;

            public SliderSkin(LayoutConfig metrics) {
                super(metrics);
            }

            @Override
            protected void layoutLandscapeFirst() {
                // The background layer has no drawable, so null is passed for the resource ids;
                // only its size is used, for trackEnd and the slider's top.
                backgroundLayer        = secondaryBounds.createBounds(null, 0, 0, 314, 60);
                levelBackgroundLayer   = secondaryBounds.createBounds(new int[]{ R.drawable.load_remote_land_level_background }, 0, 0, 314, 60);
                levelLayer             = secondaryBounds.createBounds(new int[]{ R.drawable.load_remote_land_level }, 0, 8,314, 44);

                sliderUnpressedLayer  = secondaryBounds.createBounds(new int[]{ R.drawable.load_remote_land_level_slider_unpressed }, 0, 0,116, 140);
                sliderPressedLayer    = secondaryBounds.createBounds(new int[]{ R.drawable.load_remote_land_level_slider_pressed }, 0, 0,116, 140);
            }

            @Override
            protected void layoutPortraitFirst() {
                backgroundLayer        = secondaryBounds.createBounds(null, 0, 0, 464, 100);
                levelBackgroundLayer   = secondaryBounds.createBounds(new int[]{ R.drawable.load_remote_port_level_background }, 0, 0, 464, 100);
                levelLayer             = secondaryBounds.createBounds(new int[]{ R.drawable.load_remote_port_level }, 0, 10,464, 80);

                sliderUnpressedLayer  = secondaryBounds.createBounds(new int[]{ R.drawable.load_remote_port_level_slider_unpressed }, 0, 0,120, 176);
                sliderPressedLayer    = secondaryBounds.createBounds(new int[]{ R.drawable.load_remote_port_level_slider_pressed }, 0, 0,120, 176);
            }

            @Override
            protected void layoutLandscapeSecond() {
                backgroundLayer        = secondaryBounds.createBounds(null, 0, 0, 314, 60);
                levelBackgroundLayer   = secondaryBounds.createBounds(new int[]{ R.drawable.load_remote_land_level_background }, 0, 0, 314, 60);
                levelLayer             = secondaryBounds.createBounds(new int[]{ R.drawable.load_remote_land_level }, 0, 8,314, 44);

                sliderUnpressedLayer  = secondaryBounds.createBounds(new int[]{ R.drawable.load_remote_land_level_slider_unpressed }, 0, 0,116, 140);
                sliderPressedLayer    = secondaryBounds.createBounds(new int[]{ R.drawable.load_remote_land_level_slider_pressed }, 0, 0,116, 140);
            }

            @Override
            protected void layoutPortraitSecond() {
                backgroundLayer        = secondaryBounds.createBounds(null, 0, 0, 464, 100);
                levelBackgroundLayer   = secondaryBounds.createBounds(new int[]{ R.drawable.load_remote_port_level_background }, 0, 0, 464, 100);
                levelLayer             = secondaryBounds.createBounds(new int[]{ R.drawable.load_remote_port_level }, 0, 10,464, 80);

                sliderUnpressedLayer  = secondaryBounds.createBounds(new int[]{ R.drawable.load_remote_port_level_slider_unpressed }, 0, 0,120, 176);
                sliderPressedLayer    = secondaryBounds.createBounds(new int[]{ R.drawable.load_remote_port_level_slider_pressed }, 0, 0,120, 176);
            }
        }

    //endregion

    //------ メンバ ------------------------------------------------------------------------

        /** レイアウト指示 */
        private LayoutConfig metrics;

        /** 深さ */
        private int levelDepth = 512;

        /** プレイヤ位置 */
        private int playerIndex = 0;

        /** 深さリスナ */
        private LevelDepthListener listener;

        /**
         * Position from 0.0 (left end of the track) to 1.0 (right end); it multiplies trackLength
         * in onDraw.
         */
        private float sliderRatio = 0;

        /**
         * True only between a press that hit the slider and the next release or cancel. It selects
         * the pressed bitmap and blocks setLevelDepthByPlayer.
         */
        private boolean dragging = false;

        /**
         * Horizontal track bounds in view pixels, set by bind from the pressed slider bitmap's
         * width.
         */
        private int trackLength = 0;
        private int trackStart = 0;
        private int trackEnd = 0;

        // 背景とレベルの画像
        private Bitmap backgroundBitmap;
        private Bitmap levelBitmap;

        private Rect backgroundRect;
        private Rect levelSourceRect;
        private Rect levelRect;

        // スライダの画像
        private Bitmap sliderUnpressedBitmap;
        private Bitmap sliderPressedBitmap;

        // マーカーの矩形
        private Rect sliderRect;

        /**
         * Created once in initialize with a DoubleTapListener; every touch event passes through it
         * first.
         */
        private GestureDetector gestureDetector;

    //endregion
}
