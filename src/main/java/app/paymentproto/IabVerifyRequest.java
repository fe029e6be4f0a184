package app.paymentproto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Body of payment/IABVerify.
 */
public final class IabVerifyRequest extends MessageNano {

    private static volatile IabVerifyRequest[] _emptyArray;

    /**
     * Shared zero-length array used as the default of repeated fields of this type.
     */
    public static IabVerifyRequest[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new IabVerifyRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public model.AppInfo appInfo; // field 1
    public model.ChannelInfo channelInfo; // field 2
    public String sku; // field 3
    public String type; // field 4
    public String purchaseToken; // field 5
    public int action; // field 6

    public IabVerifyRequest() {
        clear();
    }

    public IabVerifyRequest clear() {
        appInfo = null;
        channelInfo = null;
        sku = "";
        type = "";
        purchaseToken = "";
        action = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.appInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.appInfo);
        }
        if (this.channelInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.channelInfo);
        }
        if (this.sku != null && !this.sku.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.sku);
        }
        if (this.type != null && !this.type.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.type);
        }
        if (this.purchaseToken != null && !this.purchaseToken.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.purchaseToken);
        }
        if (this.action != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, this.action);
        }
        return size;
    }

    @Override
    public IabVerifyRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    if (this.appInfo == null) {
                        this.appInfo = new model.AppInfo();
                    }
                    input.readMessage(this.appInfo);
                    break;
                }
                case 18: {
                    if (this.channelInfo == null) {
                        this.channelInfo = new model.ChannelInfo();
                    }
                    input.readMessage(this.channelInfo);
                    break;
                }
                case 26: {
                    this.sku = input.readString();
                    break;
                }
                case 34: {
                    this.type = input.readString();
                    break;
                }
                case 42: {
                    this.purchaseToken = input.readString();
                    break;
                }
                case 48: {
                    this.action = input.readInt32();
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
        if (this.appInfo != null) {
            output.writeMessage(1, this.appInfo);
        }
        if (this.channelInfo != null) {
            output.writeMessage(2, this.channelInfo);
        }
        if (this.sku != null && !this.sku.equals("")) {
            output.writeString(3, this.sku);
        }
        if (this.type != null && !this.type.equals("")) {
            output.writeString(4, this.type);
        }
        if (this.purchaseToken != null && !this.purchaseToken.equals("")) {
            output.writeString(5, this.purchaseToken);
        }
        if (this.action != 0) {
            output.writeInt32(6, this.action);
        }
        super.writeTo(output);
    }

    public static IabVerifyRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new IabVerifyRequest(), data);
    }
}
