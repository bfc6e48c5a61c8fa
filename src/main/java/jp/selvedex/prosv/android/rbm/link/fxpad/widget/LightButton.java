/*
 * Image button with two independent flags, pressed and lit, and one bitmap for each of the four
 * combinations. setBitmaps stores the four images. setLightState and setPressState change a flag,
 * and each of these three calls applyBitmap to show the matching image. reset makes the button
 * non-clickable before the base class clears the view and calls recycleImages. Touch events are
 * consumed while the button is clickable, but they do not change either flag.
 */
package jp.selvedex.prosv.android.rbm.link.fxpad.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;

/**
 * オン／オフのあるイメージボタン
 * @category jp.selvedex.prosv.android.rbm.link.panel.widget
 */
@SuppressLint("ViewConstructor")
public class LightButton extends BaseImageButton {

    /**
     * コンストラクタ
     * @param context Context
     * @param metrics LayoutConfig
     */
    public LightButton(Context context, LayoutConfig metrics) {
        super(context, metrics);
        // Clickable, so onTouchEvent consumes touches until reset.
        setClickable(true);
    }

    //------ プロパティ ------------------------------------------------------------------

        /**
         * ビットマップ切り替え
         */
        private void applyBitmap() {
            Bitmap map = null;

            // Example: pressed true and lit false selects pressedBitmap; pressed false and lit
            // true selects lightBitmap.
            if (!pressed) {
                //リリース時
                if (!lit) {
                    //非点灯
                    map = normalBitmap;
                }
                else {
                    //点灯
                    map = lightBitmap;
                }
            }
            else {
                //押下時
                if (!lit) {
                    //非点灯
                    map = pressedBitmap;
                }
                else {
                    //点灯
                    map = pressedLightBitmap;
                }
            }
            // When the selected bitmap is null, for example before setBitmaps, the view shows no
            // image.
            setImageBitmap(map);
        }

    //endregion

    //------ プロパティ ------------------------------------------------------------------

        @Override
        public void reset() {
            // Made non-clickable first, so touches stop being consumed during and after the reset.
            setClickable(false);
            super.reset();
        }

    //----------------------------------------------------------------------------------

        /**
         * ビットマップをセット
         * @param orientation int
         * @param bitmaps Bitmap[]
         */
        @SuppressWarnings("unused")
        public void setBitmaps(int orientation, Bitmap[] bitmaps) {
            if (bitmaps != null) {
                // The array must hold at least four entries in the order normal, lit, pressed,
                // pressed and lit; a shorter one throws ArrayIndexOutOfBoundsException.
                normalBitmap         = bitmaps[0];
                lightBitmap          = bitmaps[1];
                pressedBitmap        = bitmaps[2];
                pressedLightBitmap   = bitmaps[3];
            }
            // Applied even for a null array, so the current flags are redrawn with the bitmaps
            // already stored.
            applyBitmap();
        }

        @Override
        protected void recycleImages() {
            // Only the fields are cleared; BaseImageButton.reset has already removed the image
            // from the view.
            normalBitmap         = null;
            lightBitmap          = null;
            pressedBitmap        = null;
            pressedLightBitmap   = null;
        }

        /**
         * 点灯状態取得
         * @return boolean
         */
        @SuppressWarnings("unused")
        public boolean getLightState() {
            return lit;
        }

        /**
         * 押下状態取得
         * @return boolean
         */
        @SuppressWarnings("unused")
        public boolean getPressState() {
            return pressed;
        }

        /**
         * タッチイベント（クリック可能なら消費する）
         * @param event MotionEvent
         * @return boolean
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The result depends only on isClickable, and super.onTouchEvent is never called, so a
            // touch alone neither sets the pressed flag nor performs a click.
            return isClickable();
        }

        /**
         * 点灯状態設定
         * @param state boolean
         */
        @SuppressWarnings("unused")
        public void setLightState(boolean state) {
            // The image changes at once; no redraw waits for a touch.
            lit = state;
            applyBitmap();
        }

        /**
         * 押下状態設定
         * @param state boolean
         */
        @SuppressWarnings("unused")
        public void setPressState(boolean state) {
            // Pressing is driven from code, not from touches on this view.
            pressed = state;
            applyBitmap();
        }

    //endregion

    //----------------------------------------------------------------------------------

        /** 押下中か */
        private boolean pressed             = false;
        /** 点灯中か */
        private boolean lit                 = false;

        /**
         * These are null until setBitmaps is called and after recycleImages.
         */
        private Bitmap normalBitmap         = null;
        private Bitmap lightBitmap          = null;
        private Bitmap pressedBitmap        = null;
        private Bitmap pressedLightBitmap   = null;

    //endregion
}
