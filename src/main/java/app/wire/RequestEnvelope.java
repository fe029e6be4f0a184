/*
 * Wraps two optional nested messages, a FirstSubMessage as field 1 and a SecondSubMessage as field
 * 2, and converts them to and from the nano wire format. A null field means absent: it adds no
 * size and no output, and reset clears both back to null. mergeFrom fills or extends whichever
 * fields appear and leaves the other untouched.
 */
package app.wire;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;

import java.io.IOException;

/**
 * Message with two optional sub-messages.
 */
public final class RequestEnvelope extends ParcelableMessageNano {

    public static final Parcelable.Creator<RequestEnvelope> CREATOR =
            new ParcelableMessageNanoCreator<RequestEnvelope>(RequestEnvelope.class);

    public FirstSubMessage primary; // field 1

    public SecondSubMessage secondary; // field 2

    public RequestEnvelope() {
        reset();
    }

    public RequestEnvelope reset() {
        primary = null;
        secondary = null;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.primary != null) {
            // Each present sub-message counts its tag, a length prefix and its own serialized
            // size. writeTo below must emit exactly the same fields for the totals to agree.
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.primary);
        }
        if (this.secondary != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.secondary);
        }
        return size;
    }

    @Override
    public RequestEnvelope mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    // An existing instance is kept, so a second field 1 record merges into the
                    // first rather than replacing it.
                    if (this.primary == null) {
                        this.primary = new FirstSubMessage();
                    }
                    input.readMessage(this.primary);
                    break;
                case 18:
                    if (this.secondary == null) {
                        this.secondary = new SecondSubMessage();
                    }
                    input.readMessage(this.secondary);
                    break;
                default:
                    // Unrecognized tags are skipped. parseUnknownField returns false only on an
                    // end-group tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.primary != null) {
            output.writeMessage(1, this.primary);
        }
        if (this.secondary != null) {
            output.writeMessage(2, this.secondary);
        }
        super.writeTo(output);
    }
}
