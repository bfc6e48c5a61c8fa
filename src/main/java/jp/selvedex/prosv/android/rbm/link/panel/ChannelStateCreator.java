package jp.selvedex.prosv.android.rbm.link.panel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ChannelState objects from a Parcel. Serves as ChannelState.CREATOR.
 */
final class ChannelStateCreator implements Parcelable.Creator<ChannelState>
{
    @Override
    public ChannelState createFromParcel(Parcel source)
    {
        return new ChannelState(source);
    }

    @Override
    public ChannelState[] newArray(int size)
    {
        return new ChannelState[size];
    }
}
