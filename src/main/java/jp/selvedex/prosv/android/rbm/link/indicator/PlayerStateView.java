/*
 * Shows a player indicator image, using the first image when no player number is set and choosing
 * among the next three by play state.
 */
package jp.selvedex.prosv.android.rbm.link.indicator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * 状態イメージビュー．<br>
 * 
 */
@SuppressLint("ViewConstructor")
public class PlayerStateView extends PlayerImageView {
	public PlayerStateView(Context context, int[][] resourceIds, int playerNo, float scale) {
		super(context, resourceIds, scale, false);
		// Assigned after super returns, so the updateImage that runs during construction still
		// sees -1 and shows bitmaps[0]; the new number is drawn only on the next setter or
		// refresh.
		this.playerNo = playerNo;
	}

	/** プレーヤー番号が未設定なら先頭の画像を表示する */
	@Override
	public void updateImage() {
		final Bitmap fBitmap;

		// State 3 selects index 2, states 5, 6 and 17 select index 3, and state 2 or any other
		// state selects index 1.
		if (playerNo != -1) {
			switch (playState) {
			case 2:
				fBitmap = bitmaps[1];
				break;
			case 3:
				fBitmap = bitmaps[2];
				break;
			case 5:
			case 6:
			case 17:
				fBitmap = bitmaps[3];
				break;
			default:
				fBitmap = bitmaps[1];
				break;
			}
		}
		else {
			fBitmap = bitmaps[0];
		}
		setImageBitmap(fBitmap);
	}
}
