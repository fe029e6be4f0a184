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
 * Upgrade details carried by the update answer.
 */
public final class RemoteUpgradeInfo extends ParcelableMessageNano {

    public static final Parcelable.Creator<RemoteUpgradeInfo> CREATOR =
            new ParcelableMessageNanoCreator<RemoteUpgradeInfo>(RemoteUpgradeInfo.class);

    public String title; // field 1
    public String description; // field 2
    public int versionCode; // field 3
    public String versionName; // field 4
    public String downloadUrl; // field 5
    public long downloadSize; // field 6
    public boolean forceUpgrade; // field 7
    public int displayType; // field 8

    public RemoteUpgradeInfo() {
        clear();
    }

    public RemoteUpgradeInfo clear() {
        title = "";
        description = "";
        versionCode = 0;
        versionName = "";
        downloadUrl = "";
        downloadSize = 0L;
        forceUpgrade = false;
        displayType = 0;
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
        if (this.title != null && !this.title.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.title);
        }
        if (this.description != null && !this.description.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.description);
        }
        if (this.versionCode != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.versionCode);
        }
        if (this.versionName != null && !this.versionName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.versionName);
        }
        if (this.downloadUrl != null && !this.downloadUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.downloadUrl);
        }
        if (this.downloadSize != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(6, this.downloadSize);
        }
        if (this.forceUpgrade) {
            size += CodedOutputByteBufferNano.computeBoolSize(7, this.forceUpgrade);
        }
        if (this.displayType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(8, this.displayType);
        }
        return size;
    }

    @Override
    public RemoteUpgradeInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.title = input.readString();
                    break;
                }
                case 18: {
                    this.description = input.readString();
                    break;
                }
                case 24: {
                    this.versionCode = input.readInt32();
                    break;
                }
                case 34: {
                    this.versionName = input.readString();
                    break;
                }
                case 42: {
                    this.downloadUrl = input.readString();
                    break;
                }
                case 48: {
                    this.downloadSize = input.readInt64();
                    break;
                }
                case 56: {
                    this.forceUpgrade = input.readBool();
                    break;
                }
                case 64: {
                    this.displayType = input.readInt32();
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
        if (this.title != null && !this.title.equals("")) {
            output.writeString(1, this.title);
        }
        if (this.description != null && !this.description.equals("")) {
            output.writeString(2, this.description);
        }
        if (this.versionCode != 0) {
            output.writeInt32(3, this.versionCode);
        }
        if (this.versionName != null && !this.versionName.equals("")) {
            output.writeString(4, this.versionName);
        }
        if (this.downloadUrl != null && !this.downloadUrl.equals("")) {
            output.writeString(5, this.downloadUrl);
        }
        if (this.downloadSize != 0) {
            output.writeInt64(6, this.downloadSize);
        }
        if (this.forceUpgrade) {
            output.writeBool(7, this.forceUpgrade);
        }
        if (this.displayType != 0) {
            output.writeInt32(8, this.displayType);
        }
        super.writeTo(output);
    }

    public static RemoteUpgradeInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RemoteUpgradeInfo(), data);
    }
}
