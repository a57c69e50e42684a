package device.telemetry;

import java.util.Objects;

import com.google.protobuf.Internal;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class FirmwareInfo extends GeneratedMessageLite<FirmwareInfo, FirmwareInfo.Builder> implements MessageLiteOrBuilder {
    public static final int BYTEOFFSET_FIELD_NUMBER = 3;
    public static final int CRC_FIELD_NUMBER = 5;
    private static final FirmwareInfo DEFAULT_INSTANCE = new FirmwareInfo();
    private static volatile Parser<FirmwareInfo> PARSER = null;
    public static final int SIZE_FIELD_NUMBER = 4;
    public static final int TYPE_FIELD_NUMBER = 1;
    public static final int VERSIONSTRING_FIELD_NUMBER = 2;
    private int byteOffset_;
    private int crc_;
    private int size_;
    private int type_;
    private String versionString_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<FirmwareInfo, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(FirmwareInfo.getDefaultInstance());
        }

        public Builder setCrc(int value) {
            copyOnWrite();
            FirmwareInfo.setCrc(instance, value);
            return this;
        }

        public Builder setTypeAnimation1() {
            copyOnWrite();
            FirmwareInfo.setTypeAnimation1(instance);
            return this;
        }

        public Builder setSize(int value) {
            copyOnWrite();
            FirmwareInfo.setSize(instance, value);
            return this;
        }

        public Builder setVersionStringDefault() {
            copyOnWrite();
            FirmwareInfo.setVersionStringDefault(instance);
            return this;
        }

        public Builder clearByteOffset() {
            copyOnWrite();
            FirmwareInfo.clearByteOffset(instance);
            return this;
        }
    }

    public enum FirmwareType implements Internal.EnumLite {
        MCU(0),
        BLE_RADIO(1),
        CAP_SENSE(2),
        MCU_GOLD(3),
        BLE_GOLD(4),
        ANIMATION_1(5),
        ANIMATION_2(6),
        ANIMATION_3(7),
        ANIMATION_4(8),
        DEBUG(9),
        SENSOR_DATA(10),
        UNRECOGNIZED(-1);

        public final int value;

        @Override
        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }

        public static FirmwareType forNumber(int i) {
            switch (i) {
                case 0:
                    return MCU;
                case 1:
                    return BLE_RADIO;
                case 2:
                    return CAP_SENSE;
                case 3:
                    return MCU_GOLD;
                case 4:
                    return BLE_GOLD;
                case 5:
                    return ANIMATION_1;
                case 6:
                    return ANIMATION_2;
                case 7:
                    return ANIMATION_3;
                case 8:
                    return ANIMATION_4;
                case 9:
                    return DEBUG;
                case 10:
                    return SENSOR_DATA;
                default:
                    return null;
            }
        }

        private FirmwareType(int i) {
            this.value = i;
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(FirmwareInfo.class, DEFAULT_INSTANCE);
    }

    // Dispatches on the ordinal of the requested operation.
    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u000c\u0002\u0208\u0003\u0004\u0004\u0004\u0005\u0004", new Object[]{"type_", "versionString_", "byteOffset_", "size_", "crc_"});
            case 3:
                return new FirmwareInfo();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<FirmwareInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (FirmwareInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final FirmwareType getType() {
        FirmwareType forNumber = FirmwareType.forNumber(this.type_);
        return forNumber == null ? FirmwareType.UNRECOGNIZED : forNumber;
    }

    public static void setTypeAnimation1(FirmwareInfo firmwareInfo) {
        FirmwareType firmwareType = FirmwareType.ANIMATION_1;
        Objects.requireNonNull(firmwareInfo);
        firmwareInfo.type_ = firmwareType.getNumber();
    }

    public final String getVersionString() {
        return this.versionString_;
    }

    public static void setVersionStringDefault(FirmwareInfo firmwareInfo) {
        Objects.requireNonNull(firmwareInfo);
        firmwareInfo.versionString_ = "1.0.0";
    }

    public static FirmwareInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.newBuilderForType();
    }

    public final int getByteOffset() {
        return this.byteOffset_;
    }

    public static void clearByteOffset(FirmwareInfo firmwareInfo) {
        firmwareInfo.byteOffset_ = 0;
    }

    public final int getSize() {
        return this.size_;
    }

    public static void setSize(FirmwareInfo firmwareInfo, int i) {
        firmwareInfo.size_ = i;
    }

    public static void setCrc(FirmwareInfo firmwareInfo, int i) {
        firmwareInfo.crc_ = i;
    }
}
