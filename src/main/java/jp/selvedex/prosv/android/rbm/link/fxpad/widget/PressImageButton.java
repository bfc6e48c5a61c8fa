package jp.selvedex.prosv.android.rbm.link.fxpad.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import app.bitmap.BitmapUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;

/**
 * 押下状態のあるイメージボタン
 * @category jp.selvedex.prosv.android.rbm.link.panel.widget
 */
@SuppressLint("ViewConstructor")
public class PressImageButton extends BaseImageButton {

    /**
     * コンストラクタ
     * @param context Context
     * @param metrics LayoutConfig
     */
    public PressImageButton(Context context, LayoutConfig metrics) {
        super(context, metrics);
        // There is no onTouchEvent override here, so ImageView's default touch handling applies to
        // this clickable view.
        setClickable(true);
    }

    //------ プロパティ ------------------------------------------------------------------

        /**
         * ビットマップ切り替え
         */
        private void applyBitmap() {
            Bitmap map = null;

            // A missing bitmap for the current state sets a null image.
            if (!pressed) {
                //非押下
                map = normalBitmap;
            }
            else {
                //押下
                map = pressedBitmap;
            }
            setImageBitmap(map);
        }

    //endregion

    //------ プロパティ ------------------------------------------------------------------

        @Override
        public void reset() {
            // Cleared before the base recycle so the view no longer acts as clickable.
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
                // Order is normal, then pressed. Fewer than two elements throws
                // ArrayIndexOutOfBoundsException; a null array keeps the current pair.
                normalBitmap         = bitmaps[0];
                pressedBitmap        = bitmaps[1];
            }
            applyBitmap();
        }

        /**
         * Decodes the normal and pressed images, in that order, at the orientation's scale and
         * shows the one for the current state.
         * @param orientation int
         * @param ids int[]
         */
        public void loadImages(int orientation, int[] ids) {
            float scale = metrics.getScaleRatio(orientation);
            setBitmaps(orientation, new Bitmap[] {
                    BitmapUtils.decodeResourceScaled(getResources(), ids[0], scale),
                    BitmapUtils.decodeResourceScaled(getResources(), ids[1], scale) });
        }

        @Override
        protected void recycleImages() {
            normalBitmap         = null;
            pressedBitmap        = null;
        }

        /**
         * 押下状態取得
         * @return boolean
         */
        public boolean getPressState() {
            return pressed;
        }

    //----------------------------------------------------------------------------------

        /**
         * 押下状態設定
         * @param state boolean
         */
        public void setPressState(boolean state) {
            // Set only from outside; touches alone never change it.
            pressed = state;
            applyBitmap();
        }

    //endregion

    //----------------------------------------------------------------------------------

        /** 押下中か */
        private boolean pressed             = false;

        private Bitmap normalBitmap         = null;
        private Bitmap pressedBitmap        = null;

    //endregion
}
