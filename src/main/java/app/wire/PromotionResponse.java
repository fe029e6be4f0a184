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
 * Answer to a promotion request: status 1 when item holds the promotion to show.
 */
public final class PromotionResponse extends ParcelableMessageNano {

    public static final Parcelable.Creator<PromotionResponse> CREATOR =
            new ParcelableMessageNanoCreator<PromotionResponse>(PromotionResponse.class);

    public int status; // field 1
    public ItemPayload item; // field 2

    public PromotionResponse() {
        clear();
    }

    public PromotionResponse clear() {
        status = 0;
        item = null;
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
        if (this.status != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.status);
        }
        if (this.item != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.item);
        }
        return size;
    }

    @Override
    public PromotionResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.status = input.readInt32();
                    break;
                }
                case 18: {
                    if (this.item == null) {
                        this.item = new ItemPayload();
                    }
                    input.readMessage(this.item);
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
        if (this.status != 0) {
            output.writeInt32(1, this.status);
        }
        if (this.item != null) {
            output.writeMessage(2, this.item);
        }
        super.writeTo(output);
    }

    public static PromotionResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PromotionResponse(), data);
    }
}
