/*
 * Surface view that draws one line of text over the base-class background, positioned by alignment
 * and an indent. Each of its setters returns early when the value is unchanged and otherwise
 * redraws through drawFrame. drawFrame posts only once the surface is ready and a base setter such
 * as setBackgroundColor, or markDirty, has raised the show flag.
 */
package jp.selvedex.prosv.android.rbm.editlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * 一行テキストを表示するサーフェースビューの実装
 *
 */
public class TextSurfaceView extends BitmapSurfaceView
{
	private String text;
	private Paint paint3;
	private int indent;
	
	public TextSurfaceView(Context context) {
		super(context);

		text = "";
		paint3 = new Paint();
    	paint3.setAntiAlias(true);
    	indent = 0;
	}

	@SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	if (null == canvas) {
    		return;
    	}

    	// Left alignment draws at the indent with the baseline at the text size, and right
    	// alignment measures the indent from the right edge. Center alignment offsets from the
    	// middle and centers vertically: a 200 by 60 canvas with 20-pixel-tall text bounds gives x
    	// = 100 + indent and y = 30 + 10 = 40.
    	int x = indent;
    	float y = paint3.getTextSize();

    	if (paint3.getTextAlign() == Align.RIGHT) {
    		x = canvas.getWidth() - indent;
    	} else if (paint3.getTextAlign() == Align.CENTER) {
    		x = canvas.getWidth() / 2 + indent;
        	Rect rect = new Rect();
        	paint3.getTextBounds(text, 0, text.length(), rect);
    		y = canvas.getHeight() / 2 + (rect.bottom - rect.top) / 2;
    	}
    	
        canvas.drawText(text, x, y, paint3);
    }

    /**
     * 内容を設定する
     * 
     * @param text
     */
	public void setText(String text) {
		if (this.text.equals(text)) {
			return;
		}

		this.text = text;

		drawFrame(getHolder());
	}
	
	public void setTextAlign(Align align) {
		if (paint3.getTextAlign() == align) {
			return;
		}
		
		paint3.setTextAlign(align);
		
		drawFrame(getHolder());
	}

	/**
	 * テキスト色を設定する
	 * @param color
	 */
	public void setTextColor(int color) {
		if (paint3.getColor() == color) {
			return;
		}

		paint3.setColor(color);

		drawFrame(getHolder());
	}
 
	public void setTextIndent(int indent) {
		if (this.indent == indent) {
			return;
		}

		this.indent = indent;

		drawFrame(getHolder());
	}
	
	/**
	 * テキストサイズを設定する
	 * @param size
	 */
	public void setTextSize(int size) {
		if (paint3.getTextSize() == size) {
			return;
		}

		paint3.setTextSize(size);

		drawFrame(getHolder());
	}

	/**
	 * テキストタイプフェイスを設定する
	 * @param typeface
	 */
	public void setTextTypeface(Typeface typeface) {
		if (paint3.getTypeface() == typeface) {
			return;
		}

		paint3.setTypeface(typeface);

		drawFrame(getHolder());
	}
}
