/*
 * Surface view that layers one frame from an array of bitmaps over whatever the base class draws,
 * optionally rotated about a pivot and shifted. setState selects the frame and setDown lightens it
 * with a translucent white filter. Both redraw through drawFrame only when something changed,
 * while setImageBitmap only stores the array.
 */
package jp.selvedex.prosv.android.rbm.editlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * アニメーション対応のサーフェースビュー
 *
 */
public class FrameSurfaceView extends BitmapSurfaceView
{
	private Bitmap[] bitmaps;
	private Paint paint2;
	private PorterDuffColorFilter colorFilter;
	private int state;
	private float px;
	private float py;
	private float rotation;
	private float ox;
	private float oy;

	public FrameSurfaceView(Context context) {
		super(context);

		bitmaps = null;
		paint2 = new Paint();
		paint2.setAntiAlias(true);
		colorFilter = new PorterDuffColorFilter(Color.argb(100, 0xFF, 0xFF, 0xFF), PorterDuff.Mode.SRC_ATOP);
		state = 0;
		px = 0;
		py = 0;
		rotation = 0;
		ox = 0;
		oy = 0;
	}

    @Override
    public void onDraw(Canvas canvas) {
    	// The base draw runs first, and any translation it applied stays on the canvas, since
    	// neither draw saves or restores it.
    	super.onDraw(canvas);
    	if (null == bitmaps) {
    		return;
    	}
        if (0 != rotation) {
        	canvas.rotate(rotation, ox, oy);
        }
        if ((px != 0) || (py != 0)) {
    		canvas.translate(px, py);
    	}
        // A state at or past the array length draws no frame; setState also skips the redraw in
        // that case.
        if (state < bitmaps.length) {
        	canvas.drawBitmap(bitmaps[state], 0, 0, paint2);
        }
    }

    /**
     * 明るさ設定：押されたとき
     * 
     * @param flag
     */
    public void setDown(boolean flag) {
    	if (flag) {
        	if (paint2.getColorFilter() == colorFilter) {
        		return;
        	}
    		paint2.setColorFilter(colorFilter);
    	} else {
    		if (null == paint2.getColorFilter()) {
    			return;
    		}
    		paint2.setColorFilter(null);
    	}
    	drawFrame(getHolder());
    }
    
    /**
	 * アニメーション画像を設定
	 * @param bitmaps
	 */
    public void setImageBitmap(Bitmap[] bitmaps) {
    	this.bitmaps = bitmaps;
    }
    
    /**
     * アニメーションの状態を設定
     * @param state
     */
	public void setState(int state) {
		if (this.state == state) {
			return;
		}

		this.state = state;

		if (null != bitmaps && this.state < bitmaps.length) {
			drawFrame(getHolder());
		}
	}
}
