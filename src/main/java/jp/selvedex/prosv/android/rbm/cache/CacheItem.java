/*
 * Carries one item's per-row state, keyed by itemId, and converts it to and from an Android Parcel
 * so it can be passed wherever Android accepts a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order and with the same types, because a
 * Parcel stores no field names. ItemCreator, exposed as CREATOR, rebuilds instances by calling
 * that constructor.
 */
package jp.selvedex.prosv.android.rbm.cache;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class CacheItem implements Parcelable {
    /**
     * Android looks up this static field by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<CacheItem> CREATOR = new ItemCreator();
    public int itemId = -1;
    public int slot = -1;
    public int position = -1;
    public String title = "";
    public String label = "";
    public boolean selected = false;
    public boolean played = false;
    public boolean locked = false;
    public boolean hidden = false;
    public boolean deleted = false;
    public int order = -1;
    public int version = -1;
    public boolean ready = false;
    public int count = -1;
    public boolean starred = false;
    public Bitmap thumbnail = null;

    public CacheItem(int itemId) {
        this.itemId = itemId;
    }

    public CacheItem(Parcel parcel) {
        this.itemId = parcel.readInt();
        this.slot = parcel.readInt();
        this.position = parcel.readInt();
        this.title = parcel.readString();
        this.label = parcel.readString();
        // Only a byte equal to 1 reads as true, matching the 1 or 0 bytes that writeToParcel
        // writes.
        this.selected = parcel.readByte() == 1;
        this.played = parcel.readByte() == 1;
        this.locked = parcel.readByte() == 1;
        this.hidden = parcel.readByte() == 1;
        this.deleted = parcel.readByte() == 1;
        this.order = parcel.readInt();
        this.version = parcel.readInt();
        this.ready = parcel.readByte() == 1;
        this.count = parcel.readInt();
        this.starred = parcel.readByte() == 1;
        // The thumbnail is read last because writeToParcel writes it last with writeParcelable,
        // which also records a null, so a missing thumbnail comes back as null.
        this.thumbnail = (Bitmap) parcel.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemId);
        dest.writeInt(this.slot);
        dest.writeInt(this.position);
        dest.writeString(this.title);
        dest.writeString(this.label);
        dest.writeByte((byte) (this.selected ? 1 : 0));
        dest.writeByte((byte) (this.played ? 1 : 0));
        dest.writeByte((byte) (this.locked ? 1 : 0));
        dest.writeByte((byte) (this.hidden ? 1 : 0));
        dest.writeByte((byte) (this.deleted ? 1 : 0));
        dest.writeInt(this.order);
        dest.writeInt(this.version);
        dest.writeByte((byte) (this.ready ? 1 : 0));
        dest.writeInt(this.count);
        dest.writeByte((byte) (this.starred ? 1 : 0));
        dest.writeParcelable(this.thumbnail, flags);
    }
}
