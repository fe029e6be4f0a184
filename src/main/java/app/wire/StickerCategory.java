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
 * A category of materials. type: 0 sticker, 1 filter, 4 music.
 */
public final class StickerCategory extends ParcelableMessageNano {

    public static final Parcelable.Creator<StickerCategory> CREATOR =
            new ParcelableMessageNanoCreator<StickerCategory>(StickerCategory.class);

    private static volatile StickerCategory[] _emptyArray;

    /**
     * Shared zero-length array used as the default of repeated fields of this type.
     */
    public static StickerCategory[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new StickerCategory[0];
                }
            }
        }
        return _emptyArray;
    }

    public String id; // field 1
    public String key; // field 2
    public String name; // field 3
    public String icon; // field 4
    public String cover; // field 5
    public String imageUrl; // field 6
    public int type; // field 7
    public FilterItem[] materials; // field 8

    public StickerCategory() {
        clear();
    }

    public StickerCategory clear() {
        id = "";
        key = "";
        name = "";
        icon = "";
        cover = "";
        imageUrl = "";
        type = 0;
        materials = FilterItem.emptyArray();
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
        if (this.id != null && !this.id.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.id);
        }
        if (this.key != null && !this.key.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.key);
        }
        if (this.name != null && !this.name.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.name);
        }
        if (this.icon != null && !this.icon.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.icon);
        }
        if (this.cover != null && !this.cover.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.cover);
        }
        if (this.imageUrl != null && !this.imageUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.imageUrl);
        }
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(7, this.type);
        }
        if (this.materials != null && this.materials.length > 0) {
            for (FilterItem element : this.materials) {
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(8, element);
                }
            }
        }
        return size;
    }

    @Override
    public StickerCategory mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.id = input.readString();
                    break;
                }
                case 18: {
                    this.key = input.readString();
                    break;
                }
                case 26: {
                    this.name = input.readString();
                    break;
                }
                case 34: {
                    this.icon = input.readString();
                    break;
                }
                case 42: {
                    this.cover = input.readString();
                    break;
                }
                case 50: {
                    this.imageUrl = input.readString();
                    break;
                }
                case 56: {
                    this.type = input.readInt32();
                    break;
                }
                case 66: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 66);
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
        if (this.id != null && !this.id.equals("")) {
            output.writeString(1, this.id);
        }
        if (this.key != null && !this.key.equals("")) {
            output.writeString(2, this.key);
        }
        if (this.name != null && !this.name.equals("")) {
            output.writeString(3, this.name);
        }
        if (this.icon != null && !this.icon.equals("")) {
            output.writeString(4, this.icon);
        }
        if (this.cover != null && !this.cover.equals("")) {
            output.writeString(5, this.cover);
        }
        if (this.imageUrl != null && !this.imageUrl.equals("")) {
            output.writeString(6, this.imageUrl);
        }
        if (this.type != 0) {
            output.writeInt32(7, this.type);
        }
        if (this.materials != null && this.materials.length > 0) {
            for (FilterItem element : this.materials) {
                if (element != null) {
                    output.writeMessage(8, element);
                }
            }
        }
        super.writeTo(output);
    }

    public static StickerCategory parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new StickerCategory(), data);
    }
}
