/*
 * Parcelable value with no state: writeToParcel writes nothing and the CREATOR builds a fresh
 * instance without reading the parcel, which keeps the two sides in step.
 */
package com.mivorio.dev672710.app686529;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable
{

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>()
    {
        public final AudioItem[] newArray(int size)
        {
            return new AudioItem[size];
        }

        public final AudioItem createFromParcel(Parcel parcel)
        {
            return new AudioItem();
        }

    };

    /**
     * Private, so instances come only from the CREATOR.
     */
    private AudioItem()
    {
    }

    public final int describeContents()
    {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int flags)
    {
    }
}
