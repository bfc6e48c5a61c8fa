/*
 * Parcelable outcome of importing one track (content id, added flag, index from registration,
 * title), so it can travel in a Bundle.
 */
package jp.selvedex.prosv.android.rbm.importmusic;

import android.os.Parcel;
import android.os.Parcelable;

public class ImportResult implements Parcelable{
	public int contentId = 0;
	public boolean added = false;
	public int index = -1;
	public String title = null;
	public ImportResult() {
	}
	public ImportResult(Parcel in) 
	{
		contentId = in.readInt();
		// Reads fields in the same order writeToParcel writes them; the flag is one byte, 1 for
		// true.
		added = in.readByte() == 1;
		index = in.readInt();
		title = in.readString();
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeInt(contentId);
		dest.writeByte((byte)(added ? 1 : 0));
		dest.writeInt(index);
		dest.writeString(title);
	}
	
	public static final Parcelable.Creator<ImportResult> CREATOR =
			new ImportResultCreator();  
}
