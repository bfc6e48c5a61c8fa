/*
 * Rebuilds CacheItem objects from a Parcel for CacheItem.CREATOR and supplies typed arrays of them
 * on request.
 */
package jp.selvedex.prosv.android.rbm.cache;

import android.os.Parcel;
import android.os.Parcelable;

final class ItemCreator implements Parcelable.Creator<CacheItem> {
    ItemCreator() {
    }

    @Override
    public CacheItem createFromParcel(Parcel parcel) {
        return new CacheItem(parcel);
    }

    @Override
    public CacheItem[] newArray(int size) {
        return new CacheItem[size];
    }
}
