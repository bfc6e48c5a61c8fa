/*
 * Surface view that paints a bitmap, a solid color or a transparent clear onto its surface. The
 * ready flag follows the surface lifetime through the holder callbacks, and show is raised by any
 * setter. drawFrame locks and posts a canvas only when both are true. Setters only record state,
 * so the picture appears at the next surfaceCreated, surfaceChanged or explicit drawFrame call.
 */
package jp.selvedex.prosv.android.rbm.editlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * ビットマップを表示するだけのサーフェースビュー
 *
 */
public class BitmapSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
	private boolean ready;
	private boolean show;
	private Paint paint;
	private boolean clear;
	private boolean fill;
	private Bitmap bitmap;
    private float px;
    private float py;

    public BitmapSurfaceView(Context context) {
    	super(context);
    	getHolder().addCallback(this);
    	ready = false;
		show = false;
		paint = new Paint();
		paint.setAntiAlias(true);
		clear = false;
		fill = false;
		bitmap = null;
		px = 0;
		py = 0;
	}

	public void markDirty() {
		show = true;
	}

	public void setBitmap(Bitmap bmp, int x, int y) {
		show = true;
		bitmap = bmp;
		px = x;
		py = y;
	}

	@SuppressLint("WrongCall")
	public void drawFrame(SurfaceHolder holder) {
		if (ready && show) {
			Canvas can = holder.lockCanvas();
			if (null != can) {
				onDraw(can);
				holder.unlockCanvasAndPost(can);
			}
		}
	}
	
	public void setTransparent() {
		show = true;
		clear = true;
		getHolder().setFormat(PixelFormat.TRANSPARENT);
	}
	
    @Override
    public void onDraw(Canvas canvas) {
        if (ready && show) {
        	// A bitmap takes precedence over the fill color, and the fill over the transparent
        	// clear, because each setter sets its own flag and none resets the others.
        	if (null != bitmap) {
        		if ((px != 0) || (py != 0)) {
            		canvas.translate(px, py);
        		}
            	canvas.drawBitmap(bitmap, 0, 0, paint);
        	} else if (fill) {
        		canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
        	} else if (clear) {
        		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        	}
        }
    }

    @Override
    public void setBackgroundColor(int color) {
    	show = true;
    	fill = true;
    	paint.setColor(color);
    }

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		drawFrame(holder);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		ready = true;
		drawFrame(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		ready = false;
	}
}
