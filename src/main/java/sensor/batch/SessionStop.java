package sensor.batch;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;

public final class SessionStop extends GeneratedMessageLite<SessionStop, SessionStop.Builder> implements MessageLiteOrBuilder {
    private static volatile Parser<SessionStop> PARSER = null;
    public static final int REASON_FIELD_NUMBER = 2;
    public static final int SESSIONIDMSG_FIELD_NUMBER = 1;
    public static final int TIMESTAMP_FIELD_NUMBER = 3;
    private static final SessionStop DEFAULT_INSTANCE = new SessionStop();
    private int reason_;
    private SessionId sessionIDMsg_;
    private int timestamp_;

    static {
        registerDefaultInstance(SessionStop.class, DEFAULT_INSTANCE);
    }

    // Answers the message runtime's requests, selected by the ordinal of the requested operation.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0009\u0002\u000c\u0003\u0004", new Object[]{"sessionIDMsg_", "reason_", "timestamp_"});
            case 3:
                return new SessionStop();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<SessionStop> parser = PARSER;
                if (parser == null) {
                    synchronized (SessionStop.class) {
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

    public static final class Builder extends GeneratedMessageLite.Builder<SessionStop, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(SessionStop.getDefaultInstance());
        }
    }

    public enum StopReason implements Internal.EnumLite {
        MEMORY_FULL(0),
        LOW_BATTERY(1),
        UNRECOGNIZED(-1);
        
        public final int number;

        StopReason(int i) {
            this.number = i;
        }

        @Override
        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.number;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
    }

    public static SessionStop parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static SessionStop getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final SessionStop.StopReason getReason() {
        SessionStop.StopReason stopReason;
        int i = this.reason_;
        if (i == 0) {
            stopReason = SessionStop.StopReason.MEMORY_FULL;
        } else if (i != 1) {
            stopReason = null;
        } else {
            stopReason = SessionStop.StopReason.LOW_BATTERY;
        }
        return stopReason == null ? SessionStop.StopReason.UNRECOGNIZED : stopReason;
    }

    public final int getTimestamp() {
        return this.timestamp_;
    }

    public final SessionId getSessionIDMsg() {
        SessionId sessionId = this.sessionIDMsg_;
        return sessionId == null ? SessionId.defaultInstance() : sessionId;
    }
}
