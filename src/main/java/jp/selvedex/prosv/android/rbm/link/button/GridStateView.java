/*
 * Shows one image out of a two-dimensional table of image resources, chosen by the current play
 * state and pressed state. The constructor keeps the ID table and loads it through refresh, which
 * releases any earlier bitmaps, decodes each cell at the given scale and then calls updateImage.
 * Subclasses implement updateImage to pick a cell from the protected bitmaps grid. Both state
 * setters store the new value and redraw at once.
 */
package jp.selvedex.prosv.android.rbm.link.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.reflect.Array;

import app.bitmap.BitmapUtils;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;

/**
 * 画像を切り替えたりする．<br>
 * 
 */
@SuppressLint("ViewConstructor")
abstract public class GridStateView extends ImageView {
	/** 画像リソースID */
	private int[][] resourceIds = null;

	/** 読み込んだ画像 */
	protected Bitmap[][] bitmaps = null;

	/** 再生状態 */
	protected int playState = 0;

	/** 押下状態 */
	protected boolean pressState = false;

	/**
	 * Passed unchanged to decodeResourceScaledUniform for every cell; StateImageView passes false
	 * and VisibleStateView passes true.
	 */
	private final boolean alternate;

	public GridStateView(Context context, int[][] resourceIds, float scale, boolean alternate) {
		super(context);
		setClickable(true);
		setFocusable(true);
		this.resourceIds = resourceIds;
		this.alternate = alternate;
		// Loading runs inside the constructor, so the subclass's updateImage is first called
		// before any subclass constructor body has run.
		refresh(ViewUtils.getOrientation(getResources()), scale);
	}

	/** 既存の画像を解放し，リソースIDの表から画像を読み込む */
	private void loadBitmaps(float scale) {
		clearViews();
		if (resourceIds != null && resourceIds[0] != null) {
			// The grid takes its shape from the first row, so every row must have at least as many
			// IDs as row 0.
			int[] dimensions = {resourceIds.length, resourceIds[0].length};
			// Array.newInstance with a dimensions array builds a rectangular Bitmap[rows][cols] in
			// one call.
			bitmaps = (Bitmap[][]) Array.newInstance(Bitmap.class, dimensions);

			for (int i = 0; i < resourceIds.length; i++) {
				for (int j = 0; j < resourceIds[0].length; j++) {
					bitmaps[i][j] = BitmapUtils.decodeResourceScaledUniform(getResources(), resourceIds[i][j], scale, alternate);
				}
			}
		}
	}

	private void recycleBitmaps() {
		if (bitmaps != null && bitmaps[0] != null) {
			for (int i = 0; i < bitmaps.length; i++) {
				for (int j = 0; j < bitmaps[0].length; j++) {
					// Whatever recycleBitmap returns is stored back into the cell.
					bitmaps[i][j] = ViewUtils.recycleBitmap(bitmaps[i][j]);
				}
			}
		}
	}

	private void clearViews() {
		// The drawables are detached before the bitmaps are recycled, so the view no longer points
		// at images that are about to be recycled.
		setImageDrawable(null);
		setBackgroundDrawable(null);
		destroyDrawingCache();
		recycleBitmaps();
	}

	public void release() {
		clearViews();
	}

	/**
	 * スケールに応じて画像を読み込み直す．<br>
	 * 
	 * @param orientation
	 * @param scale
	 */
	public void refresh(int orientation, float scale) {
		loadBitmaps(scale);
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
	 * @return 押下状態
	 */
	public boolean getPressState() {
		return pressState;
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
	 * @param pressState
	 *        押下状態
	 */
	public void setPressState(boolean pressState) {
		this.pressState = pressState;
		updateImage();
	}
}
