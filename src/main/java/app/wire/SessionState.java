/*
 * Stores an enabled flag, three int64 values and a list of tag strings as fields 1 to 5, and
 * converts them to and from the nano wire format. Each scalar is omitted when it holds its default
 * (false or 0), so a freshly reset instance encodes to zero bytes. Each non-null tag string is
 * written as its own field 5 record. computeSerializedSize and writeTo apply the same conditions
 * in the same order, while mergeFrom overwrites scalars and appends tag strings.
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
 * Scalar fields, a repeated string, and boolean.
 */
public final class SessionState extends ParcelableMessageNano {

    public static final Parcelable.Creator<SessionState> CREATOR =
            new ParcelableMessageNanoCreator<SessionState>(SessionState.class);

    public boolean enabled; // field 1

    public long firstSeen; // field 2

    public long lastSeen; // field 3

    public long totalCount; // field 4

    public String[] tags; // field 5

    public SessionState() {
        reset();
    }

    public SessionState reset() {
        enabled = false;
        firstSeen = 0;
        lastSeen = 0;
        totalCount = 0;
        tags = WireFormatNano.EMPTY_STRING_ARRAY;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Only true is counted, taking 2 bytes (tag and a one-byte value). False is the default,
        // and writeTo skips it too.
        if (this.enabled) {
            size += CodedOutputByteBufferNano.computeBoolSize(1, this.enabled);
        }
        if (this.firstSeen != 0) {
            // An int64 is a plain varint: 300 takes 2 bytes plus the 1-byte tag, while any
            // negative value takes 10 bytes plus the tag.
            size += CodedOutputByteBufferNano.computeInt64Size(2, this.firstSeen);
        }
        if (this.lastSeen != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, this.lastSeen);
        }
        if (this.totalCount != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, this.totalCount);
        }
        if (this.tags != null && this.tags.length > 0) {
            int dataCount = 0;
            int tagBytes = 0;
            for (int i = 0; i < this.tags.length; i++) {
                String element = this.tags[i];
                if (element != null) {
                    dataCount++;
                    tagBytes += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
            }
            // Tag 42 for field 5 fits in one byte, so each non-null string adds one tag byte on
            // top of its length prefix and characters.
            size = size + tagBytes + (dataCount * 1);
        }
        return size;
    }

    @Override
    public SessionState mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.enabled = input.readBool();
                    break;
                case 16:
                    this.firstSeen = input.readInt64();
                    break;
                case 24:
                    this.lastSeen = input.readInt64();
                    break;
                case 32:
                    this.totalCount = input.readInt64();
                    break;
                case 42: {
                    // Here i is the count of consecutive tag 42 records starting at the current
                    // one, at least 1. length is the write index, which starts after the strings
                    // already held.
                    int i = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                    int length = this.tags == null ? 0 : this.tags.length;
                    int newLength = length + i;
                    String[] newArray = new String[newLength];
                    if (length != 0) {
                        System.arraycopy(this.tags, 0, newArray, 0, length);
                    }
                    // Each string except the last is followed by reading the next tag, already
                    // known to be 42. The last read leaves the next tag for the outer loop.
                    // Example: one existing tag and two incoming records give newLength 3; index 1
                    // is filled here and index 2 below.
                    while (length < newLength - 1) {
                        newArray[length] = input.readString();
                        input.readTag();
                        length++;
                    }
                    newArray[newLength - 1] = input.readString();
                    this.tags = newArray;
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
        if (this.enabled) {
            output.writeBool(1, this.enabled);
        }
        if (this.firstSeen != 0) {
            output.writeInt64(2, this.firstSeen);
        }
        if (this.lastSeen != 0) {
            output.writeInt64(3, this.lastSeen);
        }
        if (this.totalCount != 0) {
            output.writeInt64(4, this.totalCount);
        }
        if (this.tags != null && this.tags.length > 0) {
            for (int i = 0; i < this.tags.length; i++) {
                String element = this.tags[i];
                if (element != null) {
                    output.writeString(5, element);
                }
            }
        }
        super.writeTo(output);
    }
}
