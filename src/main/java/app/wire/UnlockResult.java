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
 * Answer to an unlock request. status: 1 unlocked, 2 not enough coins, 3 already unlocked.
 * coins is the balance left; materialId the material the answer is about.
 */
public final class UnlockResult extends ParcelableMessageNano {

    public static final Parcelable.Creator<UnlockResult> CREATOR =
            new ParcelableMessageNanoCreator<UnlockResult>(UnlockResult.class);

    public int status; // field 1
    public int coins; // field 2
    public String materialId; // field 3

    public UnlockResult() {
        clear();
    }

    public UnlockResult clear() {
        status = 0;
        coins = 0;
        materialId = "";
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
        if (this.coins != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.coins);
        }
        if (this.materialId != null && !this.materialId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.materialId);
        }
        return size;
    }

    @Override
    public UnlockResult mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.status = input.readInt32();
                    break;
                }
                case 16: {
                    this.coins = input.readInt32();
                    break;
                }
                case 26: {
                    this.materialId = input.readString();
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
        if (this.coins != 0) {
            output.writeInt32(2, this.coins);
        }
        if (this.materialId != null && !this.materialId.equals("")) {
            output.writeString(3, this.materialId);
        }
        super.writeTo(output);
    }

    public static UnlockResult parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UnlockResult(), data);
    }
}
