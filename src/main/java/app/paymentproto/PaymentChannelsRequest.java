package app.paymentproto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Body of payment/paymentChannels.
 */
public final class PaymentChannelsRequest extends MessageNano {

    private static volatile PaymentChannelsRequest[] _emptyArray;

    /**
     * Shared zero-length array used as the default of repeated fields of this type.
     */
    public static PaymentChannelsRequest[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PaymentChannelsRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public model.AppInfo appInfo; // field 1
    public model.ChannelInfo channelInfo; // field 2
    public model.InstallInfo[] installInfo; // field 3
    public boolean resolveResult; // field 4

    public PaymentChannelsRequest() {
        clear();
    }

    public PaymentChannelsRequest clear() {
        appInfo = null;
        channelInfo = null;
        installInfo = model.InstallInfo.emptyArray();
        resolveResult = false;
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
        if (this.installInfo != null && this.installInfo.length > 0) {
            for (model.InstallInfo element : this.installInfo) {
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        if (this.resolveResult) {
            size += CodedOutputByteBufferNano.computeBoolSize(4, this.resolveResult);
        }
        return size;
    }

    @Override
    public PaymentChannelsRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = this.installInfo == null ? 0 : this.installInfo.length;
                    model.InstallInfo[] newArray = new model.InstallInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.installInfo, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new model.InstallInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new model.InstallInfo();
                    input.readMessage(newArray[i]);
                    this.installInfo = newArray;
                    break;
                }
                case 32: {
                    this.resolveResult = input.readBool();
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
        if (this.installInfo != null && this.installInfo.length > 0) {
            for (model.InstallInfo element : this.installInfo) {
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        if (this.resolveResult) {
            output.writeBool(4, this.resolveResult);
        }
        super.writeTo(output);
    }

    public static PaymentChannelsRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PaymentChannelsRequest(), data);
    }
}
