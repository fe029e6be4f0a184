package app.paymentproto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Body of payment_history_token.
 */
public final class PaymentHistoryTokenRequest extends MessageNano {

    private static volatile PaymentHistoryTokenRequest[] _emptyArray;

    /**
     * Shared zero-length array used as the default of repeated fields of this type.
     */
    public static PaymentHistoryTokenRequest[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PaymentHistoryTokenRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public model.AppInfo appInfo; // field 1
    public model.ChannelInfo channelInfo; // field 2
    public model.RequestClient client; // field 3

    public PaymentHistoryTokenRequest() {
        clear();
    }

    public PaymentHistoryTokenRequest clear() {
        appInfo = null;
        channelInfo = null;
        client = null;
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
        if (this.client != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.client);
        }
        return size;
    }

    @Override
    public PaymentHistoryTokenRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    if (this.client == null) {
                        this.client = new model.RequestClient();
                    }
                    input.readMessage(this.client);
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
        if (this.client != null) {
            output.writeMessage(3, this.client);
        }
        super.writeTo(output);
    }

    public static PaymentHistoryTokenRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PaymentHistoryTokenRequest(), data);
    }
}
