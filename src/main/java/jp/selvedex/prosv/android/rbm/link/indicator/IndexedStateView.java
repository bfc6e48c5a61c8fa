/*
 * Shows one image from the current orientation's list for play states 3, 5, 6 and 17, and hides
 * the view for any other state.
 */
package jp.selvedex.prosv.android.rbm.link.indicator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

/**
 * 状態イメージビュー．<br>
 * 
 */
@SuppressLint("ViewConstructor")
public class IndexedStateView extends PlayerImageView {
	public IndexedStateView(Context context, int[][] resourceIds, float scale) {
		super(context, resourceIds, scale, true);
	}

	/** 再生状態に対応する画像がなければ非表示にする */
	@Override
	public void updateImage() {
		// States map in order to indices 0 to 3, so the list for each orientation needs at least
		// four images. Example: state 6 shows bitmaps[2], while state 2 sets the view to GONE and
		// clears its image.
		switch (playState) {
		case 3:
			setVisibility(View.VISIBLE);
			setImageBitmap(bitmaps[0]);
			break;
		case 5:
			setVisibility(View.VISIBLE);
			setImageBitmap(bitmaps[1]);
			break;
		case 6:
			setVisibility(View.VISIBLE);
			setImageBitmap(bitmaps[2]);
			break;
		case 17:
			setVisibility(View.VISIBLE);
			setImageBitmap(bitmaps[3]);
			break;
		default:
			setVisibility(View.GONE);
			setImageBitmap(null);
			break;
		}
	}
}
