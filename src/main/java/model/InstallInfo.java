package model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One payment app found on the device: its package and version.
 */
public final class InstallInfo extends MessageNano {

    private static volatile InstallInfo[] _emptyArray;

    /**
     * Shared zero-length array used as the default of repeated fields of this type.
     */
    public static InstallInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new InstallInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public String packageName; // field 1
    public int versionCode; // field 2
    public String versionName; // field 3

    public InstallInfo() {
        clear();
    }

    public InstallInfo clear() {
        packageName = "";
        versionCode = 0;
        versionName = "";
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.packageName != null && !this.packageName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.packageName);
        }
        if (this.versionCode != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.versionCode);
        }
        if (this.versionName != null && !this.versionName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.versionName);
        }
        return size;
    }

    @Override
    public InstallInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.packageName = input.readString();
                    break;
                }
                case 16: {
                    this.versionCode = input.readInt32();
                    break;
                }
                case 26: {
                    this.versionName = input.readString();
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
        if (this.packageName != null && !this.packageName.equals("")) {
            output.writeString(1, this.packageName);
        }
        if (this.versionCode != 0) {
            output.writeInt32(2, this.versionCode);
        }
        if (this.versionName != null && !this.versionName.equals("")) {
            output.writeString(3, this.versionName);
        }
        super.writeTo(output);
    }

    public static InstallInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new InstallInfo(), data);
    }
}
