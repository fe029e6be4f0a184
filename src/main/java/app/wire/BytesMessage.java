/*
 * Holds an int code plus payload and signature byte arrays as protobuf fields 1 to 3 on the nano
 * runtime. clear() sets the defaults, and mergeFrom() reads the fields back tag by tag.
 * computeSerializedSize() and writeTo() must agree field for field. parseFrom() builds a new
 * instance from a byte array.
 */
package app.wire;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class BytesMessage extends
        MessageNano {

    public int code;
    public byte[] payload;
    public byte[] signature;

    public BytesMessage() {
        clear();
    }

    public BytesMessage clear() {
        code = 0;
        payload = WireFormatNano.EMPTY_BYTES;
        signature = WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Written even when 0, so a fresh message sizes to 6 bytes, two per field. A negative code
        // costs 11 bytes, because int32 negatives take ten varint bytes plus the tag.
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
        size += CodedOutputByteBufferNano.computeBytesSize(2, this.payload);
        size += CodedOutputByteBufferNano.computeBytesSize(3, this.signature);
        return size;
    }

    @Override
    public BytesMessage mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 means the input is used up. A tag is the field number times 8 plus the
                // wire type, so 8, 18 and 26 are fields 1, 2 and 3.
                case 0:
                    return this;
                case 8: {
                    this.code = input.readInt32();
                    break;
                }
                case 18: {
                    this.payload = input.readBytes();
                    break;
                }
                case 26: {
                    this.signature = input.readBytes();
                    break;
                }
                default: {
                    // Unknown fields are skipped; a false result ends parsing here.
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
        output.writeInt32(1, this.code);
        output.writeBytes(2, this.payload);
        output.writeBytes(3, this.signature);
        super.writeTo(output);
    }

    public static BytesMessage parseFrom(
            byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BytesMessage(), data);
    }
}
