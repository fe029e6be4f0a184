package model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The identity of one channel entry.
 */
public final class BillingChannelInfo extends MessageNano {

    private static volatile BillingChannelInfo[] _emptyArray;

    /**
     * Shared zero-length array used as the default of repeated fields of this type.
     */
    public static BillingChannelInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BillingChannelInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public String id; // field 1

    public BillingChannelInfo() {
        clear();
    }

    public BillingChannelInfo clear() {
        id = "";
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.id != null && !this.id.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.id);
        }
        return size;
    }

    @Override
    public BillingChannelInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.id = input.readString();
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
        if (this.id != null && !this.id.equals("")) {
            output.writeString(1, this.id);
        }
        super.writeTo(output);
    }

    public static BillingChannelInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BillingChannelInfo(), data);
    }
}
