// Stand-in for com.google.protobuf.nano.android.ParcelableMessageNanoCreator (protobuf-nano's Android part, absent from the javanano 3.1.0 jar).
package com.google.protobuf.nano.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.lang.reflect.Array;

/**
 * Rebuilds a nano message from a Parcel written by ParcelableMessageNano: the class name, then the
 * serialized bytes.
 */
public final class ParcelableMessageNanoCreator<T extends MessageNano> implements Parcelable.Creator<T> {
    private final Class<T> clazz;

    public ParcelableMessageNanoCreator(Class<T> clazz) {
        this.clazz = clazz;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T createFromParcel(Parcel in) {
        String className = in.readString();
        byte[] data = in.createByteArray();
        try {
            // The written class name wins, so a subclass written through a base creator comes
            // back as itself.
            Class<?> type = className != null ? Class.forName(className, true, clazz.getClassLoader()) : clazz;
            T message = (T) type.getDeclaredConstructor().newInstance();
            return MessageNano.mergeFrom(message, data != null ? data : new byte[0]);
        } catch (InvalidProtocolBufferNanoException e) {
            throw new RuntimeException("Exception parsing " + className, e);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Exception instantiating " + className, e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public T[] newArray(int size) {
        return (T[]) Array.newInstance(clazz, size);
    }

    static <T extends MessageNano> void writeToParcel(Class<T> clazz, MessageNano message, Parcel out) {
        out.writeString(clazz.getName());
        out.writeByteArray(MessageNano.toByteArray(message));
    }
}
