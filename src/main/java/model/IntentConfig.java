package model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Polling of an intent payment: timeout in seconds and its scale.
 */
public final class IntentConfig extends MessageNano {

    private static volatile IntentConfig[] _emptyArray;

    /**
     * Shared zero-length array used as the default of repeated fields of this type.
     */
    public static IntentConfig[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new IntentConfig[0];
                }
            }
        }
        return _emptyArray;
    }

    public int timeout; // field 1
    public int scale; // field 2

    public IntentConfig() {
        clear();
    }

    public IntentConfig clear() {
        timeout = 0;
        scale = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.timeout != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.timeout);
        }
        if (this.scale != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.scale);
        }
        return size;
    }

    @Override
    public IntentConfig mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.timeout = input.readInt32();
                    break;
                }
                case 16: {
                    this.scale = input.readInt32();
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
        if (this.timeout != 0) {
            output.writeInt32(1, this.timeout);
        }
        if (this.scale != 0) {
            output.writeInt32(2, this.scale);
        }
        super.writeTo(output);
    }

    public static IntentConfig parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new IntentConfig(), data);
    }
}
