/*
 * Rebuilds ChannelState.ExtendedState objects from a Parcel through its Parcel constructor;
 * newArray returns an array of nulls of the requested length.
 */
package jp.selvedex.prosv.android.rbm.link.panel;

import android.os.Parcel;
import android.os.Parcelable;

final class StatusParcelCreator implements Parcelable.Creator<ChannelState.ExtendedState>
{
    @Override
    public ChannelState.ExtendedState createFromParcel(Parcel encoded)
    {
        return new ChannelState.ExtendedState(encoded);
    }

    @Override
    public ChannelState.ExtendedState[] newArray(int count)
    {
        return new ChannelState.ExtendedState[count];
    }
}
