package sensor.batch;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

final public class SessionStartEvent extends GeneratedMessageLite<SessionStartEvent, SessionStartEvent.SessionStartEventBuilder> implements MessageLiteOrBuilder {
    public static final int SESSIONIDMSG_FIELD_NUMBER = 2;
    public static final int STARTTIMEEPOCHMS_FIELD_NUMBER = 3;
    public static final int VERSION_FIELD_NUMBER = 1;
    private static final SessionStartEvent DEFAULT_INSTANCE;
    private static volatile Parser<SessionStartEvent> PARSER = null;
    private SessionId sessionIDMsg_;
    private long startTimeEpochMs_ = 0;
    private int version_ = 0;

    final public static class SessionStartEventBuilder extends Builder<SessionStartEvent, SessionStartEventBuilder> implements MessageLiteOrBuilder {
        public SessionStartEventBuilder() {
            super(SessionStartEvent.getDefaultInstance());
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
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0004\u0002\u0009\u0003\u0002", new Object[]{"version_", "sessionIDMsg_", "startTimeEpochMs_"});
            case 3:
                return new SessionStartEvent();
            case 4:
                return new SessionStartEventBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<SessionStartEvent> parser = PARSER;
                if (parser == null) {
                    synchronized (SessionStartEvent.class) {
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
        SessionStartEvent sessionStartEvent = new SessionStartEvent();
        DEFAULT_INSTANCE = sessionStartEvent;
        GeneratedMessageLite.registerDefaultInstance(SessionStartEvent.class, sessionStartEvent);
    }

    public static SessionStartEvent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SessionStartEvent defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final long getStartTimeEpochMs() {
        return this.startTimeEpochMs_;
    }

    public final SessionId getSessionIdMsg() {
        SessionId sessionId = this.sessionIDMsg_;
        if (sessionId == null) {
            sessionId = SessionId.defaultInstance();
        }
        return sessionId;
    }

}
