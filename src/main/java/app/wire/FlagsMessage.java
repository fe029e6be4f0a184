/*
 * Holds an int number, a boolean flag and an int limit as protobuf varint fields 1 to 3, and is
 * parcelable via CREATOR. number is always written, while flag and limit are written only when
 * true or non-zero. computeSerializedSize() applies the same tests as writeTo(), so the sizes
 * agree. mergeFrom() sets each field from its tag and skips unknown ones.
 */
package app.wire;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;

import java.io.IOException;

public final class FlagsMessage extends
        ParcelableMessageNano {

    public static final Parcelable.Creator<FlagsMessage> CREATOR =
            new ParcelableMessageNanoCreator<FlagsMessage>(
                    FlagsMessage.class);

    public int number;
    public boolean flag;
    public int limit;

    public FlagsMessage() {
        clear();
    }

    public FlagsMessage clear() {
        number = 0;
        flag = false;
        limit = 0;
        // Reset leaves the cached size unknown so it will be computed again.
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Example: number 5, flag true and limit 300 give 2 + 2 + 3 = 7 bytes, since 300 needs a
        // two-byte varint. A fresh instance gives 2 bytes.
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.number);
        if (this.flag != false) {
            size += CodedOutputByteBufferNano.computeBoolSize(2, this.flag);
        }
        if (this.limit != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.limit);
        }
        return size;
    }

    @Override
    public FlagsMessage mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tags 8, 16 and 24 are fields 1, 2 and 3 with the varint wire type.
                case 8: {
                    this.number = input.readInt32();
                    break;
                }
                case 16: {
                    this.flag = input.readBool();
                    break;
                }
                case 24: {
                    this.limit = input.readInt32();
                    break;
                }
                default: {
                    // A false return from the helper ends parsing early.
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
        output.writeInt32(1, this.number);
        if (this.flag != false) {
            output.writeBool(2, this.flag);
        }
        if (this.limit != 0) {
            output.writeInt32(3, this.limit);
        }
        super.writeTo(output);
    }
}
