package jp.selvedex.prosv.android.rbm.importmusic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an ImportResult through its Parcel constructor. ImportResult.CREATOR is built from this
 * class.
 */
final class ImportResultCreator implements Parcelable.Creator<ImportResult> {
	ImportResultCreator() {
	}

	@Override
	public ImportResult createFromParcel(Parcel parcel) {
		return new ImportResult(parcel);
	}

	@Override
	public ImportResult[] newArray(int size) {
		return new ImportResult[size];
	}
}
