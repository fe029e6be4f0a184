package model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Who asks, for requests that act for the user (reward, payment history).
 */
public final class RequestClient extends MessageNano {

    private static volatile RequestClient[] _emptyArray;

    /**
     * Shared zero-length array used as the default of repeated fields of this type.
     */
    public static RequestClient[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RequestClient[0];
                }
            }
        }
        return _emptyArray;
    }

    public String userId; // field 1
    public String token; // field 2

    public RequestClient() {
        clear();
    }

    public RequestClient clear() {
        userId = "";
        token = "";
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.userId != null && !this.userId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.userId);
        }
        if (this.token != null && !this.token.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.token);
        }
        return size;
    }

    @Override
    public RequestClient mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.userId = input.readString();
                    break;
                }
                case 18: {
                    this.token = input.readString();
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
        if (this.userId != null && !this.userId.equals("")) {
            output.writeString(1, this.userId);
        }
        if (this.token != null && !this.token.equals("")) {
            output.writeString(2, this.token);
        }
        super.writeTo(output);
    }

    public static RequestClient parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RequestClient(), data);
    }
}
