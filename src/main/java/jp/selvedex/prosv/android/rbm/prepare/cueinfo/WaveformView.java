/*
 * A surface view that draws a track's waveform, icons, cue spot and play cursor from three
 * offscreen layers of the same size. initLayers must run first: it allocates the layers and their
 * canvases and decodes every image. drawWaveform paints layer 2, either from loudness data fetched
 * through the DbClientIo and rendered by createWaveformBitmap, or from per-column height and
 * colour arrays. It then calls drawIcons, which redraws layer 1 and calls drawTimeline.
 * drawTimeline combines background, layer 2 and layer 1 into layer 0, adds the cue spot, progress
 * strip, minute ticks and cursor, and pushes the frame. recycle releases everything.
 */
package jp.selvedex.prosv.android.rbm.prepare.cueinfo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;

import app.system.SystemUtils;
import app.bitmap.BitmapUtils;
import jp.selvedex.prosv.android.rbm.editlist.FrameSurfaceView;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;

@SuppressLint("ViewConstructor")
public class WaveformView extends FrameSurfaceView {

	/**
	 * 時間表示を残り時間表示にするか否か
	 */
	private boolean timeModeRemain = false;

	/** ディスプレイのスケール */
	private LayoutConfig displayScale = null;

	// 表示用イメージ

	/** レイヤー( [0]:tracking cursor, cue spot [1]:grid icon [2]:wave form のみ ) */
	private Bitmap[] layers = null;

	/** キャンバス( レイヤー分の3枚確保 ( [0]:tracking cursor, cue spot, [1]:grid icon, [2]:wave formのみ ) */
	private Canvas[] canvases = null;

	/** 明るい青 */
	private Paint lightPaint = null;

	// 暗い青
	private Paint darkPaint = null;

	/** 灰色 */
	private Paint grayPaint = null;

	/** 白 */
	private Paint whitePaint = null;

	/** 背景画像 */
	private Bitmap backgroundBitmap = null;

	/** グリッド */
	private Bitmap gridBitmap = null;

	/** カーソル */
	private Bitmap cursorBitmap = null;

	/** マーカ */
	private Bitmap markerBitmap = null;

	/** 矢印 */
	private Bitmap pointerBitmap = null;

	/** キュー･スポット */
	private Bitmap cueBitmap = null;

	/** 下の四角形 */
	private Bitmap bottomBitmap = null;

	/** 数字 */
	private Bitmap[] digitBitmaps = null;

	/** 下側文字 */
	private Bitmap[] lowerBitmaps = null;

	/** 上側文字 */
	private Bitmap[] upperBitmaps = null;

	// DbClient
	private DbClientIo dbClient = null;

	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param displayScale ディスプレイサイズ
	 * @param timeModeRemain 残り時間表示にするか否か
	 */
	public WaveformView(Context context, LayoutConfig displayScale, boolean timeModeRemain) {
		super(context);

		this.displayScale = displayScale;
		this.timeModeRemain = timeModeRemain;

		// 明るい水色
		this.lightPaint = new Paint();
		this.lightPaint.setColor(Color.rgb(0x94, 0xBC, 0xE4));
		// 暗い水色
		this.darkPaint = new Paint();
		this.darkPaint.setColor(Color.rgb(0x58, 0x7E, 0xA4));
		// 灰色
		this.grayPaint = new Paint();
		this.grayPaint.setColor(Color.LTGRAY);
		// 白
		this.whitePaint = new Paint();
		this.whitePaint.setColor(Color.WHITE);

		markDirty();
	}

	/**
	 * 波形窓Bitmapの作成<p>
	 * @param dataArray 1200点×6要素の波形データ
	 * @param sign trueでデータからの配色、falseで固定配色
	 * @param blend trueで中央から上下に描画、falseで下端から上方向に描画
	 * @return 波形画像( dataArrayがnullの場合はnull )
	 */
	public static Bitmap createWaveformBitmap(int[] dataArray, boolean sign, boolean blend) {

		// Stays null when dataArray is null, and the method then returns null.
		Bitmap baseBitmap = null;
		if (dataArray != null) {
			// One column for each of the 1200 points, 25 rows tall. It is later shrunk to 400
			// columns, which matches the 400 by 25 unit area set on canvases[2] in initLayers.
			baseBitmap = Bitmap.createBitmap(1200, 25, Bitmap.Config.ARGB_8888);
			Canvas workCanvas = new Canvas(baseBitmap);
			Paint workPaint = new Paint();
			workPaint.setColor(Color.WHITE);
			// Half-transparent white, used for the backing bar behind each column's gradient.
			workPaint.setAlpha(0x7F);

			// 表示用の最大音量の確定
			int maxVolume = 1;
			for (int xi = 0; xi < 1200; xi++) {
				for (int ci = 3; ci < 6; ci++) {
					if (maxVolume < dataArray[(xi * 6) + ci]) {
						maxVolume = dataArray[(xi * 6) + ci];
					}
				}
			}

			// 表示
			for (int xi = 0; xi < 1200; xi++) {

				int xo = xi;

				// 配色用の振幅の確定
				int lowVolume = 0;
				// lowVolume is the larger absolute value of elements 0 and 1. It drives only the
				// fixed-palette colour choice.
				if (Math.abs(dataArray[(xi * 6) + 0]) > 0) {
					lowVolume = Math.abs(dataArray[(xi * 6) + 0]);
				}
				if (lowVolume < Math.abs(dataArray[(xi * 6) + 1])) {
					lowVolume = Math.abs(dataArray[(xi * 6) + 1]);
				}
				int mediumVolume = dataArray[(xi * 6) + 2];
				// 上方向の値(3帯域)
				int upVolumeA = dataArray[(xi * 6) + 3];
				int upVolumeB = dataArray[(xi * 6) + 4];
				int upVolumeC = dataArray[(xi * 6) + 5];

				// グラデーション表示の最大値の確定
				int gradationBase = 0;
				if (upVolumeA > 0) {
					gradationBase = upVolumeA;
				}
				if (gradationBase < upVolumeB) {
					gradationBase = upVolumeB;
				}
				if (gradationBase < upVolumeC) {
					gradationBase = upVolumeC;
				}

				// グラデーション表示色の確定
				int strongColor = Color.BLACK;
				int lightColor = Color.BLACK;

				// Each channel is its band value over the largest band, times 255. For example,
				// A=50, B=100, C=25 gives base 100 and colour (127, 255, 63). A base of 0 gives
				// white.
				if (sign) {

					// カラー表示
					float red = 0;
					float green = 0;
					float blue = 0;
					if (gradationBase != 0) {
						red = ((float)upVolumeA / gradationBase) * 255;
						green = ((float)upVolumeB / gradationBase) * 255;
						blue = ((float)upVolumeC / gradationBase) * 255;
						if (red > 255) {
							red = 255;
						}
						if (red < 0) {
							red = 0;
						}
						if (green > 255) {
							green = 255;
						}
						if (green < 0) {
							green = 0;
						}
						if (blue > 255) {
							blue = 255;
						}
						if (blue < 0) {
							blue = 0;
						}
					} else {
						red = green = blue = 255;
					}
					strongColor = Color.argb(255, (int)red, (int)green, (int)blue);
					// The same colour at alpha 127, used for the faded ends of the gradient.
					lightColor = Color.argb(127, (int)red, (int)green, (int)blue);

				} else {

					// 色固定パターン
					int[] ColorINTERNAL = new int[8];
					ColorINTERNAL[0] = Color.rgb(0x10, 0x60, 0x98); // 紺
					ColorINTERNAL[1] = Color.rgb(0x10, 0x80, 0xB8); // 濃青
					ColorINTERNAL[2] = Color.rgb(0x08, 0x90, 0xF8); // 青
					ColorINTERNAL[3] = Color.rgb(0x10, 0xB8, 0xE8); // シアン
					ColorINTERNAL[4] = Color.rgb(0x78, 0xC0, 0xE0); // 水色
					ColorINTERNAL[5] = Color.rgb(0x90, 0xC0, 0xF8); // 空・水色
					ColorINTERNAL[6] = Color.rgb(0x90, 0xC0, 0xF8); // 青・水色
					ColorINTERNAL[7] = Color.rgb(0xD0, 0xE8, 0xF8); // 濃白

					// 配色INDEXの取得
					int colorIndex = 7;
					// Integer math: low 100 and medium 25 give 75*8/100 = 6. Medium 0 gives 8,
					// which is clamped to 7. Medium at or above low gives 0 or less, which is
					// clamped to 0. A zero low or a negative medium keeps index 7.
					if (lowVolume > 0 && mediumVolume >= 0) {
						colorIndex = (((lowVolume - mediumVolume) * 8) / lowVolume);
						if (colorIndex > 7) {
							colorIndex = 7;
						}
						if (colorIndex < 0) {
							colorIndex = 0;
						}
					} else {
						colorIndex = 7;
					}

					strongColor = Color.argb(255, Color.red(ColorINTERNAL[colorIndex]), Color.green(ColorINTERNAL[colorIndex]), Color.blue(ColorINTERNAL[colorIndex]));
					lightColor = Color.argb(127, Color.red(ColorINTERNAL[colorIndex]), Color.green(ColorINTERNAL[colorIndex]), Color.blue(ColorINTERNAL[colorIndex]));
				}

				// 描画
				float ratio;
				float startPos;
				float endPos;
				// Each ratio is clamped to 0..1 before use. The backing bar follows band C
				// (element 5), while the gradient follows the largest band.
				if (blend) {

					// 中央から上下対称に描画
					if ((float)upVolumeC / maxVolume < 0.0f) {
						ratio = 0.0f;
					} else if ((float)upVolumeC / maxVolume > 1.0f) {
						ratio = 1.0f;
					} else {
						ratio = (float)upVolumeC / maxVolume;
					}
					// The bar is centred on row 12.5. Ratio 0.5 gives start 5.25 and end 19.75,
					// which are rounded outward to rows 5 and 20. Ratio 1 reaches from -1 to 26,
					// and the parts outside the bitmap are simply not drawn.
					startPos = (1.0f - ratio) * 25.0f * 0.5f - 1.0f;
					endPos   = (ratio + 1.0f) * 25.0f * 0.5f + 1.0f;
					workCanvas.drawRect(
							(float)(xo),
							(int)Math.floor(startPos),
							(float)(xo + 1),
							(int)Math.ceil(endPos),
							workPaint);

					// グラデーション描画
					if ((float)gradationBase / maxVolume < 0.0f) {
						ratio = 0.0f;
					} else if ((float)gradationBase / maxVolume > 1.0f) {
						ratio = 1.0f;
					} else {
						ratio = (float)gradationBase / maxVolume;
					}
					startPos = (1.0f - ratio) * 25.0f * 0.5f - 1.0f;
					endPos   = 25.0f * (ratio + 1.0f) * 0.5f + 1.0f;

					// Three stops, top to bottom, so the column is faded at both ends and opaque
					// in the middle.
					int[] color = {lightColor, strongColor, lightColor};
					GradientDrawable effectBack = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, color);
					effectBack.setBounds(
							(int)xo,
							(int)Math.floor(startPos),
							(int)(xo + 1),
							(int)Math.ceil(endPos));
					effectBack.draw(workCanvas);
					effectBack.setCallback(null);

				} else {

					// 下端から上方向に描画
					if ((float)upVolumeC / maxVolume < 0.0f) {
						ratio = 0.0f;
					} else if ((float)upVolumeC / maxVolume > 1.0f) {
						ratio = 1.0f;
					} else {
						ratio = (float)upVolumeC / maxVolume;
					}
					// The bar rises from the bottom. Ratio 0.4 gives start 0.6*25-1 = 14, so the
					// bar fills rows 14 to 25.
					startPos = (1.0f - ratio) * 25.0f - 1.0f;
					endPos   = 25.0f;
					workCanvas.drawRect(
							(float)(xo),
							(int)Math.floor(startPos),
							(float)(xo + 1),
							(int)Math.ceil(endPos),
							workPaint);

					// グラデーション描画
					if ((float)gradationBase / maxVolume < 0.0f) {
						ratio = 0.0f;
					} else if ((float)gradationBase / maxVolume > 1.0f) {
						ratio = 1.0f;
					} else {
						ratio = (float)gradationBase / maxVolume;
					}
					startPos = 25.0f * (1.0f - ratio) - 1.0f;
					endPos   = 25.0f;

					// Two stops, so the column fades toward its top and is opaque at the bottom.
					int[] color = {lightColor, strongColor};
					GradientDrawable effectBack = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, color);
					effectBack.setBounds(
							(int)xo,
							(int)Math.floor(startPos),
							(int)(xo + 1),
							(int)Math.ceil(endPos));
					effectBack.draw(workCanvas);
					effectBack.setCallback(null);
				}

			}

			// 横方向を1/3に縮小
			baseBitmap = BitmapUtils.scaleBitmapXY(baseBitmap, 1.0f / 3.0f, 1.0f);
		}

		return baseBitmap;
	}

	/**
	 * レイヤー画像の設定
	 *
	 * @param layoutPatternId
	 * @param width
	 * @param height
	 * @param imageIds
	 */
	public void initLayers(int layoutPatternId, int width, int height, int[] imageIds) {

		// レイヤーの設定
		layers = new Bitmap[3];
		canvases = new Canvas[3];
		for (int layerIndex = 0; layerIndex < 3; layerIndex++) {
			layers[layerIndex] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			canvases[layerIndex] = new Canvas(layers[layerIndex]);
		}
		// In canvas 2, 400 by 25 units fill the area inside margins of 20 px left and right, 9 px
		// top and 18 px bottom. For width 840 and height 127, the scale is 800/400 = 2 across and
		// 100/25 = 4 down. The other layers use raw pixels and add 20 to positions to match.
		canvases[2].translate(20, 9);
		canvases[2].scale((width - 20 - 20) / 400.0f, (height - 9 - 18) / (25.0f));

		// レイヤーの割り当て
		setImageBitmap(layers);

		// 画像を作成する
		this.backgroundBitmap = BitmapUtils.decodeResourceScaled(this.getResources(), imageIds[0],
				this.displayScale.getScaleRatio(layoutPatternId));
		this.gridBitmap = BitmapUtils.decodeResourceScaled(this.getResources(), imageIds[1],
				this.displayScale.getScaleRatio(layoutPatternId));
		this.cursorBitmap = BitmapUtils.decodeResourceScaled(this.getResources(), imageIds[2],
				this.displayScale.getScaleRatio(layoutPatternId));
		this.markerBitmap = BitmapUtils.decodeResourceScaled(this.getResources(), imageIds[3],
				this.displayScale.getScaleRatio(layoutPatternId));
		this.pointerBitmap = BitmapUtils.decodeResourceScaled(this.getResources(), imageIds[4],
				this.displayScale.getScaleRatio(layoutPatternId));
		// The icon images are decoded at three quarters of the layout scale.
		float iconScale = this.displayScale.getScaleRatio(layoutPatternId) * 0.75f;
		this.cueBitmap = BitmapUtils.decodeResourceScaled(this.getResources(), imageIds[5],
				iconScale);
		this.bottomBitmap = BitmapUtils.decodeResourceScaled(this.getResources(), imageIds[6],
				iconScale);
		// Entries 1 to 8 stand for those digits. Entry 0 is drawn for any other digit value.
		this.digitBitmaps = new Bitmap[9];
		for (int i = 0; i < 9; i++) {
			this.digitBitmaps[i] = BitmapUtils.decodeResourceScaled(this.getResources(), imageIds[7 + i],
					iconScale);
		}
		this.lowerBitmaps = new Bitmap[8];
		for (int i = 0; i < 8; i++) {
			this.lowerBitmaps[i] = BitmapUtils.decodeResourceScaled(this.getResources(), imageIds[16 + i],
					iconScale);
		}
		this.upperBitmaps = new Bitmap[3];
		for (int i = 0; i < 3; i++) {
			this.upperBitmaps[i] = BitmapUtils.decodeResourceScaled(this.getResources(), imageIds[16+ i],
					iconScale);
		}
	}

	/**
	 * 波形窓の描画
	 *
	 * @param waveformContentID
	 * @param waveformChannel
	 * @param waveHeightArrayLength
	 * @param waveHeightArray
	 * @param waveColorArray
	 * @param iconPositionPixelArray
	 * @param iconGridUnitPixel
	 * @param remainTimeMode
	 * @param minutesInterval
	 * @param totalTimeInSeconds
	 */
	public void drawWaveform(int waveformContentID, int waveformChannel, int waveHeightArrayLength, int[] waveHeightArray, int[] waveColorArray, int[] iconPositionPixelArray, int iconGridUnitPixel, boolean remainTimeMode, int minutesInterval, int totalTimeInSeconds) {
		// Records whether the loudness path drew layer 2. If it did not, the height and colour
		// arrays are used instead.
		boolean isLoud = false;
		if (dbClient != null && waveformContentID > 0) {
			// Room for 1200 points of 6 values each. The path is taken only when the client
			// reports exactly 1200 points.
			int[] loudWaveData = new int[7200];
			if (dbClient.getLoudWaveFromContentID(waveformContentID, loudWaveData) == 1200 && loudWaveData.length == 7200) {
				Bitmap valueBitmap = createWaveformBitmap(loudWaveData, true, false);
				if (canvases != null && canvases[2] != null && backgroundBitmap != null && valueBitmap != null) {
					// These draws go through canvas 2's transform, so the background is scaled
					// too. The 400 by 25 waveform bitmap exactly fills the area inside the
					// margins.
					canvases[2].drawBitmap(backgroundBitmap, 0, 0, null);
					canvases[2].drawBitmap(valueBitmap, 0, 0, null);
					isLoud = true;
				}
			}
		}
		if (isLoud == false) {
			if (canvases != null && canvases[2] != null) {
				if (backgroundBitmap != null) {
					canvases[2].drawBitmap(backgroundBitmap, 0, 0, null);
				}
				// Each column gets a bar rising from the bottom, y=25. Colours 0 to 3 are dark, 4
				// to 5 are light, and any other value draws nothing. For example, height 10 at
				// column 3 fills (3,15) to (4,25). Both arrays need at least waveHeightArrayLength
				// entries.
				for (int wavePos = 0; wavePos < waveHeightArrayLength; wavePos++) {
					int waveColor = 0;
					int waveHeight = 0;
					waveColor = waveColorArray[wavePos];
					waveHeight = waveHeightArray[wavePos];
					if (waveColor >= 0 && waveColor <= 3) {
						// 下端から上方向を暗い色で表示
						canvases[2].drawRect(
								(float)wavePos,
								(float)(25 - waveHeight),
								(float)(wavePos + 1),
								(float)25,
								darkPaint);
					} else if (waveColor >= 4 && waveColor <= 5) {
						canvases[2].drawRect(
								(float)wavePos,
								(float)(25 - waveHeight),
								(float)(wavePos + 1),
								(float)25,
								lightPaint);
					}
				}
			}
		}

		// イコン情報も同時に表示させる
		this.drawIcons(iconPositionPixelArray, iconGridUnitPixel, remainTimeMode, minutesInterval, totalTimeInSeconds);
	}

	/**
	 * タイムラインの描画
	 *
	 * @param trackingCursorPos
	 * @param cueSpotPos
	 * @param remainTimeMode
	 * @param minutesInterval
	 * @param totalTimeInSeconds
	 */
	public void drawTimeline(int trackingCursorPos, int cueSpotPos, boolean remainTimeMode, int minutesInterval, int totalTimeInSeconds) {

		// タイムライン描画
		if (canvases != null && canvases[0] != null) {

			// maxPos is the usable width inside the 20 px side margins. Positions run from 0 to
			// maxPos, and adding 20 turns them into layer pixels.
			int maxPos = canvases[0].getWidth() - 20 - 20;
			int maxPosY = canvases[0].getHeight();

			// 背景
			if (backgroundBitmap != null) {
				// Here the background is stretched over the whole layer, with no transform
				// applied.
				canvases[0].drawBitmap(backgroundBitmap, null, new Rect(0, 0, canvases[0].getWidth(), canvases[0].getHeight()), null);
			}

			// 波形レイヤーとアイコンレイヤーの表示
			if (this.layers != null) {
				if (this.layers[2] != null) {
					// The waveform goes down first, then the icons. The cue spot and cursor are
					// drawn later, so they sit above both.
					canvases[0].drawBitmap(layers[2], 0, 0, null);
				}
				if (this.layers[1] != null) {
					canvases[0].drawBitmap(layers[1], 0, 0, null);
				}
			}

			// Cueスポットの表示
			if (cueSpotPos >= 0 && cueSpotPos <= maxPos && this.cueBitmap != null) {
				// The cue image is centred on its position at the top edge.
				canvases[0].drawBitmap(cueBitmap, cueSpotPos + 20 - cueBitmap.getWidth() / 2f, 0, null);
			}

			// TrackingCursor表示
			if (trackingCursorPos >= 0 && trackingCursorPos <= maxPos) {

				// マーカの表示
				if (markerBitmap != null) {
					// The progress strip starts 15 px above the layer bottom; for height 127 its
					// top is 112. It spans the whole usable width.
					canvases[0].drawBitmap(
							markerBitmap,
							null,
							new RectF(
									(20),
									(maxPosY + 3 - 18),
									(maxPos + 20),
									(maxPosY + 3 - 18 + markerBitmap.getHeight())),
							null);
				}

				// カーソル幅の半分
				float offsetCursorPos = ((cursorBitmap != null) ? (cursorBitmap.getWidth() / 2f) : (4.0f));
				// When the stored mode differs from the argument, the strip right of the cursor is
				// greyed; otherwise the strip to its left is greyed. Each grey area leaves a gap
				// of half a cursor width plus 1 around the cursor.
				if (timeModeRemain != remainTimeMode) {
					if (trackingCursorPos <= maxPos - offsetCursorPos - 1) {
						if (this.markerBitmap != null) {
							// カーソルより右側を灰色で表示
							canvases[0].drawRect(
									(trackingCursorPos + 1 + offsetCursorPos + 20),
									(maxPosY + 3 - 18),
									(maxPos + 20),
									(maxPosY + 3 - 18 + markerBitmap.getHeight()),
									grayPaint);
						}
					}
				} else {
					if (trackingCursorPos >= offsetCursorPos + 1) {
						if (this.markerBitmap != null) {
							// カーソルより左側を灰色で表示
							canvases[0].drawRect(
									(20),
									(maxPosY + 3 - 18),
									(trackingCursorPos - 1 - offsetCursorPos + 20),
									(maxPosY + 3 - 18 + markerBitmap.getHeight()),
									grayPaint);
						}
					}
				}

				// 指定分毎のマーカの表示
				if (minutesInterval > 0 && totalTimeInSeconds > 0) {
					// Counts only whole intervals. For 450 s at 2 minutes that is 3 ticks, at 120,
					// 240 and 360 s; with maxPos 800 they land at pixels 213, 426 and 640.
					int intervalCount = totalTimeInSeconds / (60 * minutesInterval);
					for (int intervalPos = 1; intervalPos <= intervalCount; intervalPos++) {
						int intervalPosPixel = (int)((double)(60 * minutesInterval * intervalPos) / (double)totalTimeInSeconds * maxPos);
						if (intervalPosPixel >= 0 && intervalPosPixel <= maxPos) {
							if (markerBitmap != null) {
								// Each tick is 2 px wide and white, running from the strip's
								// bottom to the layer's bottom.
								canvases[0].drawRect(
										(intervalPosPixel - 1 + 20),
										(maxPosY + 3 - 18 + markerBitmap.getHeight()),
										(intervalPosPixel + 1 + 20),
										maxPosY,
										whitePaint);
							}
						}
					}
				}

				// カーソルの表示
				if (cursorBitmap != null) {
					canvases[0].drawBitmap(
							cursorBitmap,
							(trackingCursorPos - offsetCursorPos + 20),
							0,
							null);
				}
			}
		}

		// canvas更新
		this.drawFrame(this.getHolder());
	}

	/**
	 * 各イコンの描画
	 * @param iconPositionPixelArray
	 * @param iconGridUnitPixel
	 * @param remainTimeMode
	 * @param minutesInterval
	 * @param totalTimeInSeconds
	 */
	public void drawIcons(int[] iconPositionPixelArray, int iconGridUnitPixel, boolean remainTimeMode, int minutesInterval, int totalTimeInSeconds) {

		// 各イコンの描画
		if (canvases != null && canvases[1] != null) {

			int maxPos = canvases[1].getWidth() - 20 - 20;

			// 透明色で塗りつぶし
			canvases[1].drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

			// Gridの表示
			if (this.gridBitmap != null) {
				canvases[1].drawBitmap(gridBitmap, 0, 0, null);
			}

			// 数字の表示
			if (this.digitBitmaps != null) {
				// Array layout: 0 cursor, 1 cue spot, 2 bottom box, 7 pointer, 9 to 18 digit icon
				// positions, 29 to 38 their digit values, 39 to 46 lower icons, 55 to 57 upper
				// icons. Any position outside 0..maxPos, such as -1, hides that icon.
				for (int trackingNo = 0; trackingNo < 10; trackingNo++) {
					int targetIconLeftPos = iconPositionPixelArray[trackingNo + 9];
					int targetIconDigit = iconPositionPixelArray[trackingNo + 29];
					if (targetIconLeftPos >= 0 && targetIconLeftPos <= maxPos) {
						if (1 <= targetIconDigit && targetIconDigit <= 8) {
							// 数字 1-8
							if (digitBitmaps[targetIconDigit] != null) {
								canvases[1].drawBitmap(digitBitmaps[targetIconDigit], targetIconLeftPos + 20 - (digitBitmaps[targetIconDigit].getWidth() / 2f), 0, null);
							}
						} else if (digitBitmaps[0] != null) {
							// 数字 1-8 以外
							canvases[1].drawBitmap(digitBitmaps[0], targetIconLeftPos + 20 - (digitBitmaps[0].getWidth() / 2f), 0, null);
						}
					}
				}
			}

			// 矢印の表示
			if (iconPositionPixelArray[7] >= 0 && iconPositionPixelArray[7] <= maxPos) {
				if (this.pointerBitmap != null) {
					canvases[1].drawBitmap(pointerBitmap, iconPositionPixelArray[7] + 20 - (pointerBitmap.getWidth() / 2f), 0, null);
				}
			}

			//
			// 各下側イコンの表示
			//
			if (this.lowerBitmaps != null) {
				for (int trackingNo = 0; trackingNo < 8; trackingNo++) {
					int targetIconLeftPos = iconPositionPixelArray[trackingNo + 39];
					if (targetIconLeftPos >= 0 && targetIconLeftPos <= maxPos && lowerBitmaps[trackingNo] != null) {
						// Lower icons and the bottom box sit on the layer's bottom edge; the
						// digits, pointer and upper icons hang from the top.
						canvases[1].drawBitmap(lowerBitmaps[trackingNo], (targetIconLeftPos + 20 - (lowerBitmaps[trackingNo].getWidth() / 2f)), (canvases[1].getHeight() - lowerBitmaps[trackingNo].getHeight()), null);
					}
				}
			}

			//
			// 各上側イコンの表示
			//
			if (this.upperBitmaps != null) {
				for (int trackingNo = 0; trackingNo < 3; trackingNo++) {
					int targetIconLeftPos = iconPositionPixelArray[trackingNo + 55];
					if (targetIconLeftPos >= 0 && targetIconLeftPos <= maxPos && upperBitmaps[trackingNo] != null) {
						canvases[1].drawBitmap(upperBitmaps[trackingNo], (targetIconLeftPos + 20 - (upperBitmaps[trackingNo].getWidth() / 2f)), 0, null);
					}
				}
			}

			//
			// 下の四角形の表示
			//
			if (iconPositionPixelArray[2] >= 0 && iconPositionPixelArray[2] <= maxPos) {
				if (this.bottomBitmap != null) {
					canvases[1].drawBitmap(bottomBitmap, (iconPositionPixelArray[2] + 20 - (bottomBitmap.getWidth() / 2f)), (canvases[1].getHeight() - bottomBitmap.getHeight()), null);
				}
			}
		}

		// タイムラインの表示
		this.drawTimeline(iconPositionPixelArray[0], iconPositionPixelArray[1], remainTimeMode, minutesInterval, totalTimeInSeconds);
	}

	/**
	 * プリロード済の画像を解除する
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void recycle() {

		// レイヤーの解除
		setImageBitmap(null);

		// 背景の削除
		if (SystemUtils.isJellyBeanOrLater()) {
			// setBackground exists from Jelly Bean on, so older systems use the older call.
			setBackground(null);
		} else {
			setBackgroundDrawable(null);
		}
		setBackgroundResource(0);

		destroyDrawingCache();

		// 取得した画像を破棄
		this.backgroundBitmap = BitmapUtils.recycleBitmap(backgroundBitmap);
		this.gridBitmap = BitmapUtils.recycleBitmap(gridBitmap);
		this.cursorBitmap = BitmapUtils.recycleBitmap(cursorBitmap);
		this.markerBitmap = BitmapUtils.recycleBitmap(markerBitmap);
		this.pointerBitmap = BitmapUtils.recycleBitmap(pointerBitmap);
		this.cueBitmap = BitmapUtils.recycleBitmap(cueBitmap);
		this.bottomBitmap = BitmapUtils.recycleBitmap(bottomBitmap);
		this.digitBitmaps = BitmapUtils.recycleBitmaps(digitBitmaps);
		this.lowerBitmaps = BitmapUtils.recycleBitmaps(lowerBitmaps);
		this.upperBitmaps = BitmapUtils.recycleBitmaps(upperBitmaps);
		this.layers = BitmapUtils.recycleBitmaps(layers);
		// With canvases null, every draw method skips its drawing until initLayers runs again.
		if (canvases != null) {
			for (int index = 0; index < canvases.length; index++) {
				canvases[index] = null;
			}
			canvases = null;
		}
	}

	/**
	 * DbClient設定
	 *
	 * @param dbClient
	 */
	public void setDbClientIo(DbClientIo dbClient) {
		// With no client set, drawWaveform always uses the height and colour arrays.
		this.dbClient = dbClient;
	}

	/**
	 * 時間表示を残り時間表示にするか否かを設定する
	 *
	 * @param remain モード
	 */
	public void setTimeModeRemain(boolean remain) {
		// Takes effect at the next drawTimeline call, where it decides which side of the cursor is
		// greyed.
		this.timeModeRemain = remain;
	}

}
