/*
 * A touch button whose picture is picked from six preloaded bitmaps by two pieces of state: a
 * MEM/CUE mode and a pressed flag. loadBitmaps decodes the images at the scale of a layout pattern
 * and then paints. setMemCueState and setPressState each store their value and repaint through
 * updateImage, and onTouchEvent drives setPressState from touches. recycleImages releases the
 * bitmaps, and reset turns clickability off so later touches are ignored.
 */
package jp.selvedex.prosv.android.rbm.prepare.cueinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import app.bitmap.BitmapUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.TouchHitTest;
import jp.selvedex.prosv.android.rbm.link.fxpad.widget.BaseImageButton;

@SuppressLint("ViewConstructor")
public class CueButton extends BaseImageButton {

	/** 押下状態 */
	private boolean pressed = false;

	/** MEM/CUEボタン状態 */
	private int memCueState = 0;

	/** 通常のイメージ */
	private Bitmap normalBitmap = null;

	/** 押下のイメージ */
	private Bitmap pressedBitmap = null;

	/** CUE-1 通常のイメージ */
	private Bitmap cue1NormalBitmap = null;

	/** CUE-1 押下のイメージ */
	private Bitmap cue1PressedBitmap = null;

	/** CUE-2 通常のイメージ */
	private Bitmap cue2NormalBitmap = null;

	/** CUE-2 押下のイメージ */
	private Bitmap cue2PressedBitmap = null;

	/**
	 * コンストラクタ
	 *
	 * @param context コンテキスト
	 * @param layoutConfig スケール
	 * @param memCueState MEM/CUE 状態
	 */
	public CueButton(Context context, LayoutConfig layoutConfig, int memCueState) {
		super(context, layoutConfig);

		this.memCueState = memCueState;

		// Clickability gates onTouchEvent, which refuses every event while it is off.
		setClickable(true);
	}

	/**
	 * ボタンのイメージを更新する
	 */
	private void updateImage() {
		// Before loadBitmaps runs, every image field is null, so this sets a null image.
		Bitmap bitmap = null;
		switch (memCueState) {

		case 0: // MEM
			if (pressed) {
				bitmap = pressedBitmap;
			} else {
				bitmap = normalBitmap;
			}
			break;

		case 1: // CUE-1
			if (pressed) {
				bitmap = cue1PressedBitmap;
			} else {
				bitmap = cue1NormalBitmap;
			}
			break;

		case 2: // CUE-2
			if (pressed) {
				bitmap = cue2PressedBitmap;
			} else {
				bitmap = cue2NormalBitmap;
			}
			break;
			
		// Any state other than 1 or 2 shows the MEM images, the same as state 0.
		default:
			if (pressed) {
				bitmap = pressedBitmap;
			} else {
				bitmap = normalBitmap;
			}
			break;

		}
		setImageBitmap(bitmap);
	}

	@Override
	public void reset() {
		// Clickability is cleared first, so touches arriving from here on are rejected by
		// onTouchEvent.
		setClickable(false);
		super.reset();
	}

	/**
	 * 画像を読み込む.
	 *
	 * @param layoutPatternId レイアウトパターン
	 * @param ids 画像リソースID
	 */
	public void loadBitmaps(int layoutPatternId, int[] ids) {
		// The ids array needs at least six entries, in this order: normal, pressed, CUE-1 normal,
		// CUE-1 pressed, CUE-2 normal, CUE-2 pressed.
		this.normalBitmap = BitmapUtils.decodeResourceScaled(this.getResources(), ids[0], metrics.getScaleRatio(layoutPatternId));
		this.pressedBitmap = BitmapUtils.decodeResourceScaled(this.getResources(), ids[1], metrics.getScaleRatio(layoutPatternId));
		this.cue1NormalBitmap = BitmapUtils.decodeResourceScaled(this.getResources(), ids[2], metrics.getScaleRatio(layoutPatternId));
		this.cue1PressedBitmap = BitmapUtils.decodeResourceScaled(this.getResources(), ids[3], metrics.getScaleRatio(layoutPatternId));
		this.cue2NormalBitmap = BitmapUtils.decodeResourceScaled(this.getResources(), ids[4], metrics.getScaleRatio(layoutPatternId));
		this.cue2PressedBitmap = BitmapUtils.decodeResourceScaled(this.getResources(), ids[5], metrics.getScaleRatio(layoutPatternId));
		// Repaints at once, so the newly decoded images show for the current state and press flag.
		this.updateImage();
	}

	/**
	 * プリロード済の画像を解除する
	 */
	@Override
	protected void recycleImages() {
		// Each field is replaced by the value recycleBitmap returns.
		this.normalBitmap = BitmapUtils.recycleBitmap(normalBitmap);
		this.pressedBitmap = BitmapUtils.recycleBitmap(pressedBitmap);
		this.cue1NormalBitmap = BitmapUtils.recycleBitmap(cue1NormalBitmap);
		this.cue1PressedBitmap = BitmapUtils.recycleBitmap(cue1PressedBitmap);
		this.cue2NormalBitmap = BitmapUtils.recycleBitmap(cue2NormalBitmap);
		this.cue2PressedBitmap = BitmapUtils.recycleBitmap(cue2PressedBitmap);
	}

	/**
	 * MEM/CUEボタン状態を取得する.
	 *
	 * @return MEM/CUEボタン状態
	 */
	public int getMemCueState() {
		return this.memCueState;
	}

	/**
	 * 押下状態を取得する.
	 *
	 * @return 押下状態
	 */
	public boolean getPressState() {
		return this.pressed;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returning false leaves the event unconsumed, so it can go to other handlers.
		if (!isClickable()) {
			return false;
		}

		boolean eaten = false;
		// Masking strips the pointer-index bits, so multi-touch action codes still match the plain
		// constants.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			setPressState(true);
			eaten = true;
			break;

		// Releasing only clears the pressed image; no click action is started here.
		case MotionEvent.ACTION_UP:
			setPressState(false);
			eaten = true;
			break;

		case MotionEvent.ACTION_MOVE:
			// While dragging, the button shows pressed only as long as the finger stays inside its
			// bounds. Leaving shows the normal image, and coming back shows pressed again.
			setPressState(TouchHitTest.isInside(this, event));
			eaten = true;
			break;

		case MotionEvent.ACTION_CANCEL:
			setPressState(false);
			eaten = true;
			break;

		}
		// Actions not listed, such as a second pointer going down, are not consumed.
		return eaten;
	}

	/**
	 * MEM/CUEボタン状態を設定する.
	 *
	 * @param memCueState MEM/CUEボタン状態
	 */
	public void setMemCueState(int memCueState) {
		this.memCueState = memCueState;
		this.updateImage();
	}

	/**
	 * 押下状態を設定する.
	 *
	 * @param pressed 押下状態
	 */
	public void setPressState(boolean pressed) {
		this.pressed = pressed;
		this.updateImage();
	}

}
