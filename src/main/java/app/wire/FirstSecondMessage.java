/*
 * Wraps an optional FirstSubMessage and SecondSubMessage as protobuf fields 1 and 2, and can be
 * passed through an Android Parcel via CREATOR. Both fields are written only when non-null, so a
 * fresh instance adds nothing to its output from these fields. mergeFrom() creates a nested
 * message the first time its tag appears and merges later occurrences into it.
 * computeSerializedSize() and writeTo() use the same null checks, so their byte counts agree.
 */
package app.wire;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;

import java.io.IOException;

public final class FirstSecondMessage extends
        ParcelableMessageNano {

    public static final Parcelable.Creator<FirstSecondMessage> CREATOR =
            new ParcelableMessageNanoCreator<FirstSecondMessage>(
                    FirstSecondMessage.class);

    public FirstSubMessage first;
    public SecondSubMessage second;

    public FirstSecondMessage() {
        clear();
    }

    public FirstSecondMessage clear() {
        first = null;
        second = null;
        // Invalidates any cached size so it is recomputed after the reset.
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.first != null) {
            // computeMessageSize counts the tag byte, the length varint and the nested message's
            // own size.
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.first);
        }
        if (this.second != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.second);
        }
        return size;
    }

    @Override
    public FirstSecondMessage mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tags 10 and 18 are fields 1 and 2 with the length-delimited wire type.
                case 10: {
                    if (this.first == null) {
                        this.first = new FirstSubMessage();
                    }
                    input.readMessage(this.first);
                    break;
                }
                case 18: {
                    // Created lazily so that several field-2 occurrences are merged into one
                    // instance.
                    if (this.second == null) {
                        this.second = new SecondSubMessage();
                    }
                    input.readMessage(this.second);
                    break;
                }
                default: {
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
        if (this.first != null) {
            output.writeMessage(1, this.first);
        }
        if (this.second != null) {
            output.writeMessage(2, this.second);
        }
        // Base class output is appended after the known fields.
        super.writeTo(output);
    }
}
