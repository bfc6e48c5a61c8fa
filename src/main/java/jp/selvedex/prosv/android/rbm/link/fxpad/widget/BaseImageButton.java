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
    @TargetApi(16)
    public void recycle() {
        // The view's image is cleared before the subclass drops its references in clearBitmaps.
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
        clearBitmaps();
    }

    /**
     * ビットマップ解放
     */
    protected abstract void clearBitmaps();

    //----------------------------------------------------------------------------------
        /** レイアウト仕様 */
        protected LayoutConfig metrics = null;
}
