package model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * How a channel opens the payment: app id, apps to prefer in order, and an intent target.
 */
public final class ChannelLaunchOptions extends MessageNano {

    private static volatile ChannelLaunchOptions[] _emptyArray;

    /**
     * Shared zero-length array used as the default of repeated fields of this type.
     */
    public static ChannelLaunchOptions[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ChannelLaunchOptions[0];
                }
            }
        }
        return _emptyArray;
    }

    public String appId; // field 1
    public String[] priorityApps; // field 2
    public String[] appOrderList; // field 3
    public String launchTarget; // field 4
    public String launchExtra; // field 5

    public ChannelLaunchOptions() {
        clear();
    }

    public ChannelLaunchOptions clear() {
        appId = "";
        priorityApps = WireFormatNano.EMPTY_STRING_ARRAY;
        appOrderList = WireFormatNano.EMPTY_STRING_ARRAY;
        launchTarget = "";
        launchExtra = "";
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.appId != null && !this.appId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.appId);
        }
        if (this.priorityApps != null && this.priorityApps.length > 0) {
            int dataCount = 0;
            int dataSize = 0;
            for (String element : this.priorityApps) {
                if (element != null) {
                    dataCount++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
            }
            size += dataSize + dataCount;
        }
        if (this.appOrderList != null && this.appOrderList.length > 0) {
            int dataCount = 0;
            int dataSize = 0;
            for (String element : this.appOrderList) {
                if (element != null) {
                    dataCount++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
            }
            size += dataSize + dataCount;
        }
        if (this.launchTarget != null && !this.launchTarget.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.launchTarget);
        }
        if (this.launchExtra != null && !this.launchExtra.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.launchExtra);
        }
        return size;
    }

    @Override
    public ChannelLaunchOptions mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.appId = input.readString();
                    break;
                }
                case 18: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = this.priorityApps == null ? 0 : this.priorityApps.length;
                    String[] newArray = new String[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.priorityApps, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readString();
                        input.readTag();
                    }
                    newArray[i] = input.readString();
                    this.priorityApps = newArray;
                    break;
                }
                case 26: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = this.appOrderList == null ? 0 : this.appOrderList.length;
                    String[] newArray = new String[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.appOrderList, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readString();
                        input.readTag();
                    }
                    newArray[i] = input.readString();
                    this.appOrderList = newArray;
                    break;
                }
                case 34: {
                    this.launchTarget = input.readString();
                    break;
                }
                case 42: {
                    this.launchExtra = input.readString();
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
        if (this.appId != null && !this.appId.equals("")) {
            output.writeString(1, this.appId);
        }
        if (this.priorityApps != null && this.priorityApps.length > 0) {
            for (String element : this.priorityApps) {
                if (element != null) {
                    output.writeString(2, element);
                }
            }
        }
        if (this.appOrderList != null && this.appOrderList.length > 0) {
            for (String element : this.appOrderList) {
                if (element != null) {
                    output.writeString(3, element);
                }
            }
        }
        if (this.launchTarget != null && !this.launchTarget.equals("")) {
            output.writeString(4, this.launchTarget);
        }
        if (this.launchExtra != null && !this.launchExtra.equals("")) {
            output.writeString(5, this.launchExtra);
        }
        super.writeTo(output);
    }

    public static ChannelLaunchOptions parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ChannelLaunchOptions(), data);
    }
}
