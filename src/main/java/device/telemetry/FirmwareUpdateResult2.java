package device.telemetry;

import com.google.protobuf.Internal;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;

public final class FirmwareUpdateResult2 extends GeneratedMessageLite<FirmwareUpdateResult2, FirmwareUpdateResult2.Builder> implements MessageLiteOrBuilder {
    private static final FirmwareUpdateResult2 DEFAULT_INSTANCE = new FirmwareUpdateResult2();
    public static final int DOWNLOADSUCCESS_FIELD_NUMBER = 2;
    public static final int FIRMWAREFILEID_FIELD_NUMBER = 1;
    private static volatile Parser<FirmwareUpdateResult2> PARSER;
    private int downloadSuccess_;
    private int firmwareFileID_;

    public enum DownloadResult implements Internal.EnumLite {
        SUCCESS(0),
        FAILED_TIMEOUT(1),
        FAILED_CRC(2),
        UNRECOGNIZED(-1);

        public final int value;

        @Override
        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }

        private DownloadResult(int i) {
            this.value = i;
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<FirmwareUpdateResult2, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(FirmwareUpdateResult2.getDefaultInstance());
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(FirmwareUpdateResult2.class, DEFAULT_INSTANCE);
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
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0004", new Object[]{"firmwareFileID_", "downloadSuccess_"});
            case 3:
                return new FirmwareUpdateResult2();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<FirmwareUpdateResult2> parser = PARSER;
                if (parser == null) {
                    synchronized (FirmwareUpdateResult2.class) {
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

    public static FirmwareUpdateResult2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static FirmwareUpdateResult2 parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public final DownloadResult getDownloadSuccess() {
        DownloadResult downloadResult;
        int i = this.downloadSuccess_;
        if (i == 0) {
            downloadResult = DownloadResult.SUCCESS;
        } else if (i != 1) {
            downloadResult = i != 2 ? null : DownloadResult.FAILED_CRC;
        } else {
            downloadResult = DownloadResult.FAILED_TIMEOUT;
        }
        return downloadResult == null ? DownloadResult.UNRECOGNIZED : downloadResult;
    }
}
