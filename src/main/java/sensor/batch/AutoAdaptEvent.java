package sensor.batch;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;

final public class AutoAdaptEvent extends GeneratedMessageLite<AutoAdaptEvent, AutoAdaptEvent.AutoAdaptEventBuilder> implements MessageLiteOrBuilder {
    public static final int AUTOADAPTENABLED_FIELD_NUMBER = 1;
    private static final AutoAdaptEvent DEFAULT_INSTANCE;
    private static volatile Parser<AutoAdaptEvent> PARSER = null;
    public static final int TIMESTAMP_FIELD_NUMBER = 2;
    private int autoAdaptEnabled_ = 0;
    private long timestamp_ = 0;

    final public static class AutoAdaptEventBuilder extends Builder<AutoAdaptEvent, AutoAdaptEventBuilder> implements MessageLiteOrBuilder {
        public AutoAdaptEventBuilder() {
            super(AutoAdaptEvent.getDefaultInstance());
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
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0002", new Object[]{"autoAdaptEnabled_", "timestamp_"});
            case 3:
                return new AutoAdaptEvent();
            case 4:
                return new AutoAdaptEventBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<AutoAdaptEvent> parser = PARSER;
                if (parser == null) {
                    synchronized (AutoAdaptEvent.class) {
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
        AutoAdaptEvent autoAdaptEvent = new AutoAdaptEvent();
        DEFAULT_INSTANCE = autoAdaptEvent;
        GeneratedMessageLite.registerDefaultInstance(AutoAdaptEvent.class, autoAdaptEvent);
    }

    public static AutoAdaptEvent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static AutoAdaptEvent parseFrom(final byte[] rawData) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, rawData);
    }

    public final int getAutoAdaptEnabled() {
        return this.autoAdaptEnabled_;
    }

}
