package model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The device block every payment request carries.
 */
public final class AppInfo extends MessageNano {

    private static volatile AppInfo[] _emptyArray;

    /**
     * Shared zero-length array used as the default of repeated fields of this type.
     */
    public static AppInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AppInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public String platform; // field 1
    public String androidId; // field 2
    public String country; // field 3
    public String networkCountry; // field 4
    public String configLanguage; // field 5
    public String model; // field 6
    public String product; // field 7
    public String fingerprint; // field 8
    public String language; // field 9
    public int sdkInt; // field 10
    public String extra; // field 11
    public String timezoneId; // field 12
    public int rawOffset; // field 13
    public String currency; // field 14
    public int densityDpi; // field 15
    public String manufacturer; // field 16
    public int widthPixels; // field 17
    public String adId; // field 18

    public AppInfo() {
        clear();
    }

    public AppInfo clear() {
        platform = "";
        androidId = "";
        country = "";
        networkCountry = "";
        configLanguage = "";
        model = "";
        product = "";
        fingerprint = "";
        language = "";
        sdkInt = 0;
        extra = "";
        timezoneId = "";
        rawOffset = 0;
        currency = "";
        densityDpi = 0;
        manufacturer = "";
        widthPixels = 0;
        adId = "";
        cachedSize = -1;
        return this;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.platform != null && !this.platform.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.platform);
        }
        if (this.androidId != null && !this.androidId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.androidId);
        }
        if (this.country != null && !this.country.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.country);
        }
        if (this.networkCountry != null && !this.networkCountry.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.networkCountry);
        }
        if (this.configLanguage != null && !this.configLanguage.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.configLanguage);
        }
        if (this.model != null && !this.model.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.model);
        }
        if (this.product != null && !this.product.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(7, this.product);
        }
        if (this.fingerprint != null && !this.fingerprint.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(8, this.fingerprint);
        }
        if (this.language != null && !this.language.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(9, this.language);
        }
        if (this.sdkInt != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(10, this.sdkInt);
        }
        if (this.extra != null && !this.extra.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(11, this.extra);
        }
        if (this.timezoneId != null && !this.timezoneId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(12, this.timezoneId);
        }
        if (this.rawOffset != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(13, this.rawOffset);
        }
        if (this.currency != null && !this.currency.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(14, this.currency);
        }
        if (this.densityDpi != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(15, this.densityDpi);
        }
        if (this.manufacturer != null && !this.manufacturer.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(16, this.manufacturer);
        }
        if (this.widthPixels != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(17, this.widthPixels);
        }
        if (this.adId != null && !this.adId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(18, this.adId);
        }
        return size;
    }

    @Override
    public AppInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.platform = input.readString();
                    break;
                }
                case 18: {
                    this.androidId = input.readString();
                    break;
                }
                case 26: {
                    this.country = input.readString();
                    break;
                }
                case 34: {
                    this.networkCountry = input.readString();
                    break;
                }
                case 42: {
                    this.configLanguage = input.readString();
                    break;
                }
                case 50: {
                    this.model = input.readString();
                    break;
                }
                case 58: {
                    this.product = input.readString();
                    break;
                }
                case 66: {
                    this.fingerprint = input.readString();
                    break;
                }
                case 74: {
                    this.language = input.readString();
                    break;
                }
                case 80: {
                    this.sdkInt = input.readInt32();
                    break;
                }
                case 90: {
                    this.extra = input.readString();
                    break;
                }
                case 98: {
                    this.timezoneId = input.readString();
                    break;
                }
                case 104: {
                    this.rawOffset = input.readInt32();
                    break;
                }
                case 114: {
                    this.currency = input.readString();
                    break;
                }
                case 120: {
                    this.densityDpi = input.readInt32();
                    break;
                }
                case 130: {
                    this.manufacturer = input.readString();
                    break;
                }
                case 136: {
                    this.widthPixels = input.readInt32();
                    break;
                }
                case 146: {
                    this.adId = input.readString();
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
        if (this.platform != null && !this.platform.equals("")) {
            output.writeString(1, this.platform);
        }
        if (this.androidId != null && !this.androidId.equals("")) {
            output.writeString(2, this.androidId);
        }
        if (this.country != null && !this.country.equals("")) {
            output.writeString(3, this.country);
        }
        if (this.networkCountry != null && !this.networkCountry.equals("")) {
            output.writeString(4, this.networkCountry);
        }
        if (this.configLanguage != null && !this.configLanguage.equals("")) {
            output.writeString(5, this.configLanguage);
        }
        if (this.model != null && !this.model.equals("")) {
            output.writeString(6, this.model);
        }
        if (this.product != null && !this.product.equals("")) {
            output.writeString(7, this.product);
        }
        if (this.fingerprint != null && !this.fingerprint.equals("")) {
            output.writeString(8, this.fingerprint);
        }
        if (this.language != null && !this.language.equals("")) {
            output.writeString(9, this.language);
        }
        if (this.sdkInt != 0) {
            output.writeInt32(10, this.sdkInt);
        }
        if (this.extra != null && !this.extra.equals("")) {
            output.writeString(11, this.extra);
        }
        if (this.timezoneId != null && !this.timezoneId.equals("")) {
            output.writeString(12, this.timezoneId);
        }
        if (this.rawOffset != 0) {
            output.writeInt32(13, this.rawOffset);
        }
        if (this.currency != null && !this.currency.equals("")) {
            output.writeString(14, this.currency);
        }
        if (this.densityDpi != 0) {
            output.writeInt32(15, this.densityDpi);
        }
        if (this.manufacturer != null && !this.manufacturer.equals("")) {
            output.writeString(16, this.manufacturer);
        }
        if (this.widthPixels != 0) {
            output.writeInt32(17, this.widthPixels);
        }
        if (this.adId != null && !this.adId.equals("")) {
            output.writeString(18, this.adId);
        }
        super.writeTo(output);
    }

    public static AppInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AppInfo(), data);
    }
}
