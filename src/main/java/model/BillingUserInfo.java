package model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A page where the user fills in details before paying; mandatory means it cannot be skipped.
 */
public final class BillingUserInfo extends MessageNano {

    private static volatile BillingUserInfo[] _emptyArray;

    /**
     * Shared zero-length array used as the default of repeated fields of this type.
     */
    public static BillingUserInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BillingUserInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public String userInfoUrl; // field 1
    public boolean mandatory; // field 2

    public BillingUserInfo() {
        clear();
    }

    public BillingUserInfo clear() {
        userInfoUrl = "";
        mandatory = false;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.userInfoUrl != null && !this.userInfoUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.userInfoUrl);
        }
        if (this.mandatory) {
            size += CodedOutputByteBufferNano.computeBoolSize(2, this.mandatory);
        }
        return size;
    }

    @Override
    public BillingUserInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.userInfoUrl = input.readString();
                    break;
                }
                case 16: {
                    this.mandatory = input.readBool();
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
        if (this.userInfoUrl != null && !this.userInfoUrl.equals("")) {
            output.writeString(1, this.userInfoUrl);
        }
        if (this.mandatory) {
            output.writeBool(2, this.mandatory);
        }
        super.writeTo(output);
    }

    public static BillingUserInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BillingUserInfo(), data);
    }
}
