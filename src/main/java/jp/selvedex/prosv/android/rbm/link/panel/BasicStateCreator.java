/*
 * Rebuilds ChannelState.BasicState objects during Android parceling: createFromParcel passes the
 * parcel to the BasicState(Parcel) constructor, and newArray returns an array whose slots start
 * null.
 */
package jp.selvedex.prosv.android.rbm.link.panel;

import android.os.Parcel;
import android.os.Parcelable;

final class BasicStateCreator
        implements Parcelable.Creator<ChannelState.BasicState>
{
    @Override
    public ChannelState.BasicState createFromParcel(Parcel paramParcel)
    {
        return new ChannelState.BasicState(paramParcel);
    }

    @Override
    public ChannelState.BasicState[] newArray(int paramInt)
    {
        return new ChannelState.BasicState[paramInt];
    }
}
