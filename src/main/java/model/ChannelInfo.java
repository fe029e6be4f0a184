package model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The build block every payment request carries: channel, package, signature and ad attribution.
 */
public final class ChannelInfo extends MessageNano {

    private static volatile ChannelInfo[] _emptyArray;

    /**
     * Shared zero-length array used as the default of repeated fields of this type.
     */
    public static ChannelInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ChannelInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public String channel; // field 1
    public String pkgName; // field 2
    public String signatureMd5; // field 3
    public String versionName; // field 4
    public int versionCode; // field 5
    public String fileMd5; // field 6
    public int userGroupId; // field 7
    public String adNetwork; // field 8
    public String adCampaign; // field 9
    public String adGroup; // field 10
    public int type; // field 11

    public ChannelInfo() {
        clear();
    }

    public ChannelInfo clear() {
        channel = "";
        pkgName = "";
        signatureMd5 = "";
        versionName = "";
        versionCode = 0;
        fileMd5 = "";
        userGroupId = 0;
        adNetwork = "";
        adCampaign = "";
        adGroup = "";
        type = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.channel != null && !this.channel.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.channel);
        }
        if (this.pkgName != null && !this.pkgName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.pkgName);
        }
        if (this.signatureMd5 != null && !this.signatureMd5.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.signatureMd5);
        }
        if (this.versionName != null && !this.versionName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.versionName);
        }
        if (this.versionCode != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, this.versionCode);
        }
        if (this.fileMd5 != null && !this.fileMd5.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.fileMd5);
        }
        if (this.userGroupId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(7, this.userGroupId);
        }
        if (this.adNetwork != null && !this.adNetwork.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(8, this.adNetwork);
        }
        if (this.adCampaign != null && !this.adCampaign.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(9, this.adCampaign);
        }
        if (this.adGroup != null && !this.adGroup.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(10, this.adGroup);
        }
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(11, this.type);
        }
        return size;
    }

    @Override
    public ChannelInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.channel = input.readString();
                    break;
                }
                case 18: {
                    this.pkgName = input.readString();
                    break;
                }
                case 26: {
                    this.signatureMd5 = input.readString();
                    break;
                }
                case 34: {
                    this.versionName = input.readString();
                    break;
                }
                case 40: {
                    this.versionCode = input.readInt32();
                    break;
                }
                case 50: {
                    this.fileMd5 = input.readString();
                    break;
                }
                case 56: {
                    this.userGroupId = input.readInt32();
                    break;
                }
                case 66: {
                    this.adNetwork = input.readString();
                    break;
                }
                case 74: {
                    this.adCampaign = input.readString();
                    break;
                }
                case 82: {
                    this.adGroup = input.readString();
                    break;
                }
                case 88: {
                    this.type = input.readInt32();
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
        if (this.channel != null && !this.channel.equals("")) {
            output.writeString(1, this.channel);
        }
        if (this.pkgName != null && !this.pkgName.equals("")) {
            output.writeString(2, this.pkgName);
        }
        if (this.signatureMd5 != null && !this.signatureMd5.equals("")) {
            output.writeString(3, this.signatureMd5);
        }
        if (this.versionName != null && !this.versionName.equals("")) {
            output.writeString(4, this.versionName);
        }
        if (this.versionCode != 0) {
            output.writeInt32(5, this.versionCode);
        }
        if (this.fileMd5 != null && !this.fileMd5.equals("")) {
            output.writeString(6, this.fileMd5);
        }
        if (this.userGroupId != 0) {
            output.writeInt32(7, this.userGroupId);
        }
        if (this.adNetwork != null && !this.adNetwork.equals("")) {
            output.writeString(8, this.adNetwork);
        }
        if (this.adCampaign != null && !this.adCampaign.equals("")) {
            output.writeString(9, this.adCampaign);
        }
        if (this.adGroup != null && !this.adGroup.equals("")) {
            output.writeString(10, this.adGroup);
        }
        if (this.type != 0) {
            output.writeInt32(11, this.type);
        }
        super.writeTo(output);
    }

    public static ChannelInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ChannelInfo(), data);
    }
}
