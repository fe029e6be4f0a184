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
 * Asks for the current promotion.
 */
public final class PromotionRequest extends ParcelableMessageNano {

    public static final Parcelable.Creator<PromotionRequest> CREATOR =
            new ParcelableMessageNanoCreator<PromotionRequest>(PromotionRequest.class);

    public FirstSubMessage appInfo; // field 1
    public SecondSubMessage deviceInfo; // field 2

    public PromotionRequest() {
        clear();
    }

    public PromotionRequest clear() {
        appInfo = null;
        deviceInfo = null;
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
        if (this.appInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.appInfo);
        }
        if (this.deviceInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.deviceInfo);
        }
        return size;
    }

    @Override
    public PromotionRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    if (this.appInfo == null) {
                        this.appInfo = new FirstSubMessage();
                    }
                    input.readMessage(this.appInfo);
                    break;
                }
                case 18: {
                    if (this.deviceInfo == null) {
                        this.deviceInfo = new SecondSubMessage();
                    }
                    input.readMessage(this.deviceInfo);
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
        if (this.appInfo != null) {
            output.writeMessage(1, this.appInfo);
        }
        if (this.deviceInfo != null) {
            output.writeMessage(2, this.deviceInfo);
        }
        super.writeTo(output);
    }

    public static PromotionRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PromotionRequest(), data);
    }
}
