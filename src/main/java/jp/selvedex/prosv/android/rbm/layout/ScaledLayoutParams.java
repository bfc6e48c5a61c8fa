package jp.selvedex.prosv.android.rbm.layout;

import android.view.ViewGroup.LayoutParams;

import app.system.SystemUtils;

/**
 * Pixel placement derived from design units: sizes times the scale, positions times the scale plus
 * the mask offset.
 */
public class ScaledLayoutParams {

	public int x;
	public int y;
	public int width;
	public int height;
	public int marginLeft;
	public int marginTop;
	public float scale;

	public static class ScaledLayoutParamsBuilder {

		private int offsetX = 0;
		private int offsetY = 0;
		private float scale = 0f;

		/**
		 * With a null conf, scale and offsets stay 0, so every built size is 0.
		 */
		public ScaledLayoutParamsBuilder(LayoutConfig conf, int orientation) {
			if (conf != null) {
				scale = conf.getScaleRatio(orientation);
				offsetX = conf.getMaskLeft(orientation);
				offsetY = conf.getMaskTop(orientation);
			}
		}


		public final ScaledLayoutParams build(int ofsx, int ofsy, int w, int h) {
			return new ScaledLayoutParams(scale, ofsx, ofsy, w, h, 0, 0, 0f, offsetX, offsetY);
		}


		public final ScaledLayoutParams build(int ofsx, int ofsy, int w, int h, float rot) {
			return new ScaledLayoutParams(scale, ofsx, ofsy, w, h, 0, 0, rot, offsetX, offsetY);
		}


		// Other names the callers use for build(int, int, int, int).
		public final ScaledLayoutParams createParams(int ofsx, int ofsy, int w, int h) { return build(ofsx, ofsy, w, h); }
		public final ScaledLayoutParams create(int ofsx, int ofsy, int w, int h) { return build(ofsx, ofsy, w, h); }
		public final ScaledLayoutParams createRect(int ofsx, int ofsy, int w, int h) { return build(ofsx, ofsy, w, h); }
		public final ScaledLayoutParams createScaledParams(int ofsx, int ofsy, int w, int h) { return build(ofsx, ofsy, w, h); }
		public final ScaledLayoutParams scaledParams(int ofsx, int ofsy, int w, int h) { return build(ofsx, ofsy, w, h); }

		// Other names the callers use for build(int, int, int, int, float), where the float is a
		// text size scaled into the scale field.
		public final ScaledLayoutParams createTextParams(int ofsx, int ofsy, int w, int h, float textSize) { return build(ofsx, ofsy, w, h, textSize); }
		public final ScaledLayoutParams scaledTextParams(int ofsx, int ofsy, int w, int h, float textSize) { return build(ofsx, ofsy, w, h, textSize); }


		public ScaledLayoutParamsBuilder(float sc, int offx, int offy) {
			scale = sc;
			offsetX = offx;
			offsetY = offy;
		}

	}


	// Scales a size; negative values must be one of the LayoutParams size constants
	private final int scaleDimension(int dimension, float scale) {
		// Truncates toward zero: 23 at ratio 1.5 gives 34. The size constants pass through
		// unscaled, and any other negative value throws.
		if (dimension >= 0) {
			dimension = (int)(dimension * scale);
		} else if ((LayoutParams.FILL_PARENT != dimension)
				&& (LayoutParams.WRAP_CONTENT != dimension)
				&& (!SystemUtils.isFroyoOrLater()
						|| (LayoutParams.MATCH_PARENT != dimension))) {
			throw new IllegalArgumentException("Size of View must be "
					+ "positive or FILL_PARENT/MATCH_PARENT/WRAP_CONTENT size:"
					+ Integer.toString(dimension));
		}

		return dimension;
	}


	public ScaledLayoutParams(float sc, int ofsx, int ofsy, int w, int h, int mleft, int mtop, float rot, int offx, int offy) {
		init(sc, ofsx, ofsy, w, h, mleft, mtop, rot, offx, offy);
	}


	private void init(float sc, int ofsx, int ofsy, int w, int h, int mleft, int mtop, float rot, int offx, int offy) {
		// The offset is added after scaling, so it is in pixels: 70 at ratio 1.5 with offset 10
		// gives 115.
		x = (int)(sc * ofsx) + offx;
		y = (int)(sc * ofsy) + offy;
		width = scaleDimension(w, sc);
		height = scaleDimension(h, sc);
		marginLeft = (int)(sc * mleft);
		marginTop = (int)(sc * mtop);
		// The float given to build is a text size; this field holds it times the ratio, so builds
		// without one store 0.
		scale = rot * sc;
	}
    
}
