/*
 * Pairs an optional FirstSubMessage and SecondSubMessage with a string label as protobuf fields 1
 * to 3, and is parcelable through CREATOR. Nested messages are written only when set, while label
 * is always written, so an empty label still costs two bytes. mergeFrom() merges repeated nested
 * fields into existing instances. computeSerializedSize() must mirror writeTo() so that enclosing
 * length prefixes are right.
 */
package app.wire;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;

import java.io.IOException;

public final class ContainerMessage extends
        ParcelableMessageNano {

    public static final Parcelable.Creator<ContainerMessage> CREATOR =
            new ParcelableMessageNanoCreator<ContainerMessage>(
                    ContainerMessage.class);

    public FirstSubMessage firstSub;
    public SecondSubMessage secondSub;
    public String label;

    public ContainerMessage() {
        clear();
    }

    public ContainerMessage clear() {
        firstSub = null;
        secondSub = null;
        // label starts as the empty string rather than null because sizing and writing use it
        // unconditionally.
        label = "";
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.firstSub != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.firstSub);
        }
        if (this.secondSub != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.secondSub);
        }
        // For label "abc" this adds one tag byte, one length byte and three text bytes, 5 in all.
        size += CodedOutputByteBufferNano.computeStringSize(3, this.label);
        return size;
    }

    @Override
    public ContainerMessage mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // readTag() returns 0 at end of input, which finishes the merge.
                case 0:
                    return this;
                // Tag 10 is field 1 as a length-delimited message; an existing firstSub is merged
                // into, not replaced.
                case 10: {
                    if (this.firstSub == null) {
                        this.firstSub = new FirstSubMessage();
                    }
                    input.readMessage(this.firstSub);
                    break;
                }
                case 18: {
                    if (this.secondSub == null) {
                        this.secondSub = new SecondSubMessage();
                    }
                    input.readMessage(this.secondSub);
                    break;
                }
                case 26: {
                    this.label = input.readString();
                    break;
                }
                default: {
                    // Skips unrecognized fields and stops when the helper returns false.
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
        if (this.firstSub != null) {
            output.writeMessage(1, this.firstSub);
        }
        if (this.secondSub != null) {
            output.writeMessage(2, this.secondSub);
        }
        // Always written, in field order after the nested messages.
        output.writeString(3, this.label);
        super.writeTo(output);
    }
}
