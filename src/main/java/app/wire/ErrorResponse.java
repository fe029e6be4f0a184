/*
 * Holds an integer code and an optional nested RemoteUpgradeInfo, and converts them to and from
 * protobuf nano wire bytes. The CREATOR lets the same message cross Android Parcel boundaries. An
 * enclosing writer takes the size from computeSerializedSize before writeTo emits the fields in
 * tag order, so the two methods must cover the same fields. mergeFrom reads tags until the input
 * ends.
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
 * An int32 code with an optional detail sub-message.
 */
public final class ErrorResponse extends ParcelableMessageNano {

    public static final Parcelable.Creator<ErrorResponse> CREATOR =
            new ParcelableMessageNanoCreator<ErrorResponse>(ErrorResponse.class);

    public int code; // field 1

    public RemoteUpgradeInfo detail; // field 2

    public ErrorResponse() {
        reset();
    }

    public ErrorResponse reset() {
        code = 0;
        detail = null;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // The code is counted even when it is 0, which matches writeTo. With code 0 this adds 2
        // bytes: one for the tag and one for the varint.
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
        if (this.detail != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.detail);
        }
        return size;
    }

    @Override
    public ErrorResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.code = input.readInt32();
                    break;
                case 18:
                    // An existing detail is kept, so a repeated field 2 in the input merges into
                    // the same object instead of replacing it.
                    if (this.detail == null) {
                        this.detail = new RemoteUpgradeInfo();
                    }
                    input.readMessage(this.detail);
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
        output.writeInt32(1, this.code);
        if (this.detail != null) {
            output.writeMessage(2, this.detail);
        }
        super.writeTo(output);
    }
}
