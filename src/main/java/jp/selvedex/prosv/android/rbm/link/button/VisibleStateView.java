/*
 * Shows a cell from a grid with four columns per row, one column for each of play states 3, 5, 6
 * and 17, and hides the view for any other state.
 */
package jp.selvedex.prosv.android.rbm.link.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

/**
 * 状態イメージビュー．<br>
 * 
 */
@SuppressLint("ViewConstructor")
public class VisibleStateView extends GridStateView {
	public VisibleStateView(Context context, int[][] resourceIds, float scale) {
		super(context, resourceIds, scale, true);
	}

	/** 再生状態に対応する画像がなければ非表示にする */
	@Override
	public void updateImage() {
		// The row is chosen by pressed state, so a pressed view in state 6 shows bitmaps[1][2].
		final int fi = pressState ? 1 : 0;
		switch (playState) {
		case 3:
			setVisibility(View.VISIBLE);
			setImageBitmap(bitmaps[fi][0]);
			break;
		case 5:
			setVisibility(View.VISIBLE);
			setImageBitmap(bitmaps[fi][1]);
			break;
		case 6:
			setVisibility(View.VISIBLE);
			setImageBitmap(bitmaps[fi][2]);
			break;
		case 17:
			setVisibility(View.VISIBLE);
			setImageBitmap(bitmaps[fi][3]);
			break;
		default:
			// GONE also removes the view from layout, and clearing the image drops its reference
			// to the bitmap.
			setVisibility(View.GONE);
			setImageBitmap(null);
			break;
		}
	}
}
