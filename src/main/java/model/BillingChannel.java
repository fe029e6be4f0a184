package model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One payment channel the server offers: its type (GOOGLEPAY, BROWSER, INTENT, WEBVIEW), its
 * products and how to open it. forceType 1 forces the picker even when it is the only channel.
 */
public final class BillingChannel extends MessageNano {

    private static volatile BillingChannel[] _emptyArray;

    /**
     * Shared zero-length array used as the default of repeated fields of this type.
     */
    public static BillingChannel[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BillingChannel[0];
                }
            }
        }
        return _emptyArray;
    }

    public String channelType; // field 1
    public String channelName; // field 2
    public String iconUrl; // field 3
    public String icon; // field 4
    public PayInfo[] payInfos; // field 5
    public BillingChannel[] backUpChannels; // field 6
    public BillingUserInfo info; // field 7
    public ChannelLaunchOptions launchOptions; // field 8
    public int forceType; // field 9
    public IntentConfig intentConfig; // field 10
    public int pickerOptions; // field 11
    public boolean needsAppCheck; // field 12
    public BillingChannelInfo channelInfo; // field 13

    public BillingChannel() {
        clear();
    }

    public BillingChannel clear() {
        channelType = "";
        channelName = "";
        iconUrl = "";
        icon = "";
        payInfos = PayInfo.emptyArray();
        backUpChannels = BillingChannel.emptyArray();
        info = null;
        launchOptions = null;
        forceType = 0;
        intentConfig = null;
        pickerOptions = 0;
        needsAppCheck = false;
        channelInfo = null;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.channelType != null && !this.channelType.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.channelType);
        }
        if (this.channelName != null && !this.channelName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.channelName);
        }
        if (this.iconUrl != null && !this.iconUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.iconUrl);
        }
        if (this.icon != null && !this.icon.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.icon);
        }
        if (this.payInfos != null && this.payInfos.length > 0) {
            for (PayInfo element : this.payInfos) {
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(5, element);
                }
            }
        }
        if (this.backUpChannels != null && this.backUpChannels.length > 0) {
            for (BillingChannel element : this.backUpChannels) {
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(6, element);
                }
            }
        }
        if (this.info != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(7, this.info);
        }
        if (this.launchOptions != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(8, this.launchOptions);
        }
        if (this.forceType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(9, this.forceType);
        }
        if (this.intentConfig != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(10, this.intentConfig);
        }
        if (this.pickerOptions != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(11, this.pickerOptions);
        }
        if (this.needsAppCheck) {
            size += CodedOutputByteBufferNano.computeBoolSize(12, this.needsAppCheck);
        }
        if (this.channelInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(13, this.channelInfo);
        }
        return size;
    }

    @Override
    public BillingChannel mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.channelType = input.readString();
                    break;
                }
                case 18: {
                    this.channelName = input.readString();
                    break;
                }
                case 26: {
                    this.iconUrl = input.readString();
                    break;
                }
                case 34: {
                    this.icon = input.readString();
                    break;
                }
                case 42: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                    int i = this.payInfos == null ? 0 : this.payInfos.length;
                    PayInfo[] newArray = new PayInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.payInfos, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new PayInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new PayInfo();
                    input.readMessage(newArray[i]);
                    this.payInfos = newArray;
                    break;
                }
                case 50: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                    int i = this.backUpChannels == null ? 0 : this.backUpChannels.length;
                    BillingChannel[] newArray = new BillingChannel[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.backUpChannels, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new BillingChannel();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new BillingChannel();
                    input.readMessage(newArray[i]);
                    this.backUpChannels = newArray;
                    break;
                }
                case 58: {
                    if (this.info == null) {
                        this.info = new BillingUserInfo();
                    }
                    input.readMessage(this.info);
                    break;
                }
                case 66: {
                    if (this.launchOptions == null) {
                        this.launchOptions = new ChannelLaunchOptions();
                    }
                    input.readMessage(this.launchOptions);
                    break;
                }
                case 72: {
                    this.forceType = input.readInt32();
                    break;
                }
                case 82: {
                    if (this.intentConfig == null) {
                        this.intentConfig = new IntentConfig();
                    }
                    input.readMessage(this.intentConfig);
                    break;
                }
                case 88: {
                    this.pickerOptions = input.readInt32();
                    break;
                }
                case 96: {
                    this.needsAppCheck = input.readBool();
                    break;
                }
                case 106: {
                    if (this.channelInfo == null) {
                        this.channelInfo = new BillingChannelInfo();
                    }
                    input.readMessage(this.channelInfo);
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
        if (this.channelType != null && !this.channelType.equals("")) {
            output.writeString(1, this.channelType);
        }
        if (this.channelName != null && !this.channelName.equals("")) {
            output.writeString(2, this.channelName);
        }
        if (this.iconUrl != null && !this.iconUrl.equals("")) {
            output.writeString(3, this.iconUrl);
        }
        if (this.icon != null && !this.icon.equals("")) {
            output.writeString(4, this.icon);
        }
        if (this.payInfos != null && this.payInfos.length > 0) {
            for (PayInfo element : this.payInfos) {
                if (element != null) {
                    output.writeMessage(5, element);
                }
            }
        }
        if (this.backUpChannels != null && this.backUpChannels.length > 0) {
            for (BillingChannel element : this.backUpChannels) {
                if (element != null) {
                    output.writeMessage(6, element);
                }
            }
        }
        if (this.info != null) {
            output.writeMessage(7, this.info);
        }
        if (this.launchOptions != null) {
            output.writeMessage(8, this.launchOptions);
        }
        if (this.forceType != 0) {
            output.writeInt32(9, this.forceType);
        }
        if (this.intentConfig != null) {
            output.writeMessage(10, this.intentConfig);
        }
        if (this.pickerOptions != 0) {
            output.writeInt32(11, this.pickerOptions);
        }
        if (this.needsAppCheck) {
            output.writeBool(12, this.needsAppCheck);
        }
        if (this.channelInfo != null) {
            output.writeMessage(13, this.channelInfo);
        }
        super.writeTo(output);
    }

    public static BillingChannel parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BillingChannel(), data);
    }
}
