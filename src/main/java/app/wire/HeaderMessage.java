package app.wire;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * App details sent as the header of the navi request.
 */
public final class HeaderMessage extends MessageNano {

    public String versionName; // field 1
    public String osVersion; // field 2
    public String packageName; // field 3
    public String deviceId; // field 4
    public String channel; // field 5
    public String buildId; // field 6

    public HeaderMessage() {
        clear();
    }

    public HeaderMessage clear() {
        versionName = "";
        osVersion = "";
        packageName = "";
        deviceId = "";
        channel = "";
        buildId = "";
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
        if (this.versionName != null && !this.versionName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.versionName);
        }
        if (this.osVersion != null && !this.osVersion.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.osVersion);
        }
        if (this.packageName != null && !this.packageName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.packageName);
        }
        if (this.deviceId != null && !this.deviceId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.deviceId);
        }
        if (this.channel != null && !this.channel.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.channel);
        }
        if (this.buildId != null && !this.buildId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.buildId);
        }
        return size;
    }

    @Override
    public HeaderMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.versionName = input.readString();
                    break;
                }
                case 18: {
                    this.osVersion = input.readString();
                    break;
                }
                case 26: {
                    this.packageName = input.readString();
                    break;
                }
                case 34: {
                    this.deviceId = input.readString();
                    break;
                }
                case 42: {
                    this.channel = input.readString();
                    break;
                }
                case 50: {
                    this.buildId = input.readString();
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
        if (this.versionName != null && !this.versionName.equals("")) {
            output.writeString(1, this.versionName);
        }
        if (this.osVersion != null && !this.osVersion.equals("")) {
            output.writeString(2, this.osVersion);
        }
        if (this.packageName != null && !this.packageName.equals("")) {
            output.writeString(3, this.packageName);
        }
        if (this.deviceId != null && !this.deviceId.equals("")) {
            output.writeString(4, this.deviceId);
        }
        if (this.channel != null && !this.channel.equals("")) {
            output.writeString(5, this.channel);
        }
        if (this.buildId != null && !this.buildId.equals("")) {
            output.writeString(6, this.buildId);
        }
        super.writeTo(output);
    }

    public static HeaderMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new HeaderMessage(), data);
    }
}
