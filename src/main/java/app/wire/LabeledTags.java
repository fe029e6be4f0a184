/*
 * Holds a title string and a list of keyword strings as fields 1 and 2, and converts them to and
 * from the nano wire format. The title is left out of the output when empty, and each non-null
 * keyword becomes its own field 2 record. mergeFrom overwrites the title but appends keywords to
 * the existing array.
 */
package app.wire;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;

import java.io.IOException;

/**
 * Simple message with string and repeated string fields.
 */
public final class LabeledTags extends ParcelableMessageNano {

    public static final Parcelable.Creator<LabeledTags> CREATOR =
            new ParcelableMessageNanoCreator<LabeledTags>(LabeledTags.class);

    public String[] keywords; // field 2

    public String title; // field 1

    public LabeledTags() {
        reset();
    }

    public LabeledTags reset() {
        title = "";
        keywords = WireFormatNano.EMPTY_STRING_ARRAY;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // An empty title contributes nothing, mirroring the same check in writeTo.
        if (!this.title.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.title);
        }
        if (this.keywords != null && this.keywords.length > 0) {
            int dataCount = 0;
            int dataBytes = 0;
            for (int i = 0; i < this.keywords.length; i++) {
                String keyword = this.keywords[i];
                if (keyword != null) {
                    dataCount++;
                    dataBytes += CodedOutputByteBufferNano.computeStringSizeNoTag(keyword);
                }
            }
            // Each keyword's tag 18 fits in one byte, hence dataCount * 1. Example: keywords
            // {"ab", null} count one element with 3 data bytes (a length byte plus two characters)
            // and 1 tag byte, adding 4.
            size = size + dataBytes + (dataCount * 1);
        }
        return size;
    }

    @Override
    public LabeledTags mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.title = input.readString();
                    break;
                case 18: {
                    // The lookahead counts the run of consecutive tag 18 records starting at the
                    // current one, so arrayLength is at least 1. The new array keeps the old
                    // keywords at the front.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = this.keywords == null ? 0 : this.keywords.length;
                    int newSize = i + arrayLength;
                    String[] nextArray = new String[newSize];
                    if (i != 0) {
                        System.arraycopy(this.keywords, 0, nextArray, 0, i);
                    }
                    // Reading the next tag after each string but the last consumes the tag the
                    // lookahead already found. The last read leaves the following tag for the
                    // outer loop.
                    while (i < newSize - 1) {
                        nextArray[i] = input.readString();
                        input.readTag();
                        i++;
                    }
                    nextArray[newSize - 1] = input.readString();
                    this.keywords = nextArray;
                    break;
                }
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.title.equals("")) {
            output.writeString(1, this.title);
        }
        if (this.keywords != null && this.keywords.length > 0) {
            for (int i = 0; i < this.keywords.length; i++) {
                String keyword = this.keywords[i];
                if (keyword != null) {
                    output.writeString(2, keyword);
                }
            }
        }
        super.writeTo(output);
    }
}
