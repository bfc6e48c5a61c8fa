/*
 * Groups the views that make up an XY pad: a transparent clickable touch area, a cursor image and
 * two grid buttons. Only one of the two grids is visible at a time. updateBitmaps pushes
 * orientation-specific bitmaps into the cursor and both grids. setFlipped chooses which grid is
 * visible, and setPressed passes the touch state to both grids. release recycles every view and
 * nulls the cursor and grids. The null checks in the other methods then turn later calls on those
 * views into no-ops.
 */
package jp.selvedex.prosv.android.rbm.link.fxpad.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.ViewRecycler;

/**
 * XY PAD レイヤーセット
 */
public class XyPadLayers {

	/** タッチ領域 */
	public View touchArea;

	/** カーソルのレイヤー */
	public StaticImageView cursor;

	/** グリッドの通常時レイヤー */
	public PressImageButton normalGrid;

	/** グリッドの押下時レイヤー */
	public PressImageButton pressedGrid;

	/** タッチ状態 */
	private boolean pressed = false;

	/** 反転状態 */
	private boolean flipped = false;

	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 * @param scaler レイアウトサイズ設定
	 */
	public XyPadLayers(Context context, LayoutConfig scaler) {
		// タッチ領域
		this.touchArea = new View(context);
		// Clickable so the plain view keeps receiving touch events, and the 0x0 background leaves
		// it fully transparent over the layers below.
		this.touchArea.setClickable(true);
		this.touchArea.setBackgroundColor(0x0);

		// カーソル
		this.cursor = new StaticImageView(context, scaler);

		// グリッドの通常時
		this.normalGrid = new PressImageButton(context, scaler);
		// Neither grid is clickable; both only show the state set through setPressed and
		// setFlipped.
		this.normalGrid.setClickable(false);
		this.normalGrid.setVisibility(View.VISIBLE);

		// グリッドの押下時
		this.pressedGrid = new PressImageButton(context, scaler);
		this.pressedGrid.setClickable(false);
		// Starts hidden to match flipped == false; setFlipped keeps exactly one of the two grids
		// visible.
		this.pressedGrid.setVisibility(View.GONE);
	}

	/**
	 * XY PAD用ビットマップ更新
	 * @param orientation 画面の向き
	 * @param cursor カーソルのビットマップ
	 * @param normalGrid グリッドの通常時のビットマップ
	 * @param pressedGrid グリッドの押下時のビットマップ
	 */
	public void updateBitmaps(
			int orientation, Bitmap cursor, Bitmap[] normalGrid, Bitmap[] pressedGrid) {

		if(this.cursor != null) {
			this.cursor.setImage(orientation, cursor);
		}
		if(this.normalGrid != null) {
			this.normalGrid.setBitmaps(orientation, normalGrid);
		}
		if(this.pressedGrid != null) {
			this.pressedGrid.setBitmaps(orientation, pressedGrid);
		}
	}

	/**
	 * 反転変更
	 * @param hasUp 反転状態
	 */
	public void setFlipped(boolean hasUp) {
		this.flipped = hasUp;

		if(this.normalGrid != null) {
			this.normalGrid.setVisibility(this.flipped ?
					View.GONE : View.VISIBLE);
		}
		if(this.pressedGrid != null) {
			this.pressedGrid.setVisibility(this.flipped ?
					View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 反転取得
	 * @return 反転状態
	 */
	public boolean getFlipped(){
		return this.flipped;
	}

	/**
	 * 開放処理
	 */
	public void release() {
		// After recycling, each view is nulled so that updateBitmaps, setFlipped and setPressed
		// skip it on any later call.
		ViewRecycler.recycle(this.touchArea);

		// カーソル
		if(this.cursor != null) {
			this.cursor.recycle();
			this.cursor = null;
		}

		// グリッドの通常時
		if(this.normalGrid != null) {
			this.normalGrid.recycle();
			this.normalGrid = null;
		}

		// グリッドの押下時
		if(this.pressedGrid != null) {
			this.pressedGrid.recycle();
			this.pressedGrid = null;
		}
	}

	/**
	 * タッチ状態変更
	 * @param pressed タッチ状態
	 */
	public void setPressed(boolean pressed) {
		this.pressed = pressed;

		// グリッドの通常時
		if(this.normalGrid != null) {
			// Both grids get the same press state, so whichever one a later setFlipped shows
			// already displays it.
			this.normalGrid.setPressState(this.pressed);
		}

		// グリッドの押下時
		if(this.pressedGrid != null) {
			this.pressedGrid.setPressState(this.pressed);
		}
	}

}
