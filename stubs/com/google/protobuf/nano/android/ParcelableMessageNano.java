// Stand-in for com.google.protobuf.nano.android.ParcelableMessageNano (protobuf-nano's Android part, absent from the javanano 3.1.0 jar).
package com.google.protobuf.nano.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.protobuf.nano.MessageNano;

/**
 * A nano message that travels in a Parcel as its class name and serialized bytes; subclasses
 * declare a ParcelableMessageNanoCreator as their CREATOR to read it back.
 */
public abstract class ParcelableMessageNano extends MessageNano implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelableMessageNanoCreator.writeToParcel(getClass(), this, out);
    }
}
