package app.paymentproto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Body of reward.
 */
public final class RewardRequest extends MessageNano {

    private static volatile RewardRequest[] _emptyArray;

    /**
     * Shared zero-length array used as the default of repeated fields of this type.
     */
    public static RewardRequest[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RewardRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public model.AppInfo appInfo; // field 1
    public model.ChannelInfo channelInfo; // field 2
    public model.RequestClient client; // field 3
    public int rewardType; // field 4

    public RewardRequest() {
        clear();
    }

    public RewardRequest clear() {
        appInfo = null;
        channelInfo = null;
        client = null;
        rewardType = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.appInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.appInfo);
        }
        if (this.channelInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.channelInfo);
        }
        if (this.client != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.client);
        }
        if (this.rewardType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.rewardType);
        }
        return size;
    }

    @Override
    public RewardRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    if (this.appInfo == null) {
                        this.appInfo = new model.AppInfo();
                    }
                    input.readMessage(this.appInfo);
                    break;
                }
                case 18: {
                    if (this.channelInfo == null) {
                        this.channelInfo = new model.ChannelInfo();
                    }
                    input.readMessage(this.channelInfo);
                    break;
                }
                case 26: {
                    if (this.client == null) {
                        this.client = new model.RequestClient();
                    }
                    input.readMessage(this.client);
                    break;
                }
                case 32: {
                    this.rewardType = input.readInt32();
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
        if (this.channelInfo != null) {
            output.writeMessage(2, this.channelInfo);
        }
        if (this.client != null) {
            output.writeMessage(3, this.client);
        }
        if (this.rewardType != 0) {
            output.writeInt32(4, this.rewardType);
        }
        super.writeTo(output);
    }

    public static RewardRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RewardRequest(), data);
    }
}
