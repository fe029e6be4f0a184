package app.wire;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The signed payload of the navi answer: the api groups, of which callers use the first.
 */
public final class ApiGroupResponse extends MessageNano {

    public ApiGroup[] groups; // field 1

    public ApiGroupResponse() {
        clear();
    }

    public ApiGroupResponse clear() {
        groups = ApiGroup.emptyArray();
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
        if (this.groups != null && this.groups.length > 0) {
            for (ApiGroup element : this.groups) {
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public ApiGroupResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = this.groups == null ? 0 : this.groups.length;
                    ApiGroup[] newArray = new ApiGroup[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.groups, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new ApiGroup();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last element is not followed by a tag of this field.
                    newArray[i] = new ApiGroup();
                    input.readMessage(newArray[i]);
                    this.groups = newArray;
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
        if (this.groups != null && this.groups.length > 0) {
            for (ApiGroup element : this.groups) {
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        super.writeTo(output);
    }

    public static ApiGroupResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ApiGroupResponse(), data);
    }
}
