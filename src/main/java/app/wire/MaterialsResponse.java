package app.wire;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;

import java.io.IOException;

/**
 * Answer to a materials request. Only status 1 carries data; version grows with every change
 * of the list on the server.
 */
public final class MaterialsResponse extends ParcelableMessageNano {

    public static final Parcelable.Creator<MaterialsResponse> CREATOR =
            new ParcelableMessageNanoCreator<MaterialsResponse>(MaterialsResponse.class);

    public int status; // field 1
    public int version; // field 2
    public StickerCategory[] categories; // field 3
    public ItemList filter; // field 4

    public MaterialsResponse() {
        clear();
    }

    public MaterialsResponse clear() {
        status = 0;
        version = 0;
        categories = StickerCategory.emptyArray();
        filter = null;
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
        if (this.status != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.status);
        }
        if (this.version != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.version);
        }
        if (this.categories != null && this.categories.length > 0) {
            for (StickerCategory element : this.categories) {
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        if (this.filter != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.filter);
        }
        return size;
    }

    @Override
    public MaterialsResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.status = input.readInt32();
                    break;
                }
                case 16: {
                    this.version = input.readInt32();
                    break;
                }
                case 26: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = this.categories == null ? 0 : this.categories.length;
                    StickerCategory[] newArray = new StickerCategory[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.categories, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new StickerCategory();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last element is not followed by a tag of this field.
                    newArray[i] = new StickerCategory();
                    input.readMessage(newArray[i]);
                    this.categories = newArray;
                    break;
                }
                case 34: {
                    if (this.filter == null) {
                        this.filter = new ItemList();
                    }
                    input.readMessage(this.filter);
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
        if (this.status != 0) {
            output.writeInt32(1, this.status);
        }
        if (this.version != 0) {
            output.writeInt32(2, this.version);
        }
        if (this.categories != null && this.categories.length > 0) {
            for (StickerCategory element : this.categories) {
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        if (this.filter != null) {
            output.writeMessage(4, this.filter);
        }
        super.writeTo(output);
    }

    public static MaterialsResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MaterialsResponse(), data);
    }
}
