/*
 * Draws a waveform strip into two offscreen ARGB bitmaps and hands them to drawFrame for display.
 * Frame 1 is drawn in a fixed logical space of 400 by 25 units that its canvas scales to the
 * view's size. Frame 0 is rebuilt on each draw by filling it with the background and copying frame
 * 1 over it. drawWaveform takes its data from the DbClientIo loud wave when the client returns a
 * full wave, and otherwise builds bars from the height and type arrays it is given. release frees
 * both frames, after which the drawing methods can no longer be used.
 */
package jp.selvedex.prosv.android.rbm.link.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import jp.selvedex.prosv.android.rbm.editlist.FrameSurfaceView;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;

/**
 * 波形を描画する．<br>
 * 
 */
@SuppressLint("ViewConstructor")
public class WaveformView extends FrameSurfaceView {
	/** 波形描画2枚 */
	private Bitmap[] frames2 = null;
	
	/** 波形描画2枚 */
	private Canvas[] canvases = null;

	/** 背景色 */
	private int backgroundColor = Color.rgb(0, 0, 0);
	/** 明色 */
	private int lightColor = Color.rgb(148, 188, 228);
	/** 暗色 */
	private int darkColor = Color.rgb(88, 126, 164);

	/** 背景用ペイント */
	private Paint backgroundPaint = new Paint();
	/** 明色用ペイント */
	private Paint lightPaint = new Paint();
	/** 暗色用ペイント */
	private Paint darkPaint = new Paint();
	
	/**
	 * While this is null, drawWaveform always draws from its heights and types arguments.
	 */
	private DbClientIo clientIo = null;

	/**
	 * 波形を表示するビューの作成．<br>
	 * 
	 * @param context
	 * @param width
	 * @param height
	 */
	public WaveformView(Context context, int width, int height, DbClientIo dbClientIo) {
		super(context);
		
		frames2 = new Bitmap[2];
		canvases = new Canvas[2];
		for (int i = 0; i < 2; i++) {
			frames2[i] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			canvases[i] = new Canvas(frames2[i]);
		}
		
		// バー用キャンバスはスケール設定(サイズ400x25固定)
		canvases[1].scale((width / 400.0f), (height / 25.0f));
		setImageBitmap(frames2);

		backgroundPaint.setColor(backgroundColor);
		lightPaint.setColor(lightColor);
		darkPaint.setColor(darkColor);
		clientIo = dbClientIo;
	}

	/** ビットマップをリサイクルする */
	private void recycleBitmap(Bitmap bitmap) {
		// Bitmaps that are already recycled are skipped.
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/** ビットマップ配列をリサイクルする */
	private void recycleBitmaps(Bitmap[] array) {
		if (array != null) {
			int n = array.length;
			for (int i = 0; i < n; i++) {
				recycleBitmap(array[i]);
				// Each slot is cleared so the array holds no references to recycled bitmaps.
				array[i] = null;
			}
		}
	}
	
	/**
	 * 波形を描画する．<br>
	 * 
	 * @param contentId コンテンツID
	 * @param xBegin 描画する箇所の開始位置
	 * @param xEnd 描画する箇所の終了位置
	 * @param heights 波形の高さデータ
	 * @param types 波形の種別データ
	 */
	public void drawWaveform(int contentId, int xBegin, int xEnd, int[] heights, int[] types) {
		boolean success = false;
		if (clientIo != null) {
			int[] values = new int[7200];
			// The client result is used only when the call returns exactly 1200; any other return
			// value falls through to the height and type data.
			if (clientIo.getLoudWaveFromContentID(contentId, values) == 1200 && values.length == 7200) {
				Bitmap curBitmap = jp.selvedex.prosv.android.rbm.prepare.cueinfo.WaveformView
						.createWaveformBitmap(values, true, false);
				if (canvases != null && canvases[1] != null && curBitmap != null) {
					// The cleared span is given in the 400 by 25 logical units of the scaled
					// canvas, and the wave bitmap is then drawn from the origin through the same
					// scale.
					canvases[1].drawRect(xBegin, 0, xEnd, 25, backgroundPaint);
					canvases[1].drawBitmap(curBitmap, 0, 0, null);
					success = true;
				}
			}
		}
		
		// 取得できなければ高さ・種別データから描画する
		if (!success) {
			canvases[1].drawRect(xBegin, 0, xEnd, 25, backgroundPaint);
			for (int x = xBegin; x < xEnd; x++) {
				int height = heights[x];
				// Types 0 to 3 draw a dark bar and types 4 to 5 a light bar; any other type leaves
				// the column blank. Example: a height of 10 and a type of 4 draw a light bar from
				// y 15 to 25.
				if ((0 <= types[x] && types[x] <= 3)) {
					canvases[1].drawRect(x, (25 - height), x + 1, 25, darkPaint);
				}
				else if ((4 <= types[x] && types[x] <= 5)) {
					canvases[1].drawRect(x, (25 - height), x + 1, 25, lightPaint);
				}
			}
		}
		
		// Canvas 0 has no scale, so frame 1, already at full pixel size, is copied onto it one to
		// one.
		canvases[0].drawRect(0, 0, canvases[0].getWidth(), canvases[0].getHeight(), backgroundPaint);
		canvases[0].drawBitmap(frames2[1], 0, 0, null);
		drawFrame(getHolder());
	}

	/**
	 * リサイクル．<br>
	 * 
	 */
	public void release() {
		setImageBitmap(null);
		setBackgroundDrawable(null);
		destroyDrawingCache();
		recycleBitmaps(frames2);
		// After this point the canvases are null, so drawWaveform and clearWaveform must not be
		// called again.
		frames2 = null;
		if (canvases != null) {
			int n = canvases.length;
			for (int i = 0; i < n; i++) {
				canvases[i] = null;
			}
			canvases = null;
		}
	}
	
	/**
	 * 波形を表示するビューのクリア．<br>
	 * 
	 */
	public void clearWaveform() {
		// Both frames are filled with the background colour and the blank frames are redrawn.
		canvases[1].drawRect(0, 0, canvases[1].getWidth(), canvases[1].getHeight(), backgroundPaint);
		canvases[0].drawRect(0, 0, canvases[0].getWidth(), canvases[0].getHeight(), backgroundPaint);
		drawFrame(getHolder());
	}
	
	/**
	 * DBクライアントIOの設定．<br>
	 * 
	 * @param clientIo
	 */
	public void setDbClientIo(DbClientIo clientIo){
		this.clientIo = clientIo;
	}
}
