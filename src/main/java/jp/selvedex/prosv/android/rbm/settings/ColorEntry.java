package jp.selvedex.prosv.android.rbm.settings;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One colour label: its 1-based colour id and the comment shown for it. Parcelable so that a list
 * of them can travel in a dialog's arguments.
 */
public class ColorEntry implements Parcelable {

    public static final Parcelable.Creator<ColorEntry> CREATOR = new SettingsStateCreator();

    public int colorId = 0;
    public String comment = null;

    public ColorEntry(int colorId, String comment) {
        this.colorId = colorId;
        this.comment = comment;
    }

    public ColorEntry(Parcel source) {
        this.colorId = source.readInt();
        this.comment = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(colorId);
        dest.writeString(comment);
    }
}
