/*
 * Pairs an int array with a ScaledLayoutParams. Its builder creates these pairs by scaling design
 * coordinates with one ratio and adding fixed offsets.
 */
package jp.selvedex.prosv.android.rbm.layout;

public class ViewBounds {

	public static class ViewBoundsBuilder {

		private int offsetX = 0;
		private int offsetY = 0;
		private float scale = 0f;

		public ViewBoundsBuilder(LayoutConfig conf, int orientation) {
			if (conf != null) {
				scale = conf.getScaleRatio(orientation);
				offsetX = conf.getMaskLeft(orientation);
				offsetY = conf.getMaskTop(orientation);
			}
		}


		public final ViewBounds build(int[] v, int ofsx, int ofsy, int w, int h) {
			// Example: scale 1.5 with offsets 4 and 0, build(v, 10, 20, 100, 40) gives x 19, y 30,
			// width 150, height 60.
			return new ViewBounds(v, new ScaledLayoutParams(scale, ofsx, ofsy, w, h, 0, 0, 0f, offsetX, offsetY));
		}


		public final ViewBounds build(int[] v, int ofsx, int ofsy, int w, int h, float rot) {
			return new ViewBounds(v, new ScaledLayoutParams(scale, ofsx, ofsy, w, h, 0, 0, rot, offsetX, offsetY));
		}


		/**
		 * mleft and mtop are scaled but not offset, and rot ends up multiplied by the scale in the
		 * params' scale field.
		 */
		public final ViewBounds build(int[] v, int ofsx, int ofsy, int w, int h, int mleft, int mtop, float rot) {
			return new ViewBounds(v, new ScaledLayoutParams(scale, ofsx, ofsy, w, h, mleft, mtop, rot, offsetX, offsetY));
		}


		// Other names the callers use for the build methods above.
		public final ViewBounds create(int[] v, int ofsx, int ofsy, int w, int h) { return build(v, ofsx, ofsy, w, h); }
		public final ViewBounds create(int[] v, int ofsx, int ofsy, int w, int h, float rot) { return build(v, ofsx, ofsy, w, h, rot); }
		public final ViewBounds createBounds(int[] v, int ofsx, int ofsy, int w, int h) { return build(v, ofsx, ofsy, w, h); }
		public final ViewBounds createBounds(int[] v, int ofsx, int ofsy, int w, int h, int mleft, int mtop, float rot) { return build(v, ofsx, ofsy, w, h, mleft, mtop, rot); }


		public ViewBoundsBuilder(float sc, int offx, int offy) {
			scale = sc;
			offsetX = offx;
			offsetY = offy;
		}

	}
    

	public ViewBounds(int[] v, ScaledLayoutParams lp) {
		// The array reference is stored as given, so later changes to that array show through this
		// object.
		values = v;
		layout = lp;
	}

	/**
	 * Field initializers run before the constructor body, so these null defaults never overwrite
	 * the constructor's values.
	 */
	public int[] values = null;
	public ScaledLayoutParams layout = null;
	
}
