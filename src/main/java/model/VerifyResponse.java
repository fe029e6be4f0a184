package model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Answer to payment/confirmOrder: paid when code is 1 and status is "TXN_SUCCESS".
 */
public final class VerifyResponse extends MessageNano {

    private static volatile VerifyResponse[] _emptyArray;

    /**
     * Shared zero-length array used as the default of repeated fields of this type.
     */
    public static VerifyResponse[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new VerifyResponse[0];
                }
            }
        }
        return _emptyArray;
    }

    public int code; // field 1
    public String status; // field 2
    public AccountInfo accountInfo; // field 3
    public OrderDetail orderDetail; // field 4

    public VerifyResponse() {
        clear();
    }

    public VerifyResponse clear() {
        code = 0;
        status = "";
        accountInfo = null;
        orderDetail = null;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.code != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
        }
        if (this.status != null && !this.status.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.status);
        }
        if (this.accountInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.accountInfo);
        }
        if (this.orderDetail != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.orderDetail);
        }
        return size;
    }

    @Override
    public VerifyResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.code = input.readInt32();
                    break;
                }
                case 18: {
                    this.status = input.readString();
                    break;
                }
                case 26: {
                    if (this.accountInfo == null) {
                        this.accountInfo = new AccountInfo();
                    }
                    input.readMessage(this.accountInfo);
                    break;
                }
                case 34: {
                    if (this.orderDetail == null) {
                        this.orderDetail = new OrderDetail();
                    }
                    input.readMessage(this.orderDetail);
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
        if (this.code != 0) {
            output.writeInt32(1, this.code);
        }
        if (this.status != null && !this.status.equals("")) {
            output.writeString(2, this.status);
        }
        if (this.accountInfo != null) {
            output.writeMessage(3, this.accountInfo);
        }
        if (this.orderDetail != null) {
            output.writeMessage(4, this.orderDetail);
        }
        super.writeTo(output);
    }

    public static VerifyResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new VerifyResponse(), data);
    }
}
