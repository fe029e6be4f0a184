/*
 * Encodes a label string and an int32 count as fields 1 and 2 and decodes them back, with a shared
 * zero-length array available through emptyArray. Both fields are written every time, including an
 * empty label and a zero count.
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
 * Basic message with string and int32 fields.
 */
public final class NamedCount extends ParcelableMessageNano {

    public static final Parcelable.Creator<NamedCount> CREATOR =
            new ParcelableMessageNanoCreator<NamedCount>(NamedCount.class);

    private static volatile NamedCount[] instances;

    /**
     * The zero-length array is created once under the library's lazy-init lock. The volatile field
     * publishes it to other threads, and it can be shared because it has no slots.
     */
    public static NamedCount[] emptyArray() {
        if (instances == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (instances == null) {
                    instances = new NamedCount[0];
                }
            }
        }
        return instances;
    }

    public String label; // field 1

    public int count; // field 2

    public NamedCount() {
        reset();
    }

    public NamedCount reset() {
        label = "";
        count = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        // Example: label "x" and count 5 give 3 bytes for field 1 (tag, length, one character) and
        // 2 for field 2, 5 in all. A negative count is sign-extended and takes 10 varint bytes
        // plus its tag.
        return super.computeSerializedSize()
                + CodedOutputByteBufferNano.computeStringSize(1, this.label)
                + CodedOutputByteBufferNano.computeInt32Size(2, this.count);
    }

    @Override
    public NamedCount mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.label = input.readString();
                    break;
                case 16:
                    this.count = input.readInt32();
                    break;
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
        output.writeString(1, this.label);
        output.writeInt32(2, this.count);
        super.writeTo(output);
    }
}
