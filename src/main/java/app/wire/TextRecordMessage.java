/*
 * Holds fourteen fields, twelve strings and two ints at numbers 7 and 12, as protobuf fields 1 to
 * 14 on the nano runtime. Strings 1 to 5 and 8 to 11, and count12, are always written. text6,
 * text13, text14 and count7 are written only when non-empty or non-zero. computeSerializedSize()
 * and writeTo() must keep these rules in step, because an enclosing message uses the computed size
 * as this record's length prefix. mergeFrom() maps each tag to its field and skips unknown ones.
 */
package app.wire;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class TextRecordMessage extends
        MessageNano {

    public String text1;
    public String text2;
    public String text3;
    public String text4;
    public String text5;
    public String text6;
    public int count7;
    public String text8;
    public String text9;
    public String text10;
    public String text11;
    public int count12;
    public String text13;
    public String text14;

    public TextRecordMessage() {
        clear();
    }

    /**
     * The equals() checks below call a method on text6, text13 and text14, so those fields must
     * never be null; starting every string at "" keeps that true after construction.
     */
    public TextRecordMessage clear() {
        text1 = "";
        text2 = "";
        text3 = "";
        text4 = "";
        text5 = "";
        text6 = "";
        count7 = 0;
        text8 = "";
        text9 = "";
        text10 = "";
        text11 = "";
        count12 = 0;
        text13 = "";
        text14 = "";
        // An unknown cached size forces recomputation after the reset.
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // A fresh record sizes to 20 bytes: nine always-written empty strings at 2 bytes each,
        // plus count12 at 2. Every tag here is under 128 and fits in one byte.
        size += CodedOutputByteBufferNano.computeStringSize(1, this.text1);
        size += CodedOutputByteBufferNano.computeStringSize(2, this.text2);
        size += CodedOutputByteBufferNano.computeStringSize(3, this.text3);
        size += CodedOutputByteBufferNano.computeStringSize(4, this.text4);
        size += CodedOutputByteBufferNano.computeStringSize(5, this.text5);
        // Omitted when empty. For text6 "hi" it adds 1 tag byte, 1 length byte and 2 text bytes.
        if (!this.text6.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.text6);
        }
        if (this.count7 != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(7, this.count7);
        }
        size += CodedOutputByteBufferNano.computeStringSize(8, this.text8);
        size += CodedOutputByteBufferNano.computeStringSize(9, this.text9);
        size += CodedOutputByteBufferNano.computeStringSize(10, this.text10);
        size += CodedOutputByteBufferNano.computeStringSize(11, this.text11);
        // Unlike count7, count12 is sized even when 0.
        size += CodedOutputByteBufferNano.computeInt32Size(12, this.count12);
        if (!this.text13.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(13, this.text13);
        }
        if (!this.text14.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(14, this.text14);
        }
        return size;
    }

    @Override
    public TextRecordMessage mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 marks the end of input and returns the filled record.
                case 0:
                    return this;
                // String field n has tag n * 8 + 2, so 10 is text1 and 114 is text14. The int
                // fields use tags 56 and 96, which are n * 8 with the varint type.
                case 10: {
                    this.text1 = input.readString();
                    break;
                }
                case 18: {
                    this.text2 = input.readString();
                    break;
                }
                case 26: {
                    this.text3 = input.readString();
                    break;
                }
                case 34: {
                    this.text4 = input.readString();
                    break;
                }
                case 42: {
                    this.text5 = input.readString();
                    break;
                }
                case 50: {
                    this.text6 = input.readString();
                    break;
                }
                // count7 is read as a varint; on a fresh record an absent tag leaves it at 0.
                case 56: {
                    this.count7 = input.readInt32();
                    break;
                }
                case 66: {
                    this.text8 = input.readString();
                    break;
                }
                case 74: {
                    this.text9 = input.readString();
                    break;
                }
                case 82: {
                    this.text10 = input.readString();
                    break;
                }
                case 90: {
                    this.text11 = input.readString();
                    break;
                }
                case 96: {
                    this.count12 = input.readInt32();
                    break;
                }
                case 106: {
                    this.text13 = input.readString();
                    break;
                }
                case 114: {
                    this.text14 = input.readString();
                    break;
                }
                default: {
                    // A false result from the helper ends the merge early.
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
        // Fields are written in number order, under the same conditions as
        // computeSerializedSize(). A mismatch would make the declared length of a nested record
        // wrong.
        output.writeString(1, this.text1);
        output.writeString(2, this.text2);
        output.writeString(3, this.text3);
        output.writeString(4, this.text4);
        output.writeString(5, this.text5);
        if (!this.text6.equals("")) {
            output.writeString(6, this.text6);
        }
        if (this.count7 != 0) {
            output.writeInt32(7, this.count7);
        }
        output.writeString(8, this.text8);
        output.writeString(9, this.text9);
        output.writeString(10, this.text10);
        output.writeString(11, this.text11);
        // count12 is written even when 0, matching its unconditional sizing.
        output.writeInt32(12, this.count12);
        if (!this.text13.equals("")) {
            output.writeString(13, this.text13);
        }
        if (!this.text14.equals("")) {
            output.writeString(14, this.text14);
        }
        super.writeTo(output);
    }
}
