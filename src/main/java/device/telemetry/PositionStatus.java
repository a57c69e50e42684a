package device.telemetry;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;

public final class PositionStatus extends GeneratedMessageLite<PositionStatus, PositionStatus.Builder> implements MessageLiteOrBuilder {
    public static final int POSITIONPERCENTAGE_FIELD_NUMBER = 2;
    public static final int STATUS_FIELD_NUMBER = 1;
    private static final PositionStatus DEFAULT_INSTANCE = new PositionStatus();
    private static volatile Parser<PositionStatus> PARSER;
    private int positionPercentage_;
    private int status_;

    public static final class Builder extends GeneratedMessageLite.Builder<PositionStatus, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(PositionStatus.getDefaultInstance());
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(PositionStatus.class, DEFAULT_INSTANCE);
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
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0004", new Object[]{"status_", "positionPercentage_"});
            case 3:
                return new PositionStatus();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<PositionStatus> parser = PARSER;
                if (parser == null) {
                    synchronized (PositionStatus.class) {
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

    public static PositionStatus getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PositionStatus parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public final int getPositionPercentage() {
        return this.positionPercentage_;
    }
}
