/*
 * Maps a display density to bucket 0 or 1 and returns fixed pixel breakpoints for height and width
 * per bucket and orientation.
 */
package jp.selvedex.prosv.android.rbm.layout;

import android.content.res.Configuration;

public class ScreenBreakpoints {

	public static final float[] thresholds = new float[]{1.7f};


	public static int densityBucket(float density) {
		int index = 0;

		// Example: density 2.0 gives bucket 1 and 1.5 gives bucket 0; exactly 1.7 counts as bucket
		// 1.
		if (density >= thresholds[0]) {
			index = 1;
		}

		return index;
	}


	public static final int heightBreakpoint(int densityBucket, int orientation) {
		int peak = 920;

		switch (orientation) {
		default:
		case Configuration.ORIENTATION_PORTRAIT:
		case Configuration.ORIENTATION_SQUARE:
			// Landscape ignores the bucket for height and portrait ignores it for width; unknown
			// buckets fall to the bucket 0 values.
			switch (densityBucket) {
			default:
			case 0:
				peak = 920;
				break;
			case 1:
				peak = 1096;
				break;
			}
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			peak = 600;
			break;
		}

		return peak;
	}


	public static final int widthBreakpoint(int densityBucket, int orientation) {
		int peak = 640;

		switch (orientation) {
		default:
		case Configuration.ORIENTATION_PORTRAIT:
		case Configuration.ORIENTATION_SQUARE:
			peak = 640;
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			switch (densityBucket) {
			default:
			case 0:
				peak = 960;
				break;
			case 1:
				peak = 1136;
				break;
			}
			break;
		}

		return peak;
	}
    
}
