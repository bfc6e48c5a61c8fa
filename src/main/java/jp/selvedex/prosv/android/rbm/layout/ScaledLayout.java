package jp.selvedex.prosv.android.rbm.layout;

import android.content.res.Configuration;

import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams.ScaledLayoutParamsBuilder;

/**
 * Two entry points. layoutAll, called from subclass constructors, runs the portrait-named methods
 * by layout type. applyOrientation runs the landscape-named methods; non-landscape orientations
 * get the Wide pair, despite the names.
 */
public abstract class ScaledLayout {

	private LayoutConfig config = null;

	protected ScaledLayoutParamsBuilder primaryBounds = null;
	protected ScaledLayoutParamsBuilder secondaryBounds = null;

	/**
	 * Other names the subclasses use for the two builders: these hold primaryBounds (scale plus
	 * mask offsets, for views placed on the whole screen)...
	 */
	protected ScaledLayoutParamsBuilder FullScreenRectFactory = null, boundsFactory = null;
	/** ...and these hold secondaryBounds (scale only, for views placed inside another view). */
	protected ScaledLayoutParamsBuilder RectFactory = null, BoundsFactory = null, rectFactory = null,
			paramsFactory = null;


	/** コンストラクタ */
	public ScaledLayout(LayoutConfig conf) {
		config = conf;
	}


	/**
	 * Called by applyOrientation(int) for landscape when the layout type is
	 * LAYOUT_SEC.
	 */
	protected abstract void layoutLandscapeNormal();


	/**
	 * Called by applyOrientation(int) for landscape when the layout type is
	 * not LAYOUT_SEC.
	 */
	protected abstract void layoutLandscapeAlt();


	/**
	 * Called by applyOrientation(int) for any other orientation when the
	 * layout type is LAYOUT_SEC.
	 */
	protected abstract void layoutLandscapeWide();


	/**
	 * Called by applyOrientation(int) for any other orientation when the
	 * layout type is not LAYOUT_SEC.
	 */
	protected abstract void layoutLandscapeWideAlt();


	/**
	 * Called by layoutAll() when getLayoutType() is not LAYOUT_SEC.
	 */
	protected abstract void layoutPortraitNormal();


	/**
	 * Called by layoutAll() when getLayoutType() is LAYOUT_SEC.
	 */
	protected abstract void layoutPortraitAlt();


	/**
	 * Called by layoutAll() when getCurrentLayoutType() is LAYOUT_SEC.
	 */
	protected abstract void layoutPortraitWide();


	/**
	 * Called by layoutAll() when getCurrentLayoutType() is not LAYOUT_SEC.
	 */
	protected abstract void layoutPortraitWideAlt();


	/**
	 * Undefined orientations take the portrait branch, and unknown layout types are treated as
	 * LAYOUT_PRIM.
	 */
	private void applyStateFor(int orientation) {
		switch (orientation) {
		default:
		case Configuration.ORIENTATION_PORTRAIT:
		case Configuration.ORIENTATION_SQUARE:
			switch (config.getLayoutTypeFor(orientation)) {
			default:
			case LayoutConfig.LAYOUT_PRIM:
				layoutLandscapeWideAlt();
				break;
			case LayoutConfig.LAYOUT_SEC:
				layoutLandscapeWide();
				break;
			}
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			// LAYOUT_SEC frames the 1136-wide grid, which the subclasses lay out in
			// layoutLandscapeNormal; LAYOUT_PRIM frames the 960-wide grid of layoutLandscapeAlt.
			switch (config.getLayoutTypeFor(orientation)) {
			default:
			case LayoutConfig.LAYOUT_PRIM:
				layoutLandscapeAlt();
				break;
			case LayoutConfig.LAYOUT_SEC:
				layoutLandscapeNormal();
				break;
			}
			break;
		}
	}


	/**
	 * Runs the layout methods chosen by the configured layout type; subclasses
	 * call it from their constructors.
	 */
	protected void layoutAll() {
		// Runs before applyOrientation, so both builders are still null here. getCurrentLayoutType
		// and getLayoutType read the same field, so the two switches always pick matching
		// variants.
		switch (config.getCurrentLayoutType()) {
		default:
		case LayoutConfig.LAYOUT_PRIM:
			layoutPortraitWideAlt();
			break;
		case LayoutConfig.LAYOUT_SEC:
			layoutPortraitWide();
			break;
		}

		switch (config.getLayoutType()) {
		default:
		case LayoutConfig.LAYOUT_PRIM:
			layoutPortraitNormal();
			break;
		case LayoutConfig.LAYOUT_SEC:
			layoutPortraitAlt();
			break;
		}
	}


	/**
	 * Creates the bounds builders for the given orientation and runs the
	 * matching layout method.
	 */
	public final void applyOrientation(int orientation) {
		// Both builders must exist before applyStateFor, since the layout methods call build on
		// them.
		primaryBounds = new ScaledLayoutParamsBuilder(config, orientation);
		secondaryBounds = new ScaledLayoutParamsBuilder(config.getScaleRatio(orientation), 0, 0);
		FullScreenRectFactory = boundsFactory = primaryBounds;
		RectFactory = BoundsFactory = rectFactory = paramsFactory = secondaryBounds;

		applyStateFor(orientation);
	}
    
}
