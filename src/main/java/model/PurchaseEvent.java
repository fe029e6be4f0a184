package model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Answer to payment/skuInfo: code 1 and the products on sale.
 */
public final class PurchaseEvent extends MessageNano {

    private static volatile PurchaseEvent[] _emptyArray;

    /**
     * Shared zero-length array used as the default of repeated fields of this type.
     */
    public static PurchaseEvent[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PurchaseEvent[0];
                }
            }
        }
        return _emptyArray;
    }

    public int code; // field 1
    public IabSku[] skus; // field 2

    public PurchaseEvent() {
        clear();
    }

    public PurchaseEvent clear() {
        code = 0;
        skus = IabSku.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.code != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
        }
        if (this.skus != null && this.skus.length > 0) {
            for (IabSku element : this.skus) {
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        return size;
    }

    @Override
    public PurchaseEvent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = this.skus == null ? 0 : this.skus.length;
                    IabSku[] newArray = new IabSku[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.skus, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new IabSku();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new IabSku();
                    input.readMessage(newArray[i]);
                    this.skus = newArray;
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
        if (this.skus != null && this.skus.length > 0) {
            for (IabSku element : this.skus) {
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    public static PurchaseEvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PurchaseEvent(), data);
    }
}
