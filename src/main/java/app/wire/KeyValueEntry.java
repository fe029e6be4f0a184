/*
 * Encodes a key string, a value string and an int32 weight as fields 1 to 3 and decodes them back.
 * It also offers a shared empty array for callers that need a zero-length KeyValueEntry list. All
 * three fields are written even when they hold their defaults, so the size and the output always
 * include three tags.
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
 * Simple message with two string fields and an int32 field.
 */
public final class KeyValueEntry extends ParcelableMessageNano {

    public static final Parcelable.Creator<KeyValueEntry> CREATOR =
            new ParcelableMessageNanoCreator<KeyValueEntry>(KeyValueEntry.class);

    private static volatile KeyValueEntry[] instances;

    /**
     * Double-checked locking on the library's lazy-init lock creates the zero-length array once.
     * The volatile field makes that array visible to other threads, and sharing it does no harm
     * because it has no slots to modify.
     */
    public static KeyValueEntry[] emptyArray() {
        if (instances == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (instances == null) {
                    instances = new KeyValueEntry[0];
                }
            }
        }
        return instances;
    }

    public String key; // field 1

    public String value; // field 2

    public int weight; // field 3

    public KeyValueEntry() {
        reset();
    }

    public KeyValueEntry reset() {
        key = "";
        value = "";
        weight = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        // With defaults the result is 6 bytes: two for each empty string (tag plus zero length)
        // and two for weight 0.
        return super.computeSerializedSize()
                + CodedOutputByteBufferNano.computeStringSize(1, this.key)
                + CodedOutputByteBufferNano.computeStringSize(2, this.value)
                + CodedOutputByteBufferNano.computeInt32Size(3, this.weight);
    }

    @Override
    public KeyValueEntry mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Each case overwrites its field, so when a field repeats in the input the last
                // occurrence wins.
                case 10:
                    this.key = input.readString();
                    break;
                case 18:
                    this.value = input.readString();
                    break;
                case 24:
                    this.weight = input.readInt32();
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
        output.writeString(1, this.key);
        output.writeString(2, this.value);
        output.writeInt32(3, this.weight);
        super.writeTo(output);
    }
}
