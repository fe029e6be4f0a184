package app.wire;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;

import java.io.IOException;

/**
 * App and install details sent with every business request (the appInfo of the request
 * messages). clientType, packageName, appVersion, platformId and osType are fixed by the app.
 */
public final class FirstSubMessage extends ParcelableMessageNano {

    public static final Parcelable.Creator<FirstSubMessage> CREATOR =
            new ParcelableMessageNanoCreator<FirstSubMessage>(FirstSubMessage.class);

    public String clientType; // field 1
    public String packageName; // field 2
    public String displayName; // field 3
    public String appVersion; // field 4
    public int platformId; // field 5
    public String installer; // field 6
    public int displayType; // field 7
    public String channelNetwork; // field 8
    public String channelCampaign; // field 9
    public String channelAdGroup; // field 10
    public int osType; // field 11

    public FirstSubMessage() {
        clear();
    }

    public FirstSubMessage clear() {
        clientType = "";
        packageName = "";
        displayName = "";
        appVersion = "";
        platformId = 0;
        installer = "";
        displayType = 0;
        channelNetwork = "";
        channelCampaign = "";
        channelAdGroup = "";
        osType = 0;
        cachedSize = -1;
        return this;
    }

    /**
     * Counts exactly what writeTo writes: default values, null strings and null messages are
     * skipped by both.
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.clientType != null && !this.clientType.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.clientType);
        }
        if (this.packageName != null && !this.packageName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.packageName);
        }
        if (this.displayName != null && !this.displayName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.displayName);
        }
        if (this.appVersion != null && !this.appVersion.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.appVersion);
        }
        if (this.platformId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, this.platformId);
        }
        if (this.installer != null && !this.installer.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.installer);
        }
        if (this.displayType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(7, this.displayType);
        }
        if (this.channelNetwork != null && !this.channelNetwork.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(8, this.channelNetwork);
        }
        if (this.channelCampaign != null && !this.channelCampaign.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(9, this.channelCampaign);
        }
        if (this.channelAdGroup != null && !this.channelAdGroup.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(10, this.channelAdGroup);
        }
        if (this.osType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(11, this.osType);
        }
        return size;
    }

    @Override
    public FirstSubMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.clientType = input.readString();
                    break;
                }
                case 18: {
                    this.packageName = input.readString();
                    break;
                }
                case 26: {
                    this.displayName = input.readString();
                    break;
                }
                case 34: {
                    this.appVersion = input.readString();
                    break;
                }
                case 40: {
                    this.platformId = input.readInt32();
                    break;
                }
                case 50: {
                    this.installer = input.readString();
                    break;
                }
                case 56: {
                    this.displayType = input.readInt32();
                    break;
                }
                case 66: {
                    this.channelNetwork = input.readString();
                    break;
                }
                case 74: {
                    this.channelCampaign = input.readString();
                    break;
                }
                case 82: {
                    this.channelAdGroup = input.readString();
                    break;
                }
                case 88: {
                    this.osType = input.readInt32();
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
        if (this.clientType != null && !this.clientType.equals("")) {
            output.writeString(1, this.clientType);
        }
        if (this.packageName != null && !this.packageName.equals("")) {
            output.writeString(2, this.packageName);
        }
        if (this.displayName != null && !this.displayName.equals("")) {
            output.writeString(3, this.displayName);
        }
        if (this.appVersion != null && !this.appVersion.equals("")) {
            output.writeString(4, this.appVersion);
        }
        if (this.platformId != 0) {
            output.writeInt32(5, this.platformId);
        }
        if (this.installer != null && !this.installer.equals("")) {
            output.writeString(6, this.installer);
        }
        if (this.displayType != 0) {
            output.writeInt32(7, this.displayType);
        }
        if (this.channelNetwork != null && !this.channelNetwork.equals("")) {
            output.writeString(8, this.channelNetwork);
        }
        if (this.channelCampaign != null && !this.channelCampaign.equals("")) {
            output.writeString(9, this.channelCampaign);
        }
        if (this.channelAdGroup != null && !this.channelAdGroup.equals("")) {
            output.writeString(10, this.channelAdGroup);
        }
        if (this.osType != 0) {
            output.writeInt32(11, this.osType);
        }
        super.writeTo(output);
    }

    public static FirstSubMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new FirstSubMessage(), data);
    }
}
