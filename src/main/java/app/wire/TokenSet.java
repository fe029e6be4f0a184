/*
 * Encodes a name string and a list of int32 values. Each value is written as its own unpacked
 * field 2 record, but values are read in either unpacked or packed form. The name is always
 * written. mergeFrom appends values from every field 2 record it meets, whatever the form, and
 * emptyArray offers a shared zero-length TokenSet array.
 */
package app.wire;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;

import java.io.IOException;

/**
 * A name with repeated int32 values, read in packed or unpacked form.
 */
public final class TokenSet extends ParcelableMessageNano {

    public static final Parcelable.Creator<TokenSet> CREATOR =
            new ParcelableMessageNanoCreator<TokenSet>(TokenSet.class);

    private static volatile TokenSet[] instances;

    public static TokenSet[] emptyArray() {
        if (instances == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (instances == null) {
                    instances = new TokenSet[0];
                }
            }
        }
        return instances;
    }

    public String name; // field 1

    public int[] values; // field 2

    public TokenSet() {
        reset();
    }

    public TokenSet reset() {
        name = "";
        values = WireFormatNano.EMPTY_INT_ARRAY;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
        if (this.values != null && this.values.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < this.values.length; i++) {
                dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(this.values[i]);
            }
            // Every value, including zero, gets its own one-byte tag 16. Example: values {1, 300}
            // add 1 + 2 data bytes and 2 tag bytes, so 5 bytes beyond the name.
            size = size + dataSize + (this.values.length * 1);
        }
        return size;
    }

    @Override
    public TokenSet mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.name = input.readString();
                    break;
                case 16: {
                    // Tag 16 is the unpacked form. The lookahead counts consecutive tag 16 varints
                    // starting at the current one, so arrayLength is at least 1, and the last
                    // value is read without consuming the following tag.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
                    int i = this.values == null ? 0 : this.values.length;
                    int newSize = i + arrayLength;
                    int[] nextArray = new int[newSize];
                    if (i != 0) {
                        System.arraycopy(this.values, 0, nextArray, 0, i);
                    }
                    while (i < newSize - 1) {
                        nextArray[i] = input.readInt32();
                        input.readTag();
                        i++;
                    }
                    nextArray[newSize - 1] = input.readInt32();
                    this.values = nextArray;
                    break;
                }
                case 18: {
                    // Tag 18 is the packed form: the varint just read is the byte length of the
                    // run. pushLimit stops reads at the end of the run and returns the outer limit
                    // for popLimit to restore.
                    int limit = input.pushLimit(input.readRawVarint32());
                    int arrayLength2 = 0;
                    int startPos = input.getPosition();
                    // A first pass only counts varints so the array can be sized exactly; the
                    // position is then rewound to read them again into place. A zero-length run
                    // adds nothing.
                    while (input.getBytesUntilLimit() > 0) {
                        input.readInt32();
                        arrayLength2++;
                    }
                    input.rewindToPosition(startPos);
                    int i2 = this.values == null ? 0 : this.values.length;
                    int newSize2 = i2 + arrayLength2;
                    int[] nextArray2 = new int[newSize2];
                    if (i2 != 0) {
                        System.arraycopy(this.values, 0, nextArray2, 0, i2);
                    }
                    while (i2 < newSize2) {
                        nextArray2[i2] = input.readInt32();
                        i2++;
                    }
                    this.values = nextArray2;
                    // The outer limit is restored only after the run is fully read, so later tags
                    // are read against the enclosing message's bounds.
                    input.popLimit(limit);
                    break;
                }
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeString(1, this.name);
        if (this.values != null && this.values.length > 0) {
            for (int i = 0; i < this.values.length; i++) {
                output.writeInt32(2, this.values[i]);
            }
        }
        super.writeTo(output);
    }
}
