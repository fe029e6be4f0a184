/*
 * Pairs an optional HeaderMessage and TextRecordMessage as protobuf fields 1 and 2 on the plain
 * nano runtime, with no Parcel creator. Each nested message is written only when non-null.
 * mergeFrom() creates a nested message the first time its tag appears and merges later occurrences
 * into it. computeSerializedSize() and writeTo() share the same null checks, so the length
 * reported for this message matches the bytes written.
 */
package app.wire;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class HeaderBodyMessage extends
        MessageNano {

    public HeaderMessage header;
    public TextRecordMessage body;

    public HeaderBodyMessage() {
        clear();
    }

    public HeaderBodyMessage clear() {
        header = null;
        body = null;
        // Reset marks the cached size unknown.
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.header != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.header);
        }
        if (this.body != null) {
            // The body's size comes from its own computeSerializedSize(), so changes there change
            // this total too.
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.body);
        }
        return size;
    }

    @Override
    public HeaderBodyMessage mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tags 10 and 18 are fields 1 and 2, length-delimited.
                case 10: {
                    if (this.header == null) {
                        this.header = new HeaderMessage();
                    }
                    input.readMessage(this.header);
                    break;
                }
                case 18: {
                    if (this.body == null) {
                        this.body = new TextRecordMessage();
                    }
                    input.readMessage(this.body);
                    break;
                }
                default: {
                    // Skips fields it does not know; a false result ends parsing.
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
        if (this.header != null) {
            output.writeMessage(1, this.header);
        }
        if (this.body != null) {
            output.writeMessage(2, this.body);
        }
        // Base output follows the known fields.
        super.writeTo(output);
    }
}
