package jp.selvedex.prosv.android.rbm.link.fxpad.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.ImageView;

import app.system.SystemUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;

/**
 * イメージ・ボタン基底
 * @category jp.selvedex.prosv.android.rbm.link.panel.widget
 */
public abstract class BaseImageButton extends ImageView {

    /**
     * コンストラクタ
     * @param context Context
     * @param metrics LayoutConfig
     */
    public BaseImageButton(Context context, LayoutConfig metrics) {
        super(context);
        this.metrics = metrics;
        // Bitmaps are drawn at their own size, centred, without scaling.
        setScaleType(ScaleType.CENTER);
    }

    //----------------------------------------------------------------------------------
    /**
     * Same as reset().
     */
    public void recycle() {
        reset();
    }

    @TargetApi(16)
    public void reset() {
        // The view's image is cleared before the subclass drops its references in recycleImages.
        setImageBitmap(null);
        setImageDrawable(null);

        if (SystemUtils.isJellyBeanOrLater()) {
            setBackground(null);
        }
        else {
            setBackgroundDrawable(null);
        }
        // Resource 0 means no background.
        setBackgroundResource(0);
        destroyDrawingCache();
        recycleImages();
    }

    /**
     * ビットマップ解放
     */
    protected abstract void recycleImages();

    //----------------------------------------------------------------------------------
        /** レイアウト仕様 */
        protected LayoutConfig metrics = null;
}
