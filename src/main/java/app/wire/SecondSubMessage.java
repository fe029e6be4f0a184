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
 * Device, locale and display details sent with every business request (the deviceInfo of the
 * request messages).
 */
public final class SecondSubMessage extends ParcelableMessageNano {

    public static final Parcelable.Creator<SecondSubMessage> CREATOR =
            new ParcelableMessageNanoCreator<SecondSubMessage>(SecondSubMessage.class);

    public String osName; // field 1
    public String androidId; // field 2
    public String countryCode; // field 3
    public String networkCountry; // field 4
    public String configLanguage; // field 5
    public String model; // field 6
    public String product; // field 7
    public String fingerprint; // field 8
    public String language; // field 9
    public int sdkVersion; // field 10
    public String extra; // field 11
    public String timezone; // field 12
    public int rawOffset; // field 13
    public String currency; // field 14
    public int densityDpi; // field 15
    public String manufacturer; // field 16
    public int widthPixels; // field 17
    public String adid; // field 18

    public SecondSubMessage() {
        clear();
    }

    public SecondSubMessage clear() {
        osName = "";
        androidId = "";
        countryCode = "";
        networkCountry = "";
        configLanguage = "";
        model = "";
        product = "";
        fingerprint = "";
        language = "";
        sdkVersion = 0;
        extra = "";
        timezone = "";
        rawOffset = 0;
        currency = "";
        densityDpi = 0;
        manufacturer = "";
        widthPixels = 0;
        adid = "";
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
        if (this.osName != null && !this.osName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.osName);
        }
        if (this.androidId != null && !this.androidId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.androidId);
        }
        if (this.countryCode != null && !this.countryCode.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.countryCode);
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
        if (this.sdkVersion != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(10, this.sdkVersion);
        }
        if (this.extra != null && !this.extra.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(11, this.extra);
        }
        if (this.timezone != null && !this.timezone.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(12, this.timezone);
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
        if (this.adid != null && !this.adid.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(18, this.adid);
        }
        return size;
    }

    @Override
    public SecondSubMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    this.osName = input.readString();
                    break;
                }
                case 18: {
                    this.androidId = input.readString();
                    break;
                }
                case 26: {
                    this.countryCode = input.readString();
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
                    this.sdkVersion = input.readInt32();
                    break;
                }
                case 90: {
                    this.extra = input.readString();
                    break;
                }
                case 98: {
                    this.timezone = input.readString();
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
                    this.adid = input.readString();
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
        if (this.osName != null && !this.osName.equals("")) {
            output.writeString(1, this.osName);
        }
        if (this.androidId != null && !this.androidId.equals("")) {
            output.writeString(2, this.androidId);
        }
        if (this.countryCode != null && !this.countryCode.equals("")) {
            output.writeString(3, this.countryCode);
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
        if (this.sdkVersion != 0) {
            output.writeInt32(10, this.sdkVersion);
        }
        if (this.extra != null && !this.extra.equals("")) {
            output.writeString(11, this.extra);
        }
        if (this.timezone != null && !this.timezone.equals("")) {
            output.writeString(12, this.timezone);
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
        if (this.adid != null && !this.adid.equals("")) {
            output.writeString(18, this.adid);
        }
        super.writeTo(output);
    }

    public static SecondSubMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SecondSubMessage(), data);
    }
}
