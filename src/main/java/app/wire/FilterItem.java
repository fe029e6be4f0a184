package app.wire;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;

import java.io.IOException;

/**
 * One downloadable material: a filter, a sticker or a music track. url is the file to download;
 * title names a filter for lookup, name is what the user sees. isNew raises the red dot.
 */
public final class FilterItem extends ParcelableMessageNano {

    public static final Parcelable.Creator<FilterItem> CREATOR =
            new ParcelableMessageNanoCreator<FilterItem>(FilterItem.class);

    private static volatile FilterItem[] _emptyArray;

    /**
     * Shared zero-length array used as the default of repeated fields of this type.
     */
    public static FilterItem[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new FilterItem[0];
                }
            }
        }
        return _emptyArray;
    }

    public String id; // field 1
    public String name; // field 2
    public String title; // field 3
    public String method; // field 4
    public String key; // field 5
    public String url; // field 6
    public String thumbUrl; // field 7
    public String coverUrl; // field 8
    public String icon; // field 9
    public String cover; // field 10
    public boolean isNew; // field 11
    public int defaultStrength; // field 12
    public int type; // field 13
    public String albumPath; // field 14
    public String filter; // field 15
    public String beauty; // field 16
    public int duration; // field 17, a track's length in seconds

    // Not on the wire: the filter panel flags the first item of its list, and a sticker whose
    // sourceType is not 0 brings its own hint text (icon) in place of its package's.
    public boolean isFirst;
    public int sourceType;

    public FilterItem() {
        clear();
    }

    public FilterItem clear() {
        id = "";
        name = "";
        title = "";
        method = "";
        key = "";
        url = "";
        thumbUrl = "";
        coverUrl = "";
        icon = "";
        cover = "";
        isNew = false;
        defaultStrength = 0;
        type = 0;
        albumPath = "";
        filter = "";
        beauty = "";
        duration = 0;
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
        if (this.name != null && !this.name.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.name);
        }
        if (this.title != null && !this.title.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.title);
        }
        if (this.method != null && !this.method.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.method);
        }
        if (this.key != null && !this.key.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.key);
        }
        if (this.url != null && !this.url.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.url);
        }
        if (this.thumbUrl != null && !this.thumbUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(7, this.thumbUrl);
        }
        if (this.coverUrl != null && !this.coverUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(8, this.coverUrl);
        }
        if (this.icon != null && !this.icon.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(9, this.icon);
        }
        if (this.cover != null && !this.cover.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(10, this.cover);
        }
        if (this.isNew) {
            size += CodedOutputByteBufferNano.computeBoolSize(11, this.isNew);
        }
        if (this.defaultStrength != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(12, this.defaultStrength);
        }
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(13, this.type);
        }
        if (this.albumPath != null && !this.albumPath.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(14, this.albumPath);
        }
        if (this.filter != null && !this.filter.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(15, this.filter);
        }
        if (this.beauty != null && !this.beauty.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(16, this.beauty);
        }
        if (this.duration != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(17, this.duration);
        }
        return size;
    }

    @Override
    public FilterItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    this.name = input.readString();
                    break;
                }
                case 26: {
                    this.title = input.readString();
                    break;
                }
                case 34: {
                    this.method = input.readString();
                    break;
                }
                case 42: {
                    this.key = input.readString();
                    break;
                }
                case 50: {
                    this.url = input.readString();
                    break;
                }
                case 58: {
                    this.thumbUrl = input.readString();
                    break;
                }
                case 66: {
                    this.coverUrl = input.readString();
                    break;
                }
                case 74: {
                    this.icon = input.readString();
                    break;
                }
                case 82: {
                    this.cover = input.readString();
                    break;
                }
                case 88: {
                    this.isNew = input.readBool();
                    break;
                }
                case 96: {
                    this.defaultStrength = input.readInt32();
                    break;
                }
                case 104: {
                    this.type = input.readInt32();
                    break;
                }
                case 114: {
                    this.albumPath = input.readString();
                    break;
                }
                case 122: {
                    this.filter = input.readString();
                    break;
                }
                case 130: {
                    this.beauty = input.readString();
                    break;
                }
                case 136: {
                    this.duration = input.readInt32();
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
        if (this.name != null && !this.name.equals("")) {
            output.writeString(2, this.name);
        }
        if (this.title != null && !this.title.equals("")) {
            output.writeString(3, this.title);
        }
        if (this.method != null && !this.method.equals("")) {
            output.writeString(4, this.method);
        }
        if (this.key != null && !this.key.equals("")) {
            output.writeString(5, this.key);
        }
        if (this.url != null && !this.url.equals("")) {
            output.writeString(6, this.url);
        }
        if (this.thumbUrl != null && !this.thumbUrl.equals("")) {
            output.writeString(7, this.thumbUrl);
        }
        if (this.coverUrl != null && !this.coverUrl.equals("")) {
            output.writeString(8, this.coverUrl);
        }
        if (this.icon != null && !this.icon.equals("")) {
            output.writeString(9, this.icon);
        }
        if (this.cover != null && !this.cover.equals("")) {
            output.writeString(10, this.cover);
        }
        if (this.isNew) {
            output.writeBool(11, this.isNew);
        }
        if (this.defaultStrength != 0) {
            output.writeInt32(12, this.defaultStrength);
        }
        if (this.type != 0) {
            output.writeInt32(13, this.type);
        }
        if (this.albumPath != null && !this.albumPath.equals("")) {
            output.writeString(14, this.albumPath);
        }
        if (this.filter != null && !this.filter.equals("")) {
            output.writeString(15, this.filter);
        }
        if (this.beauty != null && !this.beauty.equals("")) {
            output.writeString(16, this.beauty);
        }
        if (this.duration != 0) {
            output.writeInt32(17, this.duration);
        }
        super.writeTo(output);
    }

    public static FilterItem parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new FilterItem(), data);
    }
}
