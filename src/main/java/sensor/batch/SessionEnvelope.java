package sensor.batch;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;

final public class SessionEnvelope extends GeneratedMessageLite<SessionEnvelope, SessionEnvelope.SessionEnvelopeBuilder> implements MessageLiteOrBuilder {
    public static final int CRC_FIELD_NUMBER = 4;
    private static final SessionEnvelope DEFAULT_INSTANCE;
    private static volatile Parser<SessionEnvelope> PARSER = null;
    public static final int SESSIONIDMSG_FIELD_NUMBER = 1;
    public static final int SIZE_FIELD_NUMBER = 3;
    public static final int STATE_FIELD_NUMBER = 5;
    public static final int TIMESTAMP_FIELD_NUMBER = 2;
    private int crc_ = 0;
    private SessionId sessionIDMsg_;
    private int size_ = 0;
    private int state_ = 0;
    private long timestamp_ = 0;

    public enum SessionState implements Internal.EnumLite {
        SESSION_INVALID(0),
        SESSION_ENDED(1),
        SESSION_ACTIVE(2),
        SESSION_PAUSED(3),
        UNRECOGNIZED(-1);

        public final int number;

        @Override
        public final int getNumber() {
            int i;
            if (this != UNRECOGNIZED) {
                i = this.number;
            } else {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
            return i;
        }

        public static SessionState forNumber(int value) {
            if (value == 0) {
                return SESSION_INVALID;
            }
            if (value == 1) {
                return SESSION_ENDED;
            }
            if (value == 2) {
                return SESSION_ACTIVE;
            }
            if (value != 3) {
                return null;
            }
            return SESSION_PAUSED;
        }

        SessionState(int value) {
            this.number = value;
        }
    }

    final public static class SessionEnvelopeBuilder extends Builder<SessionEnvelope, SessionEnvelopeBuilder> implements MessageLiteOrBuilder {
        public SessionEnvelopeBuilder() {
            super(SessionEnvelope.getDefaultInstance());
        }
    }

    // Runtime hook of the message; each case answers one ordinal of MethodToInvoke.
    @Override
    final public Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0009\u0002\u0002\u0003\u0004\u0004\u0004\u0005\u000c", new Object[]{"sessionIDMsg_", "timestamp_", "size_", "crc_", "state_"});
            case 3:
                return new SessionEnvelope();
            case 4:
                return new SessionEnvelopeBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<SessionEnvelope> parser = PARSER;
                if (parser == null) {
                    synchronized (SessionEnvelope.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        SessionEnvelope sessionEnvelope = new SessionEnvelope();
        DEFAULT_INSTANCE = sessionEnvelope;
        GeneratedMessageLite.registerDefaultInstance(SessionEnvelope.class, sessionEnvelope);
    }

    public static SessionEnvelope getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final long getTimestamp() {
        return this.timestamp_;
    }

    public final SessionId getSessionIdMsg() {
        SessionId sessionId = this.sessionIDMsg_;
        if (sessionId == null) {
            sessionId = SessionId.defaultInstance();
        }
        return sessionId;
    }

    public final int getSize() {
        return this.size_;
    }

    public final SessionState getState() {
        SessionState state = SessionState.forNumber(this.state_);
        return state == null ? SessionState.UNRECOGNIZED : state;
    }

    public final int getCrc() {
        return this.crc_;
    }

    public static SessionEnvelope parseFrom(final byte[] rawData) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, rawData);
    }

}
