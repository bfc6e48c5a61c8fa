/*
 * Draws a bitmap at the view's top-left corner with a filled orange bar over it whose width
 * follows a percentage. setImage supplies the bitmap and builds the bar rectangle for a scale, and
 * setProgress stores the percentage and schedules a redraw. onDraw draws nothing until setImage
 * has given both a bitmap and a rectangle.
 */
package jp.selvedex.prosv.android.rbm.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;

/**
 * プログレスバー付イメージビュー
 *
 */
public class ProgressImageView extends ImageView {

    /**
     * ビュー生成
     * @param context コンテキスト
     */
    public ProgressImageView(Context context) {
        super(context);

        this.setScaleType(ScaleType.CENTER);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setColor(Color.argb(255, 255, 165, 0));
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 画像とプログレス領域を設定
     * @param bitmap ビットマップ
     * @param scale スケール
     */
    public void setImage(Bitmap bitmap, float scale) {
        this.bitmap = bitmap;
        // The bar rectangle is rebuilt from the given scale and fixed base numbers each time an
        // image is set; onDraw reads its x, y, width and height.
        bounds = new ScaledLayoutParams.ScaledLayoutParamsBuilder(scale, 0, 0).build(3, 14, 38, 34);
    }

    /**
     * 画像と進捗を描画
     * @param canvas キャンバス
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null && bounds != null) {
            // super.onDraw is not called, so the ImageView's own drawable and scale type take no
            // part; the bitmap is drawn unscaled at the origin.
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
            // progress is a float, so this is not integer division: 45 gives 0.45, and a 100 px
            // wide rectangle is filled 45 px.
            float ratio = progress / 100;
            canvas.drawRect(bounds.x, bounds.y, bounds.x + bounds.width * ratio, bounds.y + bounds.height, progressPaint);
        }
    }

    /**
     * 進捗表示
     * @param progress 進捗(%)
     */
    public void setProgress(int progress) {
        // The int percentage is stored in the float field, and invalidate() makes onDraw run again
        // with it.
        this.progress = progress;
        invalidate();
    }

    /** ビットマップ */
    private Bitmap bitmap = null;

    /** 描画スタイル */
    private Paint bitmapPaint = null;

    /** プログレスバー用スタイル */
    private Paint progressPaint = null;

    /** プログレス領域 */
    private ScaledLayoutParams bounds = null;

    /** 進捗 */
    private float progress = 0;
}
