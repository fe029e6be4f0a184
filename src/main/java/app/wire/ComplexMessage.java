/*
 * Carries a kind, two nested messages, a repeated string list, a boolean and a long as protobuf
 * fields 1 to 6, and can be passed through an Android Parcel via CREATOR. mergeFrom() fills the
 * fields from tagged input. It appends to tags and merges into existing nested messages rather
 * than replacing them. computeSerializedSize() and writeTo() skip the same fields under the same
 * conditions, so the length prefix written for a nested copy stays correct. Only kind is always
 * written.
 */
package app.wire;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;

import java.io.IOException;

public final class ComplexMessage extends
        ParcelableMessageNano {

    /**
     * Parcel creator that rebuilds instances of this class from a Parcel.
     */
    public static final Parcelable.Creator<ComplexMessage> CREATOR =
            new ParcelableMessageNanoCreator<ComplexMessage>(
                    ComplexMessage.class);

    public int kind;
    public SessionState info;
    public String[] tags;
    public LabeledTags detail;
    public boolean enabled;
    public long timestamp;

    public ComplexMessage() {
        clear();
    }

    public ComplexMessage clear() {
        kind = 0;
        info = null;
        tags = WireFormatNano.EMPTY_STRING_ARRAY;
        detail = null;
        enabled = false;
        timestamp = 0L;
        // Resets to defaults and marks the cached size unknown, so it is recomputed on next use.
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.kind);
        if (this.info != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.info);
        }
        // Null elements are neither counted nor written. For {"ab", null, "c"}, dataSize is 3 + 2
        // = 5 (length byte plus text) and dataCount is 2, so 7 bytes are added.
        if (this.tags != null && this.tags.length > 0) {
            int dataCount = 0;
            int dataSize = 0;
            for (int i = 0; i < this.tags.length; i++) {
                String element = this.tags[i];
                if (element != null) {
                    dataCount++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
            }
            size += dataSize;
            // one tag byte per non-null element
            size += 1 * dataCount;
        }
        if (this.detail != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.detail);
        }
        if (this.enabled != false) {
            size += CodedOutputByteBufferNano.computeBoolSize(5, this.enabled);
        }
        if (this.timestamp != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(6, this.timestamp);
        }
        return size;
    }

    @Override
    public ComplexMessage mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.kind = input.readInt32();
                    break;
                }
                case 18: {
                    // A repeated occurrence of field 2 merges into the existing SessionState
                    // instead of replacing it.
                    if (this.info == null) {
                        this.info = new SessionState();
                    }
                    input.readMessage(this.info);
                    break;
                }
                case 26: {
                    // Counts how many tag-26 entries follow in a row, so the array grows once per
                    // run. With 1 existing tag and 3 on the wire, newArray has 4 slots: slot 0 is
                    // copied and slots 1 to 3 are read.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = this.tags == null ? 0 : this.tags.length;
                    String[] newArray = new String[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.tags, 0, newArray, 0, i);
                    }
                    // Each read but the last also consumes the following tag 26. The last read
                    // leaves the next tag for readTag() at the top of the loop.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readString();
                        input.readTag();
                    }
                    newArray[i] = input.readString();
                    this.tags = newArray;
                    break;
                }
                case 34: {
                    if (this.detail == null) {
                        this.detail = new LabeledTags();
                    }
                    input.readMessage(this.detail);
                    break;
                }
                case 40: {
                    this.enabled = input.readBool();
                    break;
                }
                case 48: {
                    this.timestamp = input.readInt64();
                    break;
                }
                default: {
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
        output.writeInt32(1, this.kind);
        if (this.info != null) {
            output.writeMessage(2, this.info);
        }
        // Emits one field-3 entry per non-null element, matching the count used in sizing.
        if (this.tags != null && this.tags.length > 0) {
            for (int i = 0; i < this.tags.length; i++) {
                String element = this.tags[i];
                if (element != null) {
                    output.writeString(3, element);
                }
            }
        }
        if (this.detail != null) {
            output.writeMessage(4, this.detail);
        }
        // false and 0L are omitted from the output, so a freshly built reader falls back to its
        // own defaults for them.
        if (this.enabled != false) {
            output.writeBool(5, this.enabled);
        }
        if (this.timestamp != 0L) {
            output.writeInt64(6, this.timestamp);
        }
        super.writeTo(output);
    }
}
