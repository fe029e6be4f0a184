package model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One product the store sells, as the payment server lists it. iabType is the placement code
 * (IabType), type "inapp" or "subs".
 */
public final class IabSku extends MessageNano {

    private static volatile IabSku[] _emptyArray;

    /**
     * Shared zero-length array used as the default of repeated fields of this type.
     */
    public static IabSku[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new IabSku[0];
                }
            }
        }
        return _emptyArray;
    }

    public String sku; // field 1
    public String type; // field 2
    public int iabType; // field 3
    public int priority; // field 4
    public boolean isActive; // field 5
    public float discount; // field 6
    public int rewardVipDays; // field 7
    public int rewardVipMonths; // field 8
    public String title; // field 9
    public boolean isSelected; // field 10
    public int gems; // field 11
    public String price; // field 12
    public String currency; // field 13

    public IabSku() {
        clear();
    }

    public IabSku clear() {
        sku = "";
        type = "";
        iabType = 0;
        priority = 0;
        isActive = false;
        discount = 0F;
        rewardVipDays = 0;
        rewardVipMonths = 0;
        title = "";
        isSelected = false;
        gems = 0;
        price = "";
        currency = "";
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.sku != null && !this.sku.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.sku);
        }
        if (this.type != null && !this.type.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.type);
        }
        if (this.iabType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.iabType);
        }
        if (this.priority != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.priority);
        }
        if (this.isActive) {
            size += CodedOutputByteBufferNano.computeBoolSize(5, this.isActive);
        }
        if (Float.floatToIntBits(this.discount) != Float.floatToIntBits(0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(6, this.discount);
        }
        if (this.rewardVipDays != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(7, this.rewardVipDays);
        }
        if (this.rewardVipMonths != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(8, this.rewardVipMonths);
        }
        if (this.title != null && !this.title.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(9, this.title);
        }
        if (this.isSelected) {
            size += CodedOutputByteBufferNano.computeBoolSize(10, this.isSelected);
        }
        if (this.gems != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(11, this.gems);
        }
        if (this.price != null && !this.price.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(12, this.price);
        }
        if (this.currency != null && !this.currency.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(13, this.currency);
        }
        return size;
    }

    @Override
    public IabSku mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.sku = input.readString();
                    break;
                }
                case 18: {
                    this.type = input.readString();
                    break;
                }
                case 24: {
                    this.iabType = input.readInt32();
                    break;
                }
                case 32: {
                    this.priority = input.readInt32();
                    break;
                }
                case 40: {
                    this.isActive = input.readBool();
                    break;
                }
                case 53: {
                    this.discount = input.readFloat();
                    break;
                }
                case 56: {
                    this.rewardVipDays = input.readInt32();
                    break;
                }
                case 64: {
                    this.rewardVipMonths = input.readInt32();
                    break;
                }
                case 74: {
                    this.title = input.readString();
                    break;
                }
                case 80: {
                    this.isSelected = input.readBool();
                    break;
                }
                case 88: {
                    this.gems = input.readInt32();
                    break;
                }
                case 98: {
                    this.price = input.readString();
                    break;
                }
                case 106: {
                    this.currency = input.readString();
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
        if (this.sku != null && !this.sku.equals("")) {
            output.writeString(1, this.sku);
        }
        if (this.type != null && !this.type.equals("")) {
            output.writeString(2, this.type);
        }
        if (this.iabType != 0) {
            output.writeInt32(3, this.iabType);
        }
        if (this.priority != 0) {
            output.writeInt32(4, this.priority);
        }
        if (this.isActive) {
            output.writeBool(5, this.isActive);
        }
        if (Float.floatToIntBits(this.discount) != Float.floatToIntBits(0F)) {
            output.writeFloat(6, this.discount);
        }
        if (this.rewardVipDays != 0) {
            output.writeInt32(7, this.rewardVipDays);
        }
        if (this.rewardVipMonths != 0) {
            output.writeInt32(8, this.rewardVipMonths);
        }
        if (this.title != null && !this.title.equals("")) {
            output.writeString(9, this.title);
        }
        if (this.isSelected) {
            output.writeBool(10, this.isSelected);
        }
        if (this.gems != 0) {
            output.writeInt32(11, this.gems);
        }
        if (this.price != null && !this.price.equals("")) {
            output.writeString(12, this.price);
        }
        if (this.currency != null && !this.currency.equals("")) {
            output.writeString(13, this.currency);
        }
        super.writeTo(output);
    }

    public static IabSku parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new IabSku(), data);
    }
}
