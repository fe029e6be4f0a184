package app.paymentproto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Body of payment/confirmOrder.
 */
public final class ConfirmOrderRequest extends MessageNano {

    private static volatile ConfirmOrderRequest[] _emptyArray;

    /**
     * Shared zero-length array used as the default of repeated fields of this type.
     */
    public static ConfirmOrderRequest[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ConfirmOrderRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public model.AppInfo appInfo; // field 1
    public model.ChannelInfo channelInfo; // field 2
    public String orderId; // field 3
    public String channelType; // field 4
    public String channelName; // field 5
    public String extraResultCode; // field 6
    public String extraResultData; // field 7

    public ConfirmOrderRequest() {
        clear();
    }

    public ConfirmOrderRequest clear() {
        appInfo = null;
        channelInfo = null;
        orderId = "";
        channelType = "";
        channelName = "";
        extraResultCode = "";
        extraResultData = "";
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
        if (this.orderId != null && !this.orderId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.orderId);
        }
        if (this.channelType != null && !this.channelType.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.channelType);
        }
        if (this.channelName != null && !this.channelName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.channelName);
        }
        if (this.extraResultCode != null && !this.extraResultCode.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.extraResultCode);
        }
        if (this.extraResultData != null && !this.extraResultData.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(7, this.extraResultData);
        }
        return size;
    }

    @Override
    public ConfirmOrderRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    this.orderId = input.readString();
                    break;
                }
                case 34: {
                    this.channelType = input.readString();
                    break;
                }
                case 42: {
                    this.channelName = input.readString();
                    break;
                }
                case 50: {
                    this.extraResultCode = input.readString();
                    break;
                }
                case 58: {
                    this.extraResultData = input.readString();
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
        if (this.orderId != null && !this.orderId.equals("")) {
            output.writeString(3, this.orderId);
        }
        if (this.channelType != null && !this.channelType.equals("")) {
            output.writeString(4, this.channelType);
        }
        if (this.channelName != null && !this.channelName.equals("")) {
            output.writeString(5, this.channelName);
        }
        if (this.extraResultCode != null && !this.extraResultCode.equals("")) {
            output.writeString(6, this.extraResultCode);
        }
        if (this.extraResultData != null && !this.extraResultData.equals("")) {
            output.writeString(7, this.extraResultData);
        }
        super.writeTo(output);
    }

    public static ConfirmOrderRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ConfirmOrderRequest(), data);
    }
}
