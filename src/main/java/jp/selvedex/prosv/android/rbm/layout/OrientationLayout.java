/*
 * Base class that rebuilds two ViewBoundsBuilder instances from the shared LayoutConfig on each
 * applyOrientation call, then calls exactly one of four abstract layout hooks chosen by layout
 * type and orientation. primaryBounds carries the configured scale and mask offsets, while
 * secondaryBounds carries the scale with zero offsets. The alias fields point at the same two
 * builders. Subclasses should read the builders only inside the hooks, since they are null until
 * the first applyOrientation.
 */
package jp.selvedex.prosv.android.rbm.layout;

import android.content.res.Configuration;

import jp.selvedex.prosv.android.rbm.layout.ViewBounds.ViewBoundsBuilder;

public abstract class OrientationLayout {

	private LayoutConfig config = null;

	protected ViewBoundsBuilder primaryBounds = null;
	protected ViewBoundsBuilder secondaryBounds = null;

	/** Another name the subclasses use for primaryBounds. */
	protected ViewBoundsBuilder blankBounds = null;
	/** Other names the subclasses use for secondaryBounds. */
	protected ViewBoundsBuilder imageBounds = null, calculator = null;


	public OrientationLayout(LayoutConfig conf) {
		config = conf;
	}


	/**
	 * Any orientation other than landscape, including undefined, takes the portrait hook.
	 */
	private void applyFirstSet(int orientation) {
		switch (orientation) {
		default:
		case Configuration.ORIENTATION_PORTRAIT:
		case Configuration.ORIENTATION_SQUARE:
			layoutPortraitFirst();
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			layoutLandscapeFirst();
			break;
		}
	}


	private void applySecondSet(int orientation) {
		switch (orientation) {
		default:
		case Configuration.ORIENTATION_PORTRAIT:
		case Configuration.ORIENTATION_SQUARE:
			layoutPortraitSecond();
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			layoutLandscapeSecond();
			break;
		}
	}


	protected abstract void layoutLandscapeFirst();


	protected abstract void layoutPortraitFirst();


	protected abstract void layoutLandscapeSecond();


	protected abstract void layoutPortraitSecond();


	public final void applyOrientation(int orientation) {
		primaryBounds = new ViewBoundsBuilder(config, orientation);
		// config must be non-null here, as it is dereferenced directly.
		secondaryBounds = new ViewBoundsBuilder(config.getScaleRatio(orientation), 0, 0);
		blankBounds = primaryBounds;
		imageBounds = calculator = secondaryBounds;

		final int layoutType = config.getLayoutTypeFor(orientation);

		// LAYOUT_SEC uses the first set, anything else the second
		switch (layoutType) {
		default:
		case LayoutConfig.LAYOUT_PRIM:
			applySecondSet(orientation);
			break;
		case LayoutConfig.LAYOUT_SEC:
			applyFirstSet(orientation);
			break;
		}
	}
    
}
