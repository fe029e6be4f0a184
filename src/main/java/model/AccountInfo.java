package model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The account as the payment server sees it after a payment: VIP state and coin balance.
 */
public final class AccountInfo extends MessageNano {

    private static volatile AccountInfo[] _emptyArray;

    /**
     * Shared zero-length array used as the default of repeated fields of this type.
     */
    public static AccountInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AccountInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public boolean vip; // field 1
    public long vipExpireTime; // field 2
    public long coins; // field 3

    public AccountInfo() {
        clear();
    }

    public AccountInfo clear() {
        vip = false;
        vipExpireTime = 0L;
        coins = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.vip) {
            size += CodedOutputByteBufferNano.computeBoolSize(1, this.vip);
        }
        if (this.vipExpireTime != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(2, this.vipExpireTime);
        }
        if (this.coins != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, this.coins);
        }
        return size;
    }

    @Override
    public AccountInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.vip = input.readBool();
                    break;
                }
                case 16: {
                    this.vipExpireTime = input.readInt64();
                    break;
                }
                case 24: {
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
        if (this.vip) {
            output.writeBool(1, this.vip);
        }
        if (this.vipExpireTime != 0) {
            output.writeInt64(2, this.vipExpireTime);
        }
        if (this.coins != 0) {
            output.writeInt64(3, this.coins);
        }
        super.writeTo(output);
    }

    public static AccountInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AccountInfo(), data);
    }
}
