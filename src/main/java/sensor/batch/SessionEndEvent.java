package sensor.batch;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

final public class SessionEndEvent extends GeneratedMessageLite<SessionEndEvent, SessionEndEvent.SessionEndEventBuilder> implements MessageLiteOrBuilder {
    public static final int ENDTIMEOFFSETMS_FIELD_NUMBER = 1;
    private static final SessionEndEvent DEFAULT_INSTANCE;
    private static volatile Parser<SessionEndEvent> PARSER = null;
    private int endTimeOffsetMs_ = 0;

    final public static class SessionEndEventBuilder extends Builder<SessionEndEvent, SessionEndEventBuilder> implements MessageLiteOrBuilder {
        public SessionEndEventBuilder() {
            super(SessionEndEvent.getDefaultInstance());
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
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0004", new Object[]{"endTimeOffsetMs_"});
            case 3:
                return new SessionEndEvent();
            case 4:
                return new SessionEndEventBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<SessionEndEvent> parser = PARSER;
                if (parser == null) {
                    synchronized (SessionEndEvent.class) {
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
        SessionEndEvent sessionEndEvent = new SessionEndEvent();
        DEFAULT_INSTANCE = sessionEndEvent;
        GeneratedMessageLite.registerDefaultInstance(SessionEndEvent.class, sessionEndEvent);
    }

    public static SessionEndEvent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SessionEndEvent defaultInstance() {
        return DEFAULT_INSTANCE;
    }

}
