/*
 * Parcelable that carries no data: writing adds nothing to the parcel and reading builds a fresh
 * empty instance, so each round trip yields an equivalent empty object.
 */
package com.mivorio.dev660523.app791842;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }

        @Override
        public final AudioItem createFromParcel(Parcel p) {
            return new AudioItem();
        }
    };

    /**
     * Private, so new instances come only from CREATOR.
     */
    private AudioItem() {
        super();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel p, int flags) {
    }
}
