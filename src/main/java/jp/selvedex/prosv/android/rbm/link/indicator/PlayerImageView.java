/*
 * Shows one image from a list that is chosen by screen orientation. The resource table holds one
 * row of IDs per orientation, with row 1 used for landscape and row 0 for any other orientation.
 * refresh selects the row, releases the previous images, decodes the new row at the given scale
 * into the protected bitmaps array, and then calls updateImage. Subclasses decide which entry to
 * show from the play state and player number, and both setters redraw.
 */
package jp.selvedex.prosv.android.rbm.link.indicator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.bitmap.BitmapUtils;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;

/**
 * 画像を切り替えたりする．<br>
 * 
 */
@SuppressLint("ViewConstructor")
abstract public class PlayerImageView extends ImageView {
	/** 向きごとの画像リソースID */
	private int[][] resourceIds = null;

	/** 読み込んだ画像 */
	protected Bitmap[] bitmaps = null;

	/** 再生状態 */
	protected int playState = 0;

	/** プレーヤー番号 */
	protected int playerNo = -1;

	/**
	 * Passed unchanged to decodeResourceScaledUniform for every image; IndexedStateView passes
	 * true and PlayerStateView passes false.
	 */
	private final boolean alternate;

	public PlayerImageView(Context context, int[][] resourceIds, float scale, boolean alternate) {
		super(context);
		setClickable(true);
		setFocusable(true);
		this.resourceIds = resourceIds;
		this.alternate = alternate;
		// The current orientation is read from the resources, so the first images loaded match the
		// configuration at construction time.
		refresh(ViewUtils.getOrientation(getResources()), scale);
	}

	/** 既存の画像を解放し，指定されたリソースIDから画像を読み込む */
	private void loadBitmaps(float scale, int[] resourceIds) {
		// Recycles the images from the previous orientation before the new row is decoded.
		clearViews();
		if (resourceIds != null) {
			bitmaps = new Bitmap[resourceIds.length];
			for (int i = 0; i < resourceIds.length; i++) {
				bitmaps[i] = BitmapUtils.decodeResourceScaledUniform(getResources(), resourceIds[i], scale, alternate);
			}
		}
	}

	private void recycleBitmaps() {
		if (bitmaps != null) {
			for (int i = 0; i < bitmaps.length; i++) {
				bitmaps[i] = ViewUtils.recycleBitmap(bitmaps[i]);
			}
		}
	}

	private void clearViews() {
		setImageDrawable(null);
		setBackgroundDrawable(null);
		destroyDrawingCache();
		recycleBitmaps();
	}

	public void release() {
		clearViews();
	}

	/**
	 * 向きとスケールに応じて画像を読み込み直す．<br>
	 * 
	 * @param orientation
	 * @param scale
	 */
	public void refresh(int orientation, float scale) {
		// A table with fewer than two rows loads nothing and does not call updateImage, so bitmaps
		// keeps its previous value, which is null on first use.
		if (resourceIds == null || resourceIds.length <= 1) {
			return;
		}
		int[] resIds = resourceIds[0];
		// Only ORIENTATION_LANDSCAPE selects row 1; portrait, square or undefined all select row
		// 0.
		loadBitmaps(scale, orientation == Configuration.ORIENTATION_LANDSCAPE ? resourceIds[1] : resourceIds[0]);
		updateImage();
	}

	/** 現在の状態に応じて表示画像を更新する */
	abstract public void updateImage();

	/**
	 * @return 再生状態
	 */
	public int getPlayState() {
		return playState;
	}

	/**
	 * @return プレーヤー番号
	 */
	public int getPlayerNo() {
		return playerNo;
	}

	/**
	 * @param playState
	 *        再生状態
	 */
	public void setPlayState(int playState) {
		this.playState = playState;
		updateImage();
	}

	/**
	 * @param playerNo
	 *        プレーヤー番号
	 */
	public void setPlayerNo(int playerNo) {
		this.playerNo = playerNo;
		updateImage();
	}
}
