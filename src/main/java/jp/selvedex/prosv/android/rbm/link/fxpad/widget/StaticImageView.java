package jp.selvedex.prosv.android.rbm.link.fxpad.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;

/**
 * イメージ・ビュー
 * @category jp.selvedex.prosv.android.rbm.link.panel.widget
 */
@SuppressLint("ViewConstructor")
public class StaticImageView extends BaseImageButton {

    /**
     * コンストラクタ
     * @param context Context
     * @param metrics LayoutConfig
     */
    public StaticImageView(Context context, LayoutConfig metrics) {
        super(context, metrics);
        // Not clickable, so this view does not consume touches.
        setClickable(false);
    }

    //------ プロパティ ------------------------------------------------------------------

        /** イメージ */
        private Bitmap image = null;

        /**
         * ビットマップをセット
         * @param orientation int
         * @param bitmap Bitmap
         */
        public void setImage(int orientation, Bitmap bitmap) {
            // A null bitmap clears the shown image.
            image = bitmap;
            setImageBitmap(image);
        }

        @Override
        protected void recycleImages() {
            // Only the reference is dropped; reset has already cleared the view's image.
            image = null;
        }

    //endregion
}
