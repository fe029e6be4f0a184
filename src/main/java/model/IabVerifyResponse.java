package model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Answer to payment/IABVerify: code 1 is a verified purchase, unless state is invalid; ownerType
 * says whose purchase it is (1 the current user); status is the store state of it.
 */
public final class IabVerifyResponse extends MessageNano {

    private static volatile IabVerifyResponse[] _emptyArray;

    /**
     * Shared zero-length array used as the default of repeated fields of this type.
     */
    public static IabVerifyResponse[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new IabVerifyResponse[0];
                }
            }
        }
        return _emptyArray;
    }

    public int code; // field 1
    public int state; // field 2
    public AccountInfo accountInfo; // field 3
    public int ownerType; // field 4
    public int status; // field 5

    public IabVerifyResponse() {
        clear();
    }

    public IabVerifyResponse clear() {
        code = 0;
        state = 0;
        accountInfo = null;
        ownerType = 0;
        status = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.code != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
        }
        if (this.state != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.state);
        }
        if (this.accountInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.accountInfo);
        }
        if (this.ownerType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.ownerType);
        }
        if (this.status != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, this.status);
        }
        return size;
    }

    @Override
    public IabVerifyResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.code = input.readInt32();
                    break;
                }
                case 16: {
                    this.state = input.readInt32();
                    break;
                }
                case 26: {
                    if (this.accountInfo == null) {
                        this.accountInfo = new AccountInfo();
                    }
                    input.readMessage(this.accountInfo);
                    break;
                }
                case 32: {
                    this.ownerType = input.readInt32();
                    break;
                }
                case 40: {
                    this.status = input.readInt32();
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
        if (this.state != 0) {
            output.writeInt32(2, this.state);
        }
        if (this.accountInfo != null) {
            output.writeMessage(3, this.accountInfo);
        }
        if (this.ownerType != 0) {
            output.writeInt32(4, this.ownerType);
        }
        if (this.status != 0) {
            output.writeInt32(5, this.status);
        }
        super.writeTo(output);
    }

    public static IabVerifyResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new IabVerifyResponse(), data);
    }
}
