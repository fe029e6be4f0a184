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
 * The order a confirmation is about.
 */
public final class OrderDetail extends ParcelableMessageNano {

    public static final Parcelable.Creator<OrderDetail> CREATOR =
            new ParcelableMessageNanoCreator<OrderDetail>(OrderDetail.class);

    private static volatile OrderDetail[] _emptyArray;

    /**
     * Shared zero-length array used as the default of repeated fields of this type.
     */
    public static OrderDetail[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new OrderDetail[0];
                }
            }
        }
        return _emptyArray;
    }

    public String orderId; // field 1
    public String currencyCode; // field 2
    public double amount; // field 3
    public long createTime; // field 4

    public OrderDetail() {
        clear();
    }

    public OrderDetail clear() {
        orderId = "";
        currencyCode = "";
        amount = 0D;
        createTime = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.orderId != null && !this.orderId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.orderId);
        }
        if (this.currencyCode != null && !this.currencyCode.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.currencyCode);
        }
        if (Double.doubleToLongBits(this.amount) != Double.doubleToLongBits(0D)) {
            size += CodedOutputByteBufferNano.computeDoubleSize(3, this.amount);
        }
        if (this.createTime != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, this.createTime);
        }
        return size;
    }

    @Override
    public OrderDetail mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.orderId = input.readString();
                    break;
                }
                case 18: {
                    this.currencyCode = input.readString();
                    break;
                }
                case 25: {
                    this.amount = input.readDouble();
                    break;
                }
                case 32: {
                    this.createTime = input.readInt64();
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
        if (this.orderId != null && !this.orderId.equals("")) {
            output.writeString(1, this.orderId);
        }
        if (this.currencyCode != null && !this.currencyCode.equals("")) {
            output.writeString(2, this.currencyCode);
        }
        if (Double.doubleToLongBits(this.amount) != Double.doubleToLongBits(0D)) {
            output.writeDouble(3, this.amount);
        }
        if (this.createTime != 0) {
            output.writeInt64(4, this.createTime);
        }
        super.writeTo(output);
    }

    public static OrderDetail parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new OrderDetail(), data);
    }
}
