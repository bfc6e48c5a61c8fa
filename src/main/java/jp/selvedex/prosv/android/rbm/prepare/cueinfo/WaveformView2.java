/*
 * Renders an audio waveform and its cue, loop and marker overlays into two off-screen bitmaps,
 * then hands the finished frame to drawFrame with the view's holder. loadBitmaps must run first:
 * it creates the two ARGB bitmaps with one canvas each, derives the vertical scale and margin from
 * the height, and decodes the marker images. drawLevelBars or drawAmplitudeBars paint one-pixel
 * columns onto layer 1 and then call drawMarkers. drawMarkers copies layer 1 onto layer 0 and
 * overlays regions, lines and marker bitmaps there. Because markers never touch layer 1,
 * drawMarkers can be called on its own to move markers without repainting the waveform. recycle
 * releases the bitmaps and drops the canvases, and the drawing methods then skip all canvas work
 * until loadBitmaps is called again.
 */
package jp.selvedex.prosv.android.rbm.prepare.cueinfo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;

import app.system.SystemUtils;
import app.bitmap.BitmapUtils;
import jp.selvedex.prosv.android.rbm.editlist.FrameSurfaceView;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;

/**
 * 波形情報ビュークラス.<br>
 */
@SuppressLint("ViewConstructor")
public class WaveformView2 extends FrameSurfaceView {

	// 0: レベルカラー, 2: 代替レベルカラー, その他: 周波数カラー
	private int displayMode = 1;

	/**
	 * When true, bars grow upward from the bottom margin instead of extending both ways from the
	 * vertical centre; the constructor also reads it to pick the gradient shapes.
	 */
	private boolean mirrored = false;
	/**
	 * Enables the gradient overlays drawn over each amplitude column in drawAmplitudeBars;
	 * drawLevelBars does not read it.
	 */
	private boolean showShading = false;

	/**
	 * Gradients are stretched over one-pixel column bounds: topShade is laid over the whole bar,
	 * and bottomShade adds a light band only in displayMode 2.
	 */
	private GradientDrawable topShade = null;
	private GradientDrawable bottomShade = null;

	/**
	 * Vertical pixels per level unit in drawLevelBars, set by loadBitmaps from the bitmap height.
	 */
	private float scale = 1.0f;
	/**
	 * Pixels kept free at the top and bottom of the waveform; the clipping strips are drawn inside
	 * this gap.
	 */
	private int margin = 3;

	/**
	 * Supplies the per-screen scale ratio used when decoding every marker bitmap.
	 */
	private LayoutConfig screenInfo = null;

	/**
	 * 書き込み対象のビットマップ・キャンバス
	 */
	private Bitmap[] bitmaps = null;
	/**
	 * Index 1 holds the waveform layer and index 0 the composite that gets displayed; both have
	 * the same size, so layer 1 can be copied onto layer 0 at the origin.
	 */
	private Canvas[] canvases = null;
	/**
	 * Eight shades per palette. drawLevelBars picks them through the colors array, and
	 * drawAmplitudeBars through a computed offset where 0 is the darkest.
	 */
	private Paint[] levelPaints = null;
	private Paint[] altLevelPaints = null;
	/**
	 * Reused for every column in drawAmplitudeBars; its colour is overwritten before each bar is
	 * drawn.
	 */
	private Paint barPaint = new Paint();
	/**
	 * clipPaint (red) marks clipping codes 1 and -1, and zeroPaint (gray) marks every other
	 * nonzero code.
	 */
	private Paint clipPaint = null;
	private Paint zeroPaint = null;
	private Paint markerPaint = null;
	/**
	 * Translucent fills for the wedge regions in drawMarkers: glowPaint for pair 3/4, faintPaint
	 * for pair 5/6 and highlightPaint for pair 7/8.
	 */
	private Paint glowPaint = null;
	private Paint faintPaint = null;
	private Paint highlightPaint = null;

	/**
	 * Reused by drawMarkers for each wedge; it is reset before every rebuild so earlier shapes are
	 * not drawn again.
	 */
	private Path envelopePath = null;

	private Bitmap background = null;
	private Bitmap startMarker = null;
	private Bitmap endMarker = null;
	private Bitmap cueMarker = null;
	/**
	 * sideMarkers[0] is the generic marker, and indices 1..8 are matched to hotcue numbers in
	 * drawMarkers.
	 */
	private Bitmap[] sideMarkers = null;
	private Bitmap[] bottomMarkers = null;
	private Bitmap[] topMarkers = null;


	/**
	 * コンストラクタ.<br>
	 * @param context
	 * @param layoutInfo
	 */
	public WaveformView2(Context context, LayoutConfig layoutInfo) {
		super(context);

		// シェーディング設定
		if (mirrored) {
			// In mirrored mode each bar has one free end, so the shades use two stops. Otherwise
			// three stops darken both ends of a centred bar (topShade) or brighten its middle
			// (bottomShade).
			topShade = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] { Color.argb(128, 0, 0, 0), Color.argb(0, 0, 0, 0) });
			bottomShade = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] { Color.argb(0, 255, 255, 255), Color.argb(128, 255, 255, 255) });
		} else {
			topShade = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] { Color.argb(128, 0, 0, 0), Color.argb(0, 0, 0, 0), Color.argb(128, 0, 0, 0) });
			bottomShade = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] { Color.argb(0, 255, 255, 255), Color.argb(128, 255, 255, 255), Color.argb(0, 255, 255, 255) });
		}

		// レイアウト情報
		screenInfo = layoutInfo;

		// ペイント初期設定
		levelPaints = new Paint[8];
		altLevelPaints = new Paint[8];
		// Each palette runs from index 0 to 7; levelPaints goes from dark blue to pale cyan.
		for (int i = 0; i < 8; i++) {
			levelPaints[i] = new Paint();
			altLevelPaints[i] = new Paint();
		}
		levelPaints[0].setColor(Color.rgb(0, 0, 140));
		levelPaints[1].setColor(Color.rgb(0, 0, 156));
		levelPaints[2].setColor(Color.rgb(0, 0, 172));
		levelPaints[3].setColor(Color.rgb(0, 128, 188));
		levelPaints[4].setColor(Color.rgb(0, 160, 204));
		levelPaints[5].setColor(Color.rgb(64, 192, 220));
		levelPaints[6].setColor(Color.rgb(128, 224, 236));
		levelPaints[7].setColor(Color.rgb(192, 252, 252));
		altLevelPaints[0].setColor(Color.rgb(139, 70, 242));
		altLevelPaints[1].setColor(Color.rgb(117, 68, 242));
		altLevelPaints[2].setColor(Color.rgb(82, 46, 242));
		altLevelPaints[3].setColor(Color.rgb(48, 65, 242));
		altLevelPaints[4].setColor(Color.rgb(48, 89, 227));
		altLevelPaints[5].setColor(Color.rgb(33, 112, 222));
		altLevelPaints[6].setColor(Color.rgb(85, 145, 213));
		altLevelPaints[7].setColor(Color.rgb(86, 171, 214));
		clipPaint = new Paint();
		clipPaint.setColor(Color.RED);
		zeroPaint = new Paint();
		zeroPaint.setColor(Color.GRAY);
		markerPaint = new Paint();
		markerPaint.setColor(Color.rgb(235, 235, 235));
		glowPaint = new Paint();
		glowPaint.setColor(Color.argb(128, 235, 235, 235));
		glowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		glowPaint.setAntiAlias(true);
		faintPaint = new Paint();
		faintPaint.setColor(Color.argb(64, 235, 235, 235));
		faintPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		faintPaint.setAntiAlias(true);
		highlightPaint = new Paint();
		highlightPaint.setColor(Color.argb(128, 240, 128, 128));
		highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		highlightPaint.setAntiAlias(true);

		envelopePath = new Path();

		markDirty();
	}


	/**
	 * ビットマップ・キャンバスをセットする.<br>
	 * @param screenNumber
	 * @param width
	 * @param height
	 * @param resIds
	 */
	public void loadBitmaps(int screenNumber, int width, int height, int[] resIds) {
		// A new pair of layers replaces any earlier one on every call. width also bounds the
		// column loops, so every per-column array passed later needs at least width entries.
		bitmaps = new Bitmap[2];
		canvases = new Canvas[bitmaps.length];
		for (int i = 0; i < bitmaps.length; i++) {
			bitmaps[i] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			canvases[i] = new Canvas(bitmaps[i]);
		}
		setImageBitmap(bitmaps);

		// The height is split into 72 units, so scale = (72u - 10u) / 62 = u. For example, height
		// 144 gives unit 2, scale 2 and margin 6.
		float unit = (height / 72.0f);
		scale = (height - (5.0f * unit + 5.0f * unit)) / 62.0f;
		margin = (int)(3.0f * unit);

		// 背景ビットマップ
		background = BitmapUtils.decodeResourceScaled(
				getResources(),
				resIds[0],
				screenInfo.getScaleRatio(screenNumber));
		// 開始点マーカー
		startMarker = BitmapUtils.decodeResourceScaled(
				getResources(),
				resIds[1],
				screenInfo.getScaleRatio(screenNumber));
		// 終了点マーカー
		endMarker = BitmapUtils.decodeResourceScaled(
				getResources(),
				resIds[2],
				screenInfo.getScaleRatio(screenNumber));
		// キューポイントマーカー
		cueMarker = BitmapUtils.decodeResourceScaled(
				getResources(),
				resIds[3],
				screenInfo.getScaleRatio(screenNumber));

		// Nine side images from resIds[4..12]; drawMarkers indexes them by hotcue number 1..8 and
		// uses 0 as the fallback.
		sideMarkers = new Bitmap[9];
		for (int i = 0; i < sideMarkers.length; i++) {
			sideMarkers[i] = BitmapUtils.decodeResourceScaled(
					getResources(),
					resIds[4+i],
					screenInfo.getScaleRatio(screenNumber));
		}

		bottomMarkers = new Bitmap[8];
		for (int i = 0; i < bottomMarkers.length; i++) {
			bottomMarkers[i] = BitmapUtils.decodeResourceScaled(
					getResources(),
					resIds[13+i],
					screenInfo.getScaleRatio(screenNumber));
		}

		// Top markers are decoded from resIds[13..15].
		topMarkers = new Bitmap[3];
		for (int i = 0; i < topMarkers.length; i++) {
			topMarkers[i] = BitmapUtils.decodeResourceScaled(
					getResources(),
					resIds[13+i],
					screenInfo.getScaleRatio(screenNumber));
		}
	}

	/**
	 * レベルバーを描画する.<br>
	 * @param screenNumber
	 * @param levels
	 * @param colors
	 * @param clippings
	 * @param markerPositions
	 * @param loopFlags
	 */
	public void drawLevelBars(int screenNumber, int[] levels, int[] colors, int[] clippings, int[] markerPositions, int loopFlags) {

		int index = 1;
		if (canvases != null && canvases[index] != null) {

			// キャンバスを取得
			int width = canvases[index].getWidth();
			int height = canvases[index].getHeight();

			// 背景ビットマップをセットする
			if (background != null) {
				// Stretching the background over the whole layer clears the previous waveform
				// before the columns are redrawn.
				canvases[index].drawBitmap(background, null, new Rect(0, 0, width, height), null);
			}

			// Each array index is one pixel column. A colors value outside 0..7 leaves that column
			// as background only.
			for (int i = 0; i < width; i += 1) {

				// カラー属性に応じたペイントを取得
				if (colors[i] >= 0 && colors[i] < 8) {
					// 波形を描く
					if (mirrored) {
						// ミラー表示
						if (displayMode != 2) {
							// Mirrored bars rest on the bottom margin and rise 2*level*scale+2 px.
							// With height 144, scale 2, margin 6 and level 10, the bar spans from
							// 96 down to 138.
							float barCenterY = height;
							float barTopY = (barCenterY - ((levels[i] * scale) * 2)) - (margin) - 2;
							float barBottomY = (barCenterY - margin);
							canvases[index].drawRect(i, barTopY, i+1, barBottomY, levelPaints[colors[i]]);
						} else {
							float barCenterY = height;
							float barTopY = (barCenterY - ((levels[i] * scale) * 2)) - (margin) - 2;
							float barBottomY = (barCenterY - margin);
							canvases[index].drawRect(i, barTopY, i+1, barBottomY, altLevelPaints[colors[i]]);
						}
					} else {
						// インライン表示
						if (displayMode != 2) {
							// Inline bars are centred on height/2 (integer division) and extend
							// level*scale+1 px each way. With height 144, scale 2 and level 10,
							// the bar spans 51 to 93.
							float barCenterY = (height / 2);
							float barTopY = (barCenterY - (levels[i] * scale)) - 1;
							float barBottomY = (barCenterY + (levels[i] * scale)) + 1;
							canvases[index].drawRect(i, barTopY, i+1, barBottomY, levelPaints[colors[i]]);
						} else {
							float barCenterY = (height / 2);
							float barTopY = (barCenterY - (levels[i] * scale)) - 1;
							float barBottomY = (barCenterY + (levels[i] * scale)) + 1;
							canvases[index].drawRect(i, barTopY, i+1, barBottomY, altLevelPaints[colors[i]]);
						}
					}
				}
			}

			// Clipping codes per column: 1 draws red strips in the top and bottom margins, -1 a
			// full-height red column, other positive values gray strips, other negative values a
			// gray column, and 0 nothing. This pass runs after the bars so the strips stay on top.
			for (int i = 0; i < width; i++) {
				// クリッピング表示
				if (clippings[i] == 1) {
					canvases[index].drawRect(i, 0, i+1, margin, clipPaint);
					canvases[index].drawRect(i, height - margin, i+1, height, clipPaint);
				} else if (clippings[i] == -1) {
					canvases[index].drawRect(i, 0, i+1, height, clipPaint);
				} else if (clippings[i] > 0) {
					canvases[index].drawRect(i, 0, i+1, margin, zeroPaint);
					canvases[index].drawRect(i, height - margin, i+1, height, zeroPaint);
				} else if (clippings[i] < 0) {
					canvases[index].drawRect(i, 0, i+1, height, zeroPaint);
				}
			}
		}

		// Runs even when no canvas exists, so drawFrame is still reached.
		drawMarkers(markerPositions, loopFlags);
	}


	/**
	 * アンプ・バーを描画する.<br>
	 * @param screenNumber
	 * @param maxLevels
	 * @param minLevels
	 * @param levels
	 * @param frequencies1
	 * @param frequencies2
	 * @param frequencies3
	 * @param clippings
	 * @param markerPositions
	 * @param loopFlags
	 */
	public void drawAmplitudeBars(int screenNumber, int[] maxLevels, int[] minLevels, int[] levels,
			int[] frequencies1, int[] frequencies2, int[] frequencies3,
			int[] clippings, int[] markerPositions, int loopFlags) {

		int index = 1;
		if (canvases != null && canvases[index] != null) {

			// キャンバスを取得
			int width = canvases[index].getWidth();
			int height = canvases[index].getHeight();

			// 背景ビットマップをセットする
			if (background != null) {
				canvases[index].drawBitmap(background, null, new Rect(0, 0, width, height), null);
			}

			// Columns whose levels entry is negative are left as background.
			for (int i = 0; i < width; i++) {

				// 波形を描く
				if (levels[i] >= 0) {

					// Peak magnitude of the column, used both for the palette offset and for the
					// mirrored bar height.
					int asum = Math.max(Math.abs(maxLevels[i]), Math.abs(minLevels[i]));

					if (displayMode == 0) {

						// colorOffset = (asum - level) * 8 / asum, clamped to 0..7. A level equal
						// to the peak gives 0, and asum 16000 with level 12000 gives 32000 / 16000
						// = 2. A zero peak falls back to 7.
						int colorOffset = 7;
						if (asum > 0) {
							colorOffset = (asum - levels[i]) * 8 / asum;
							if (colorOffset > 7) {
								colorOffset = 7;
							}
							if (colorOffset < 0) {
								colorOffset = 0;
							}
						}
						barPaint.setColor(levelPaints[colorOffset].getColor());

					} else if (displayMode == 2) {

						int colorOffset = 7;
						if (asum > 0) {
							colorOffset = (asum - levels[i]) * 8 / asum;
							if (colorOffset > 7) {
								colorOffset = 7;
							}
							if (colorOffset < 0) {
								colorOffset = 0;
							}
						}
						barPaint.setColor(altLevelPaints[colorOffset].getColor());

					} else {

						// For frequency colour, each of the three bands is divided by the largest
						// one (floored at 0) and mapped to red, green and blue 0..255. For
						// example, 100, 50, 25 gives rgb(255, 127, 63). If no band is positive,
						// the bar is white.
						float sum = 0;
						if (sum < frequencies1[i]) {
							sum = frequencies1[i];
						}
						if (sum < frequencies2[i]) {
							sum = frequencies2[i];
						}
						if (sum < frequencies3[i]) {
							sum = frequencies3[i];
						}
						if (sum > 0) {
							int f1 = (int)(frequencies1[i] / sum * 255);
							int f2 = (int)(frequencies2[i] / sum * 255);
							int f3 = (int)(frequencies3[i] / sum * 255);
							if (f1 < 0)		{ f1 = 0; }
							if (f1 > 255)	{ f1 = 255; }
							if (f2 < 0)		{ f2 = 0; }
							if (f2 > 255)	{ f2 = 255; }
							if (f3 < 0)		{ f3 = 0; }
							if (f3 > 255)	{ f3 = 255; }
							barPaint.setColor(Color.rgb(f1, f2, f3));
						} else {
							barPaint.setColor(Color.WHITE);
						}
					}

					// For mirrored bars, asum is scaled so that 32768 fills height-2*margin-2 px,
					// and the bar sits on the bottom margin. With height 144, margin 6 and asum
					// 16384, upper is 65 and the bar spans 71 to 138.
					if (mirrored) {
						// ミラー表示
						int upper = (int) ((float) asum * (height - (margin * 2) - 2) / 32768);
						int lower = 0;
						canvases[index].drawRect(
								i, (height - upper) - margin - 2,
								i+1, (height - lower) - margin,
								barPaint);
						if (showShading) {
							topShade.setBounds(i, (height - upper) - margin - 2, i+1, (height - lower) - margin);
							topShade.draw(canvases[index]);
							topShade.setCallback(null);
							if (displayMode == 2) {
								// In displayMode 2, the light band covers the lowest two thirds of
								// the bar, plus 2 px.
								bottomShade.setBounds(i, ((height - ((upper * 2) / 3)) - margin) - 2, i+1, (height - lower) - margin);
								bottomShade.draw(canvases[index]);
								bottomShade.setCallback(null);
							}
						}
					} else {
						// インライン表示
						int upper = (int) ((float) maxLevels[i] * ((height/2) - margin - 1) / 32768);
						// For inline bars, the max and min levels are scaled separately so that
						// 32768 reaches height/2-margin-1 px. A negative minimum gives a negative
						// lower, which extends the bar below the centre. With height 144, margin
						// 6, max 16384 and min -16384, the values are 32 and -32 and the rect
						// spans 39 to 105.
						int lower = (int) ((float) minLevels[i] * ((height/2) - margin - 1) / 32768);
						canvases[index].drawRect(
								i, ((height / 2) - upper) - 1,
								i+1, ((height / 2) - lower) + 1,
								barPaint);
						if (showShading) {
							topShade.setBounds(i, ((height / 2) - upper) - 1, i+1, ((height / 2) - lower) + 1);
							topShade.draw(canvases[index]);
							topShade.setCallback(null);
							if (displayMode == 2) {
								// ex is two thirds of the larger excursion, and the light band
								// spans centre±ex. Where the band reaches past the bar's top (ex >
								// upper) or bottom (ex > -lower), that part is covered again with
								// the background bitmap, so the band does not extend beyond the
								// bar.
								int ex = (Math.max(Math.abs(upper), Math.abs(lower)) * 2) / 3;
								bottomShade.setBounds(i, ((height / 2) - ex) - 1, i+1, ((height / 2) + ex) + 1);
								bottomShade.draw(canvases[index]);
								bottomShade.setCallback(null);
								if (background != null) {
									if (ex > upper) {
										canvases[index].drawBitmap(background, null,
												new Rect(i, ((height / 2) - ex) - 1, i+1, ((height / 2) - upper) - 1),
												null);
									}
									if (ex > -lower) {
										canvases[index].drawBitmap(background, null,
												new Rect(i, ((height / 2) - lower) + 1, i+1, ((height / 2) + ex) + 1),
												null);
									}
								}
							}
						}
					}
				}
			}

			// Uses the same clipping-code scheme as drawLevelBars and is drawn after all the bars.
			for (int i = 0; i < width; i++) {

				// 囲い線を描く
				if (clippings[i] == 1) {
					// クリッピング
					canvases[index].drawRect(i, 0, i+1, margin, clipPaint);
					canvases[index].drawRect(i, height - margin, i+1, height, clipPaint);
				} else if (clippings[i] == -1) {
					canvases[index].drawRect(i, 0, i+1, height, clipPaint);
				} else if (clippings[i] > 0) {
					canvases[index].drawRect(i, 0, i+1, margin, zeroPaint);
					canvases[index].drawRect(i, height - margin, i+1, height, zeroPaint);
				} else if (clippings[i] < 0) {
					canvases[index].drawRect(i, 0, i+1, height, zeroPaint);
				}
			}
		}

		drawMarkers(markerPositions, loopFlags);
	}


	/**
	 * マーカーを描画する.<br>
	 * @param positions
	 * @param loopFlags
	 */
	public void drawMarkers(int[] positions, int loopFlags) {

		// positions needs at least 58 entries: 0 start, 1 end, 2 cue, 3..8 three x pairs, 9..18
		// side marker x, 29..38 their hotcue numbers, 39..46 bottom markers and 55..57 top
		// markers. Copying layer 1 first wipes the previous call's markers.
		int index = 0;
		if (canvases != null && canvases[index] != null) {

			// キャンバスを取得
			int width = canvases[index].getWidth();
			int height = canvases[index].getHeight();

			if (bitmaps[1] != null) {
				canvases[index].drawBitmap(bitmaps[1], 0f, 0f, null);
			}

			// Integer.MIN_VALUE means a position is absent. Only the first complete pair among
			// 7/8, 3/4 and 5/6 is drawn as a wedge; if none is complete, a single line at
			// positions[2] is drawn.
			if (positions[7] != Integer.MIN_VALUE && positions[8] != Integer.MIN_VALUE) {
				// The wedge is skipped when both ends are left of 0 or both are at or beyond
				// width.
				if (positions[7] >= 0 || positions[8] >= 0) {
					if (positions[7] < width || positions[8] < width) {
						// 左端の上下から右端の中央へ向かう領域 (画面外は切り詰める)
						float x1 = positions[7];
						// The wedge has its full edge at x1, from y=3 to height-3, and narrows to
						// a point at height/2 on x2.
						float y1 = 3;
						float x2 = positions[8];
						float y2 = height / 2.0f;
						float y3 = height / 2.0f;
						float y4 = height - 3;
						// When an end lies off screen, the top and bottom edges stay on the lines
						// through their original points and are re-evaluated at the clamped x.
						// With height 100, x1 -50 and x2 50, the slope is 0.47 and the left edge
						// at x=0 runs from 26.5 to 73.5.
						if (x1 < 0 || x2 > width) {
							float m1 = (y2 - y1) / (x2 - x1);
							float b1 = y2 - m1 * x2;
							float m2 = (y3 - y4) / (x2 - x1);
							float b2 = y3 - m2 * x2;
							if (x1 < 0) {
								x1 = 0;
							}
							if (x2 > width) {
								x2 = width;
							}
							y1 = m1 * x1 + b1;
							y3 = m2 * x2 + b2;
							y2 = m1 * x2 + b1;
							y4 = m2 * x1 + b2;
						}
						// The path visits x1 top, x1 bottom, x2 bottom and x2 top, and the fill
						// closes the shape.
						envelopePath.reset();
						envelopePath.moveTo(x1, y1);
						envelopePath.lineTo(x1, y4);
						envelopePath.lineTo(x2, y3);
						envelopePath.lineTo(x2, y2);
						canvases[index].drawPath(envelopePath, highlightPaint);
					}
				}
				// The edge lines of pair 7/8 are drawn for each end that is on screen, whether or
				// not the wedge passed its tests.
				if (positions[7] >= 0 && positions[7] < width) {
					canvases[index].drawRect(positions[7], 3, positions[7] + 1, height - 3, markerPaint);
				}
				if (positions[8] >= 0 && positions[8] < width) {
					canvases[index].drawRect(positions[8], 3, positions[8] + 1, height - 3, markerPaint);
				}
			} else if (positions[3] != Integer.MIN_VALUE && positions[4] != Integer.MIN_VALUE) {
				if (positions[3] >= 0 || positions[4] >= 0) {
					if (positions[3] < width || positions[4] < width) {
						float x1 = positions[3];
						float y1 = 3;
						float x2 = positions[4];
						float y2 = height / 2.0f;
						float y3 = height / 2.0f;
						float y4 = height - 3;
						if (x1 < 0 || x2 > width) {
							float m1 = (y2 - y1) / (x2 - x1);
							float b1 = y2 - m1 * x2;
							float m2 = (y3 - y4) / (x2 - x1);
							float b2 = y3 - m2 * x2;
							if (x1 < 0) {
								x1 = 0;
							}
							if (x2 > width) {
								x2 = width;
							}
							y1 = m1 * x1 + b1;
							y2 = m1 * x2 + b1;
							y3 = m2 * x2 + b2;
							y4 = m2 * x1 + b2;
						}
						envelopePath.reset();
						envelopePath.moveTo(x1, y1);
						envelopePath.lineTo(x1, y4);
						envelopePath.lineTo(x2, y3);
						envelopePath.lineTo(x2, y2);
						canvases[index].drawPath(envelopePath, glowPaint);
						if (positions[3] >= 0 && positions[3] < width) {
							canvases[index].drawRect(positions[3], 3, positions[3] + 1, height - 3, markerPaint);
						}
						if (positions[4] >= 0 && positions[4] < width) {
							canvases[index].drawRect(positions[4], 3, positions[4] + 1, height - 3, markerPaint);
						}
					}
				}
			} else if (positions[5] != Integer.MIN_VALUE && positions[6] != Integer.MIN_VALUE) {
				if (positions[5] >= 0 || positions[6] >= 0) {
					if (positions[5] < width || positions[6] < width) {
						float x1 = positions[5];
						float y1 = 3;
						float x2 = positions[6];
						float y2 = height / 2.0f;
						float y3 = height / 2.0f;
						float y4 = height - 3;
						if (x1 < 0 || x2 > width) {
							float m1 = (y2 - y1) / (x2 - x1);
							float b1 = y2 - m1 * x2;
							float m2 = (y3 - y4) / (x2 - x1);
							float b2 = y3 - m2 * x2;
							if (x1 < 0) {
								x1 = 0;
							}
							if (x2 > width) {
								x2 = width;
							}
							y1 = m1 * x1 + b1;
							y2 = m1 * x2 + b1;
							y3 = m2 * x2 + b2;
							y4 = m2 * x1 + b2;
						}
						envelopePath.reset();
						envelopePath.moveTo(x1, y1);
						envelopePath.lineTo(x1, y4);
						envelopePath.lineTo(x2, y3);
						envelopePath.lineTo(x2, y2);
						canvases[index].drawPath(envelopePath, faintPaint);
					}
				}
				if (positions[5] >= 0 && positions[5] < width) {
					canvases[index].drawRect(positions[5], 3, positions[5] + 1, height - 3, markerPaint);
				}
				if (positions[6] >= 0 && positions[6] < width) {
					canvases[index].drawRect(positions[6], 3, positions[6] + 1, height - 3, markerPaint);
				}
			} else {
				// With no complete pair, only the cue line at positions[2] is drawn.
				if (positions[2] >= 0 && positions[2] < width) {
					canvases[index].drawRect(positions[2], 3, positions[2] + 1, height - 3, markerPaint);
				}
			}

			// サイド・マーカーを描く
			if (sideMarkers != null) {
				// Ten side-marker slots take x from positions[9..18] and a hotcue number from
				// positions[29..38]. Hotcue 1..8 picks its own image and any other value uses
				// sideMarkers[0]. Each image is centred on x and aligned to the top.
				for (int i = 0; i < 10; i++) {
					int pos = positions[9+i];
					int hotcue = positions[29+i];
					if (pos >= 0 && pos < width) {
						if (hotcue >= 1 && hotcue <= 8) {
							if (sideMarkers[hotcue] != null) {
								canvases[index].drawBitmap(sideMarkers[hotcue], pos - sideMarkers[hotcue].getWidth() / 2.0f, 0, null);
							}
						} else {
							if (sideMarkers[0] != null) {
								canvases[index].drawBitmap(sideMarkers[0], pos - sideMarkers[0].getWidth() / 2.0f, 0, null);
							}
						}
					}
				}
			}

			if (positions[7] >= 0) {
				int pos = positions[7];
			}

			// マニュアル・ループ・マーカーを描く
			if (bottomMarkers != null) {
				// Bottom markers are centred on their x and aligned to the bottom edge of the
				// layer.
				for (int i = 0; i < 8; i++) {
					if (positions[39+i] >= 0 && positions[39+i] < width) {
						if (bottomMarkers[i] != null) {
							canvases[index].drawBitmap(bottomMarkers[i],
									positions[39+i] - bottomMarkers[i].getWidth() / 2.0f,
									canvases[index].getHeight() - bottomMarkers[i].getHeight(),
									null);
						}
					}
				}
			}

			// リミックス・ポイント・マーカーを描く
			if (topMarkers != null) {
				// Top markers are centred on their x and aligned to the top edge.
				for (int i = 0; i < 3; i++) {
					if (positions[55+i] >= 0 && positions[55+i] < width) {
						if (topMarkers[i] != null) {
							canvases[index].drawBitmap(topMarkers[i],
									positions[55+i] - topMarkers[i].getWidth() / 2.0f,
									0,
									null);
						}
					}
				}
			}

			// キューポイント・マーカーを描く
			if (cueMarker != null) {
				// The cue image is drawn over the side and loop markers and aligned to the bottom
				// edge.
				if (positions[2] >= 0 && positions[2] < width) {
					canvases[index].drawBitmap(cueMarker,
							positions[2] - cueMarker.getWidth() / 2.0f,
							canvases[index].getHeight() - cueMarker.getHeight(),
							null);
				}
			}

			// 終了点マーカーを描く
			if (endMarker != null) {
				// The end marker and then the start marker are drawn last, so the start marker is
				// on top wherever the overlays overlap.
				if (positions[1] >= 0 && positions[1] < width) {
					canvases[index].drawBitmap(endMarker,
							positions[1] - endMarker.getWidth() / 2.0f,
							0, null);
				}
			}

			// 開始点マーカーを描く
			if (startMarker != null) {
				if (positions[0] >= 0 && positions[0] < width) {
					canvases[index].drawBitmap(startMarker,
							positions[0] - startMarker.getWidth() / 2.0f,
							0, null);
				}
			}
		}

		// キャンバスを実デバイスに送信する
		drawFrame(getHolder());
	}


	/**
	 * ビットマップをリサイクルする.<br>
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void recycle() {
		// Detaches the layers and the background from the view before the bitmaps are recycled.
		setImageBitmap(null);
		// setBackground is available from JELLY_BEAN on; older versions use setBackgroundDrawable.
		if (SystemUtils.isJellyBeanOrLater()) {
			setBackground(null);
		} else {
			setBackgroundDrawable(null);
		}
		setBackgroundResource(0);
		destroyDrawingCache();

		background = BitmapUtils.recycleBitmap(background);
		startMarker = BitmapUtils.recycleBitmap(startMarker);
		endMarker = BitmapUtils.recycleBitmap(endMarker);
		cueMarker = BitmapUtils.recycleBitmap(cueMarker);
		sideMarkers = BitmapUtils.recycleBitmaps(sideMarkers);
		bottomMarkers = BitmapUtils.recycleBitmaps(bottomMarkers);
		topMarkers = BitmapUtils.recycleBitmaps(topMarkers);

		// The canvases are dropped along with the bitmaps they wrapped. While canvases is null,
		// every drawing method skips its canvas work until loadBitmaps runs again.
		bitmaps = BitmapUtils.recycleBitmaps(bitmaps);
		if (canvases != null) {
			for (int i = 0; i < canvases.length; i++) {
				canvases[i] = null;
			}
			canvases = null;
		}
	}

}


/* End of file */
