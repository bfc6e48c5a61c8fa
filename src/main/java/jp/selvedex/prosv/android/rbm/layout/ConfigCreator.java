/*
 * Parcelable creator for LayoutConfig: createFromParcel hands the parcel to the
 * LayoutConfig(Parcel) constructor, and newArray returns an array of nulls of the requested size.
 */
package jp.selvedex.prosv.android.rbm.layout;

import android.os.Parcel;
import android.os.Parcelable;

final class ConfigCreator implements Parcelable.Creator<LayoutConfig> {

	/* (非 Javadoc)
	 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
	 */
	@Override
	public LayoutConfig createFromParcel(Parcel source) {
		return new LayoutConfig(source);
	}


	/* (非 Javadoc)
	 * @see android.os.Parcelable.Creator#newArray(int)
	 */
	@Override
	public LayoutConfig[] newArray(int size) {
		return new LayoutConfig[size];
	}

}
