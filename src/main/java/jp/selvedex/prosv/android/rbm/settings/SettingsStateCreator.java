/*
 * Parcelable creator that rebuilds ColorEntry objects through ColorEntry's Parcel constructor and
 * allocates typed ColorEntry arrays for unparceling.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.os.Parcel;
import android.os.Parcelable;

final class SettingsStateCreator implements Parcelable.Creator<ColorEntry> {

	@Override
	public ColorEntry createFromParcel(Parcel source) {
		return new ColorEntry(source);
	}

	@Override
	public ColorEntry[] newArray(int size) {
		return new ColorEntry[size];
	}
}
