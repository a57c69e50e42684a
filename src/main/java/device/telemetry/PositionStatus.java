package device.telemetry;

import message.InvalidMessageException;
import message.MessageBuilder;
import message.MessageOrBuilder;
import message.Parser;
import message.RawMessageInfo;

public final class PositionStatus extends MessageBuilder<PositionStatus, PositionStatus.Builder> implements MessageOrBuilder {
    public static final int POSITIONPERCENTAGE_FIELD_NUMBER = 2;
    public static final int STATUS_FIELD_NUMBER = 1;
    private static final PositionStatus DEFAULT_INSTANCE = new PositionStatus();
    private static volatile Parser<PositionStatus> PARSER;
    private int positionPercentage_;
    private int status_;

    public static final class Builder extends MessageBuilder.Builder<PositionStatus, Builder> implements MessageOrBuilder {
        public Builder() {
            super(PositionStatus.getDefaultInstance());
        }
    }

    static {
        MessageBuilder.registerDefaultInstance(PositionStatus.class, DEFAULT_INSTANCE);
    }

    // Dispatches on the ordinal of the requested operation.
    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"status_", "positionPercentage_"});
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
                            parser = new DefaultParser<>(DEFAULT_INSTANCE);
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

    public static PositionStatus parseFrom(byte[] bArr) throws InvalidMessageException {
        return MessageBuilder.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public final int getPositionPercentage() {
        return this.positionPercentage_;
    }
}
