package app.paymentproto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Body of payment/createOrder.
 */
public final class CreateOrderRequest extends MessageNano {

    private static volatile CreateOrderRequest[] _emptyArray;

    /**
     * Shared zero-length array used as the default of repeated fields of this type.
     */
    public static CreateOrderRequest[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CreateOrderRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public model.AppInfo appInfo; // field 1
    public model.ChannelInfo channelInfo; // field 2
    public String sku; // field 3
    public String channelType; // field 4
    public String channelName; // field 5
    public String packageName; // field 6
    public model.InstallInfo[] installInfo; // field 7
    public String launchSource; // field 8
    public boolean forced; // field 9

    public CreateOrderRequest() {
        clear();
    }

    public CreateOrderRequest clear() {
        appInfo = null;
        channelInfo = null;
        sku = "";
        channelType = "";
        channelName = "";
        packageName = "";
        installInfo = model.InstallInfo.emptyArray();
        launchSource = "";
        forced = false;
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
        if (this.channelType != null && !this.channelType.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.channelType);
        }
        if (this.channelName != null && !this.channelName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.channelName);
        }
        if (this.packageName != null && !this.packageName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.packageName);
        }
        if (this.installInfo != null && this.installInfo.length > 0) {
            for (model.InstallInfo element : this.installInfo) {
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(7, element);
                }
            }
        }
        if (this.launchSource != null && !this.launchSource.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(8, this.launchSource);
        }
        if (this.forced) {
            size += CodedOutputByteBufferNano.computeBoolSize(9, this.forced);
        }
        return size;
    }

    @Override
    public CreateOrderRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    this.channelType = input.readString();
                    break;
                }
                case 42: {
                    this.channelName = input.readString();
                    break;
                }
                case 50: {
                    this.packageName = input.readString();
                    break;
                }
                case 58: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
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
                case 66: {
                    this.launchSource = input.readString();
                    break;
                }
                case 72: {
                    this.forced = input.readBool();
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
        if (this.channelType != null && !this.channelType.equals("")) {
            output.writeString(4, this.channelType);
        }
        if (this.channelName != null && !this.channelName.equals("")) {
            output.writeString(5, this.channelName);
        }
        if (this.packageName != null && !this.packageName.equals("")) {
            output.writeString(6, this.packageName);
        }
        if (this.installInfo != null && this.installInfo.length > 0) {
            for (model.InstallInfo element : this.installInfo) {
                if (element != null) {
                    output.writeMessage(7, element);
                }
            }
        }
        if (this.launchSource != null && !this.launchSource.equals("")) {
            output.writeString(8, this.launchSource);
        }
        if (this.forced) {
            output.writeBool(9, this.forced);
        }
        super.writeTo(output);
    }

    public static CreateOrderRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CreateOrderRequest(), data);
    }
}
