package sensor.batch;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;

public final class SessionId extends GeneratedMessageLite<SessionId, SessionId.Builder> implements MessageLiteOrBuilder {
    private static volatile Parser<SessionId> PARSER = null;
    public static final int SESSIONID_FIELD_NUMBER = 1;
    private static final SessionId DEFAULT_INSTANCE = new SessionId();
    private int sessionID_;

    static {
        registerDefaultInstance(SessionId.class, DEFAULT_INSTANCE);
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
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0004", new Object[]{"sessionID_"});
            case 3:
                return new SessionId();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<SessionId> parser = PARSER;
                if (parser == null) {
                    synchronized (SessionId.class) {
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

    public static final class Builder extends GeneratedMessageLite.Builder<SessionId, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(SessionId.emptyInstance());
        }

        public final Builder setSessionID(int i) {
            copyOnWrite();
            SessionId.setSessionID(instance, i);
            return this;
        }
    }

    public static void setSessionID(SessionId sessionId, int i) {
        sessionId.sessionID_ = i;
    }

    public static SessionId.Builder newBuilder() {
        return (SessionId.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static SessionId emptyInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SessionId defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SessionId parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public final int getSessionID() {
        return this.sessionID_;
    }
}
