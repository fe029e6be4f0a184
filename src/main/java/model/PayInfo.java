package model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * What a channel pays out for one product: its id and the coins it gives.
 */
public final class PayInfo extends MessageNano {

    private static volatile PayInfo[] _emptyArray;

    /**
     * Shared zero-length array used as the default of repeated fields of this type.
     */
    public static PayInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PayInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public String productId; // field 1
    public long coins; // field 2

    public PayInfo() {
        clear();
    }

    public PayInfo clear() {
        productId = "";
        coins = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.productId != null && !this.productId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.productId);
        }
        if (this.coins != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(2, this.coins);
        }
        return size;
    }

    @Override
    public PayInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.productId = input.readString();
                    break;
                }
                case 16: {
                    this.coins = input.readInt64();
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
        if (this.productId != null && !this.productId.equals("")) {
            output.writeString(1, this.productId);
        }
        if (this.coins != 0) {
            output.writeInt64(2, this.coins);
        }
        super.writeTo(output);
    }

    public static PayInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PayInfo(), data);
    }
}
