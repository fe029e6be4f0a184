/*
 * Carries four int values as protobuf varint fields 1 to 4, and is parcelable via CREATOR.
 * primaryValue is always written; the other three are omitted when 0. computeSerializedSize()
 * repeats the tests in writeTo(), so the sizes match. mergeFrom() assigns each value from its tag,
 * so on a fresh instance an omitted field and an explicit 0 both read back as 0.
 */
package app.wire;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;

import java.io.IOException;

public final class FourIntMessage extends
        ParcelableMessageNano {

    public static final Parcelable.Creator<FourIntMessage> CREATOR =
            new ParcelableMessageNanoCreator<FourIntMessage>(
                    FourIntMessage.class);

    public int primaryValue;
    public int secondValue;
    public int thirdValue;
    public int fourthValue;

    public FourIntMessage() {
        clear();
    }

    public FourIntMessage clear() {
        primaryValue = 0;
        secondValue = 0;
        thirdValue = 0;
        fourthValue = 0;
        // Invalidates the cached size after the reset.
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Example: values 0, 0, -1 and 127 size to 2 + 0 + 11 + 2 = 15 bytes, since a negative
        // int32 takes ten varint bytes plus the tag.
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.primaryValue);
        if (this.secondValue != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.secondValue);
        }
        if (this.thirdValue != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.thirdValue);
        }
        if (this.fourthValue != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.fourthValue);
        }
        return size;
    }

    @Override
    public FourIntMessage mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // readTag() yields 0 once the input is used up.
                case 0:
                    return this;
                // Tags 8, 16, 24 and 32 are fields 1 to 4 with the varint wire type.
                case 8: {
                    this.primaryValue = input.readInt32();
                    break;
                }
                case 16: {
                    this.secondValue = input.readInt32();
                    break;
                }
                case 24: {
                    this.thirdValue = input.readInt32();
                    break;
                }
                case 32: {
                    this.fourthValue = input.readInt32();
                    break;
                }
                default: {
                    // Unknown fields are skipped; a false result stops the merge.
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
        // Written first and even when 0, so the output always contains at least this field.
        output.writeInt32(1, this.primaryValue);
        if (this.secondValue != 0) {
            output.writeInt32(2, this.secondValue);
        }
        if (this.thirdValue != 0) {
            output.writeInt32(3, this.thirdValue);
        }
        if (this.fourthValue != 0) {
            output.writeInt32(4, this.fourthValue);
        }
        super.writeTo(output);
    }
}
