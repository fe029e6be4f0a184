package app.wire;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;

import java.io.IOException;

/**
 * A section of the filter list: its name, the filters in it and its type (the store loads ads
 * into sections of type 0).
 */
public final class ExtraItem extends ParcelableMessageNano {

    public static final Parcelable.Creator<ExtraItem> CREATOR =
            new ParcelableMessageNanoCreator<ExtraItem>(ExtraItem.class);

    private static volatile ExtraItem[] _emptyArray;

    /**
     * Shared zero-length array used as the default of repeated fields of this type.
     */
    public static ExtraItem[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ExtraItem[0];
                }
            }
        }
        return _emptyArray;
    }

    public String name; // field 1
    public FilterItem[] materials; // field 2
    public int type; // field 3

    public ExtraItem() {
        clear();
    }

    public ExtraItem clear() {
        name = "";
        materials = FilterItem.emptyArray();
        type = 0;
        cachedSize = -1;
        return this;
    }

    /**
     * Counts exactly what writeTo writes: default values, null strings and null messages are
     * skipped by both.
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.name != null && !this.name.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
        }
        if (this.materials != null && this.materials.length > 0) {
            for (FilterItem element : this.materials) {
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.type);
        }
        return size;
    }

    @Override
    public ExtraItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.name = input.readString();
                    break;
                }
                case 18: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = this.materials == null ? 0 : this.materials.length;
                    FilterItem[] newArray = new FilterItem[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.materials, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new FilterItem();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last element is not followed by a tag of this field.
                    newArray[i] = new FilterItem();
                    input.readMessage(newArray[i]);
                    this.materials = newArray;
                    break;
                }
                case 24: {
                    this.type = input.readInt32();
                    break;
                }
                default: {
                    // Unknown fields are skipped, so newer senders stay readable.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.name != null && !this.name.equals("")) {
            output.writeString(1, this.name);
        }
        if (this.materials != null && this.materials.length > 0) {
            for (FilterItem element : this.materials) {
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        if (this.type != 0) {
            output.writeInt32(3, this.type);
        }
        super.writeTo(output);
    }

    public static ExtraItem parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ExtraItem(), data);
    }
}
