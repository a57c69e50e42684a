package device.telemetry;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.GeneratedMessageLite;

public final class Timestamp extends GeneratedMessageLite<Timestamp, Timestamp.TimestampBuilder> implements MessageLiteOrBuilder {
    public static final int TIMESTAMPMILLIS_FIELD_NUMBER = 1;
    private static final Timestamp DEFAULT_INSTANCE;
    private static volatile Parser<Timestamp> PARSER;
    private long timestampMillis_;

    public Timestamp() {
    }

    public static Timestamp getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static TimestampBuilder newBuilder() {
        return (TimestampBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Timestamp parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public long getTimestampMillis() {
        return this.timestampMillis_;
    }

    public static void setTimestampMillis(Timestamp message, long timestampMillis) {
        message.timestampMillis_ = timestampMillis;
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
                        synchronized (Timestamp.class) {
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
                return new TimestampBuilder();
            case 3:
                return new Timestamp();
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0002", new Object[]{"timestampMillis_"});
            case 1:
                return null;
            case 0:
                break;
        }
        return Byte.valueOf((byte) 1);
    }

    static {
        Timestamp timestamp = new Timestamp();
        DEFAULT_INSTANCE = timestamp;
        registerDefaultInstance(Timestamp.class, timestamp);
    }

    public static final class TimestampBuilder extends GeneratedMessageLite.Builder<Timestamp, TimestampBuilder> implements MessageLiteOrBuilder {
        public TimestampBuilder() {
            super(Timestamp.getDefaultInstance());
        }

        public TimestampBuilder setTimestampMillis(long value) {
            copyOnWrite();
            Timestamp.setTimestampMillis(instance, value);
            return this;
        }
    }
}
