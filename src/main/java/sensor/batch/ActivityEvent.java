package sensor.batch;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ActivityEvent extends GeneratedMessageLite<ActivityEvent, ActivityEvent.ActivityEventBuilder> implements MessageLiteOrBuilder {
    public static final int ACTIVITY_FIELD_NUMBER = 1;
    private static final ActivityEvent DEFAULT_INSTANCE;
    private static volatile Parser<ActivityEvent> PARSER;
    public static final int TIMESTAMP_FIELD_NUMBER = 2;
    private int activity_ = 0;
    private long timestamp_ = 0;

    static {
        ActivityEvent activityEvent = new ActivityEvent();
        DEFAULT_INSTANCE = activityEvent;
        GeneratedMessageLite.registerDefaultInstance(ActivityEvent.class, activityEvent);
    }

    public static ActivityEvent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ActivityEvent parseFrom(final byte[] rawData) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, rawData);
    }

    public final int getActivity() {
        return this.activity_;
    }

    // Runtime hook of the message; each case answers one ordinal of MethodToInvoke.
    @Override
    public final Object dynamicMethod(final MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0002", new Object[]{"activity_", "timestamp_"});
            case 3:
                return new ActivityEvent();
            case 4:
                return new ActivityEventBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<ActivityEvent> parser = PARSER;
                if (parser == null) {
                    synchronized (ActivityEvent.class) {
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

    public static final class ActivityEventBuilder extends Builder<ActivityEvent, ActivityEventBuilder> implements MessageLiteOrBuilder {
        public ActivityEventBuilder() {
            super(ActivityEvent.getDefaultInstance());
        }
    }
}
