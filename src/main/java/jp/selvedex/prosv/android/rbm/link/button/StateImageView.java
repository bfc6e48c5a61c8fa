/*
 * Picks one cell of a grid of at least two rows and three columns, with the row set by pressed
 * state and the column by play state.
 */
package jp.selvedex.prosv.android.rbm.link.button;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * 状態イメージビュー．<br>
 * 
 */
@SuppressLint("ViewConstructor")
public class StateImageView extends GridStateView {
	/** Half-transparent black laid over a disabled view's image. */
	public static final int DISABLED_COLOR = 0x80000000;

	public StateImageView(Context context, int[][] resourceIds, float scale) {
		super(context, resourceIds, scale, false);
	}

	/** 行は押下状態，列は再生状態で選ぶ */
	@Override
	public void updateImage() {
		// Example: pressed with play state 5 gives row 1, column 2; play state 4 falls to column
		// 0.
		final int fi = pressState ? 1 : 0;
		final int fj;
		switch (playState) {
		case 3:
			fj = 1;
			break;
		case 5:
		case 6:
		case 17:
			fj = 2;
			break;
		default:
			fj = 0;
			break;
		}
		// Play state 2 ignores the pressed state and always shows row 1, column 0.
		if (playState == 2) {
			setImageBitmap(bitmaps[1][0]);
		}
		else {
			setImageBitmap(bitmaps[fi][fj]);
		}
	}
}
