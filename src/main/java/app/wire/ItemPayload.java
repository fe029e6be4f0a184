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
 * One promotion: its banner image, the link it opens and when it ends (epoch millis).
 */
public final class ItemPayload extends ParcelableMessageNano {

    public static final Parcelable.Creator<ItemPayload> CREATOR =
            new ParcelableMessageNanoCreator<ItemPayload>(ItemPayload.class);

    public String id; // field 1
    public String imageUrl; // field 2
    public String link; // field 3
    public long endTime; // field 4

    public ItemPayload() {
        clear();
    }

    public ItemPayload clear() {
        id = "";
        imageUrl = "";
        link = "";
        endTime = 0L;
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
        if (this.id != null && !this.id.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.id);
        }
        if (this.imageUrl != null && !this.imageUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.imageUrl);
        }
        if (this.link != null && !this.link.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.link);
        }
        if (this.endTime != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, this.endTime);
        }
        return size;
    }

    @Override
    public ItemPayload mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.id = input.readString();
                    break;
                }
                case 18: {
                    this.imageUrl = input.readString();
                    break;
                }
                case 26: {
                    this.link = input.readString();
                    break;
                }
                case 32: {
                    this.endTime = input.readInt64();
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
        if (this.id != null && !this.id.equals("")) {
            output.writeString(1, this.id);
        }
        if (this.imageUrl != null && !this.imageUrl.equals("")) {
            output.writeString(2, this.imageUrl);
        }
        if (this.link != null && !this.link.equals("")) {
            output.writeString(3, this.link);
        }
        if (this.endTime != 0) {
            output.writeInt64(4, this.endTime);
        }
        super.writeTo(output);
    }

    public static ItemPayload parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ItemPayload(), data);
    }
}
