package device.telemetry;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

public final class FirmwareVersion extends GeneratedMessageLite<FirmwareVersion, FirmwareVersion.FirmwareVersionBuilder>
        implements MessageLiteOrBuilder {
    public static final int MAJOR_VERSION_FIELD_NUMBER = 1;
    public static final int MINOR_VERSION_FIELD_NUMBER = 2;
    public static final int REVISION_FIELD_NUMBER = 3;
    public static final int DAY_FIELD_NUMBER = 4;
    public static final int MONTH_FIELD_NUMBER = 5;
    public static final int YEAR_FIELD_NUMBER = 6;
    public static final int STATUS_FIELD_NUMBER = 7;
    public static final int IMAGE_SIZE_FIELD_NUMBER = 8;
    public static final int DOWNLOADED_IMAGE_SIZE_FIELD_NUMBER = 9;
    public static final int IMAGE_CHECKSUM_FIELD_NUMBER = 10;
    public static final int IMAGE_DATA_CHECKSUM_FIELD_NUMBER = 11;
    private static final FirmwareVersion DEFAULT_INSTANCE;
    private static volatile Parser<FirmwareVersion> PARSER;
    private int majorVersion_;
    private int minorVersion_;
    private int revision_;
    private int day_;
    private int month_;
    private int year_;
    private int status_;
    private int imageSize_;
    private int downloadedImageSize_;
    private int imageChecksum_;
    private int imageDataChecksum_;

    public static FirmwareVersion getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static FirmwareVersion parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public int getMajorVersion() {
        return this.majorVersion_;
    }

    public int getMinorVersion() {
        return this.minorVersion_;
    }

    public int getRevision() {
        return this.revision_;
    }

    // Generated-message operations, selected by the ordinal of the requested operation.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            default:
                throw new UnsupportedOperationException();
            case 6:
                {
                    // Lazily creates the shared parser.
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (FirmwareVersion.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            case 5:
                return DEFAULT_INSTANCE;
            case 4:
                return new FirmwareVersionBuilder();
            case 3:
                return new FirmwareVersion();
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u000b\u0000\u0000\u0001\u000b\u000b\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\u0004\u0004\u0004\u0005\u0004\u0006\u0004\u0007\u000c\u0008\u0004\u0009\u0004\n\u0004\u000b\u0004", new Object[]{"majorVersion_", "minorVersion_", "revision_", "day_", "month_", "year_", "status_", "imageSize_", "downloadedImageSize_", "imageChecksum_", "imageDataChecksum_"});
            case 1:
                return null;
            case 0:
                break;
        }
        return Byte.valueOf((byte) 1);
    }

    public FirmwareImageStatus getStatus() {
        FirmwareImageStatus status;
        FirmwareImageStatus result = status = FirmwareImageStatus.forNumber(this.status_);
        if (status == null) {
            result = FirmwareImageStatus.UNRECOGNIZED;
        }
        return result;
    }

    public int getImageSize() {
        return this.imageSize_;
    }

    public int getDownloadedImageSize() {
        return this.downloadedImageSize_;
    }

    public int getImageChecksum() {
        return this.imageChecksum_;
    }

    public int getImageDataChecksum() {
        return this.imageDataChecksum_;
    }

    static {
        DEFAULT_INSTANCE = new FirmwareVersion();
        registerDefaultInstance(FirmwareVersion.class, DEFAULT_INSTANCE);
    }

    public static final class FirmwareVersionBuilder
            extends GeneratedMessageLite.Builder<FirmwareVersion, FirmwareVersionBuilder>
            implements MessageLiteOrBuilder {
        public FirmwareVersionBuilder() {
            super(FirmwareVersion.getDefaultInstance());
        }
    }

    public enum FirmwareImageStatus implements Internal.EnumLite {
        FW_IMG_NOT_INITIALIZED(0),
        FW_IMG_BLANK(1),
        FW_IMG_PARTIAL(2),
        FW_IMG_REJECTED(3),
        FW_IMG_READY(4),
        FW_IMG_CURRENT(5),
        FW_IMG_BAD_CHKSUM(6),
        FW_IMG_UPLOADING(7),
        FW_IMG_NON_FUNC(8),
        UNRECOGNIZED(-1);

        public final int number;

        FirmwareImageStatus(int number) {
            this.number = number;
        }

        public static FirmwareImageStatus forNumber(int number) {
            switch (number) {
                default:
                    return null;
                case 8:
                    return FW_IMG_NON_FUNC;
                case 7:
                    return FW_IMG_UPLOADING;
                case 6:
                    return FW_IMG_BAD_CHKSUM;
                case 5:
                    return FW_IMG_CURRENT;
                case 4:
                    return FW_IMG_READY;
                case 3:
                    return FW_IMG_REJECTED;
                case 2:
                    return FW_IMG_PARTIAL;
                case 1:
                    return FW_IMG_BLANK;
                case 0:
                    break;
            }
            return FW_IMG_NOT_INITIALIZED;
        }

        @Override
        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.number;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
    }
}
