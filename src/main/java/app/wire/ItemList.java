/*
 * Carries two repeated lists of nested messages: KeyValueEntry entries as field 1 and ExtraItem
 * entries as field 2. Each element is encoded as one length-delimited record. reset installs
 * shared zero-length arrays. computeSerializedSize and writeTo walk both arrays in the same order
 * and skip null slots. mergeFrom appends decoded elements to whatever the arrays already hold.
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
 * Message with two repeated sub-message fields.
 */
public final class ItemList extends ParcelableMessageNano {

    public static final Parcelable.Creator<ItemList> CREATOR =
            new ParcelableMessageNanoCreator<ItemList>(ItemList.class);

    public ExtraItem[] extras; // field 2

    public KeyValueEntry[] items; // field 1

    public ItemList() {
        reset();
    }

    /**
     * Both arrays start empty rather than null, so a fresh instance serializes to zero bytes.
     */
    public ItemList reset() {
        items = KeyValueEntry.emptyArray();
        extras = ExtraItem.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // This total must equal what writeTo emits, because an enclosing message writes this
        // object's size as its length prefix before calling writeTo.
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; i++) {
                KeyValueEntry element = this.items[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        if (this.extras != null && this.extras.length > 0) {
            for (int i2 = 0; i2 < this.extras.length; i2++) {
                ExtraItem element = this.extras[i2];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        return size;
    }

    @Override
    public ItemList mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // The lookahead returns how many consecutive field 1 records sit in the
                    // stream, counting the one whose tag was just read. It is therefore at least
                    // 1, so newSize - 1 is never negative.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = this.items == null ? 0 : this.items.length;
                    int newSize = i + arrayLength;
                    KeyValueEntry[] nextArray = new KeyValueEntry[newSize];
                    if (i != 0) {
                        System.arraycopy(this.items, 0, nextArray, 0, i);
                    }
                    // Each element but the last is followed by reading the next tag, which the
                    // lookahead has shown to be another 10. The last element is read without that
                    // step, so the outer loop reads the tag after the run. Example: two existing
                    // items and three incoming records give newSize 5; indices 0 and 1 are copied,
                    // 2 and 3 are filled here and 4 below.
                    while (i < newSize - 1) {
                        nextArray[i] = new KeyValueEntry();
                        input.readMessage(nextArray[i]);
                        input.readTag();
                        i++;
                    }
                    nextArray[newSize - 1] = new KeyValueEntry();
                    input.readMessage(nextArray[newSize - 1]);
                    this.items = nextArray;
                    break;
                }
                case 18: {
                    // Field 2 follows the same append-in-place pattern, with ExtraItem records
                    // under tag 18.
                    int arrayLength2 = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i2 = this.extras == null ? 0 : this.extras.length;
                    int newSize2 = i2 + arrayLength2;
                    ExtraItem[] nextArray2 = new ExtraItem[newSize2];
                    if (i2 != 0) {
                        System.arraycopy(this.extras, 0, nextArray2, 0, i2);
                    }
                    while (i2 < newSize2 - 1) {
                        nextArray2[i2] = new ExtraItem();
                        input.readMessage(nextArray2[i2]);
                        input.readTag();
                        i2++;
                    }
                    nextArray2[newSize2 - 1] = new ExtraItem();
                    input.readMessage(nextArray2[newSize2 - 1]);
                    this.extras = nextArray2;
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
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; i++) {
                KeyValueEntry element = this.items[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        if (this.extras != null && this.extras.length > 0) {
            for (int i2 = 0; i2 < this.extras.length; i2++) {
                ExtraItem element2 = this.extras[i2];
                if (element2 != null) {
                    output.writeMessage(2, element2);
                }
            }
        }
        super.writeTo(output);
    }
}
