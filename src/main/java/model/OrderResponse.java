package model;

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
 * Answer to payment/createOrder: code 1 is an order, to be paid at url (or fragmentUrl inside a page).
 */
public final class OrderResponse extends ParcelableMessageNano {

    public static final Parcelable.Creator<OrderResponse> CREATOR =
            new ParcelableMessageNanoCreator<OrderResponse>(OrderResponse.class);

    private static volatile OrderResponse[] _emptyArray;

    /**
     * Shared zero-length array used as the default of repeated fields of this type.
     */
    public static OrderResponse[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new OrderResponse[0];
                }
            }
        }
        return _emptyArray;
    }

    public int code; // field 1
    public String orderId; // field 2
    public String url; // field 3
    public String fragmentUrl; // field 4

    public OrderResponse() {
        clear();
    }

    public OrderResponse clear() {
        code = 0;
        orderId = "";
        url = "";
        fragmentUrl = "";
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.code != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
        }
        if (this.orderId != null && !this.orderId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.orderId);
        }
        if (this.url != null && !this.url.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.url);
        }
        if (this.fragmentUrl != null && !this.fragmentUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.fragmentUrl);
        }
        return size;
    }

    @Override
    public OrderResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.code = input.readInt32();
                    break;
                }
                case 18: {
                    this.orderId = input.readString();
                    break;
                }
                case 26: {
                    this.url = input.readString();
                    break;
                }
                case 34: {
                    this.fragmentUrl = input.readString();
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
        if (this.code != 0) {
            output.writeInt32(1, this.code);
        }
        if (this.orderId != null && !this.orderId.equals("")) {
            output.writeString(2, this.orderId);
        }
        if (this.url != null && !this.url.equals("")) {
            output.writeString(3, this.url);
        }
        if (this.fragmentUrl != null && !this.fragmentUrl.equals("")) {
            output.writeString(4, this.fragmentUrl);
        }
        super.writeTo(output);
    }

    public static OrderResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new OrderResponse(), data);
    }
}
