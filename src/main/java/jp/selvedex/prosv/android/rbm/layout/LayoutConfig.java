/*
 * Holds one layout type plus a scale ratio and left/top mask offsets for each of two orientations.
 * It loads and saves these under fixed SharedPreferences keys and also writes and reads them
 * through a Parcel. Every accessor that takes an orientation uses the landscape fields only for
 * ORIENTATION_LANDSCAPE, so portrait, square or undefined all map to the portrait fields. The
 * Parcel constructor and writeToParcel must keep the same field order, and CREATOR hands parcels
 * back to that constructor.
 */
package jp.selvedex.prosv.android.rbm.layout;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Layout settings (layout type, scale ratios and mask offsets per
 * orientation), stored in SharedPreferences and passed on as a Parcelable.
 * @see Parcelable
 */
public class LayoutConfig implements Parcelable {

	public static final int LAYOUT_PRIM = 0;
	public static final int LAYOUT_SEC = 1;
	/**
	 * One layout type serves both orientations: setLayoutType writes it only for non-landscape
	 * values, and getLayoutTypeFor returns it for either.
	 */
	private int layoutType = LAYOUT_PRIM;

	/**
	 * Ratio 0 is the unset default, and hasScaleRatios reports true only when both orientation
	 * ratios are above zero.
	 */
	private float scaleRatioPortrait = 0f;
	private int maskLeftPortrait = 0;
	private int maskTopPortrait = 0;

	private float scaleRatioLandscape = 0f;
	private int maskLeftLandscape = 0;
	private int maskTopLandscape = 0;


	public LayoutConfig(SharedPreferences store) {
		loadFrom(store);
	}


	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}


	public int getLayoutType() {
		return layoutType;
	}


	public float getScaleRatio(int orientation) {
		if (Configuration.ORIENTATION_LANDSCAPE != orientation) {
			return getScaleRatioPortrait();
		} else {
			return getScaleRatioLandscape();
		}
	}


	public int getCurrentLayoutType() {
		return layoutType;
	}


	public boolean hasScaleRatios() {
		return scaleRatioPortrait > 0 && scaleRatioLandscape > 0;
	}


	/**
	 * Creates a <code>LayoutConfig</code> instance from a parcel.
	 */
	public LayoutConfig(Parcel source) {
		// Reads must follow the exact order writeToParcel writes: type, then portrait ratio, left,
		// top, then landscape ratio, left, top. Reordering either side shifts every later value.
		layoutType = source.readInt();
		scaleRatioPortrait = source.readFloat();
		maskLeftPortrait = source.readInt();
		maskTopPortrait = source.readInt();
		scaleRatioLandscape = source.readFloat();
		maskLeftLandscape = source.readInt();
		maskTopLandscape = source.readInt();
	}


	public float getScaleRatioPortrait() {
		return scaleRatioPortrait;
	}


	public void setScaleRatio(float setting, int orientation) {
		if (Configuration.ORIENTATION_LANDSCAPE != orientation) {
			scaleRatioPortrait = setting;
		} else {
			scaleRatioLandscape = setting;
		}
	}


	public float getScaleRatioLandscape() {
		return scaleRatioLandscape;
	}


	public int getLayoutTypeFor(int orientation) {
		// Both branches read layoutType, so the result is the same for any orientation.
		if (Configuration.ORIENTATION_LANDSCAPE != orientation) {
			return getCurrentLayoutType();
		} else {
			return getLayoutType();
		}
	}


	public void setLayoutType(int layoutType, int orientation) {
		// A landscape orientation leaves the stored type untouched.
		if (Configuration.ORIENTATION_LANDSCAPE != orientation) {
			this.layoutType = layoutType;
		}
	}


	public void loadFrom(SharedPreferences store) {
		// Missing keys fall back to LAYOUT_PRIM and zeros, so a fresh store gives ratios of 0 and
		// hasScaleRatios false.
		layoutType = store.getInt("layout_type_port", LAYOUT_PRIM);
		scaleRatioPortrait = store.getFloat("scale_ratio_port", 0);
		maskLeftPortrait = store.getInt("mask_left_port", 0);
		maskTopPortrait = store.getInt("mask_top_port", 0);
		scaleRatioLandscape = store.getFloat("scale_ratio_land", 0);
		maskLeftLandscape = store.getInt("mask_left_land", 0);
		maskTopLandscape = store.getInt("mask_top_land", 0);
	}


	public boolean saveTo(SharedPreferences store) {
		// commit writes synchronously and returns whether the write succeeded, which becomes this
		// method's result.
		return store.edit()
			.putInt("layout_type_port", layoutType)
			.putFloat("scale_ratio_port", scaleRatioPortrait)
			.putInt("mask_left_port", maskLeftPortrait)
			.putInt("mask_top_port", maskTopPortrait)
			.putFloat("scale_ratio_land", scaleRatioLandscape)
			.putInt("mask_left_land", maskLeftLandscape)
			.putInt("mask_top_land", maskTopLandscape)
			.commit();
	}


	public int getMaskLeft(int orientation) {
		if (Configuration.ORIENTATION_LANDSCAPE != orientation) {
			return maskLeftPortrait;
		} else {
			return maskLeftLandscape;
		}
	}


	public int getMaskTop(int orientation) {
		if (Configuration.ORIENTATION_LANDSCAPE != orientation) {
			return maskTopPortrait;
		} else {
			return maskTopLandscape;
		}
	}


	public void setMaskLeft(int padding, int orientation) {
		if (Configuration.ORIENTATION_LANDSCAPE != orientation) {
			maskLeftPortrait = padding;
		} else {
			maskLeftLandscape = padding;
		}
	}


	public void setMaskTop(int padding, int orientation) {
		if (Configuration.ORIENTATION_LANDSCAPE != orientation) {
			maskTopPortrait = padding;
		} else {
			maskTopLandscape = padding;
		}
	}


	/**
	 * The Android Parcelable mechanism looks up this public static CREATOR field to rebuild
	 * instances from a parcel.
	 */
	public static final Parcelable.Creator<LayoutConfig> CREATOR =
			new ConfigCreator();


	/* (非 Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(layoutType);
		dest.writeFloat(scaleRatioPortrait);
		dest.writeInt(maskLeftPortrait);
		dest.writeInt(maskTopPortrait);
		dest.writeFloat(scaleRatioLandscape);
		dest.writeInt(maskLeftLandscape);
		dest.writeInt(maskTopLandscape);
	}

}
