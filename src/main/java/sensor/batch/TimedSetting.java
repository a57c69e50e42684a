package sensor.batch;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;

public final class TimedSetting extends GeneratedMessageLite<TimedSetting, TimedSetting.Builder> implements MessageLiteOrBuilder {
    public static final int CONFIG_FIELD_NUMBER = 3;
    private static final TimedSetting DEFAULT_INSTANCE;
    private static volatile Parser<TimedSetting> PARSER;
    public static final int TIMESTAMP_FIELD_NUMBER = 1;
    public static final int VALUE_FIELD_NUMBER = 2;
    private boolean value_;
    private long timestamp_;
    private GestureEvent config_;

    public static final class Builder extends GeneratedMessageLite.Builder<TimedSetting, TimedSetting.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(TimedSetting.DEFAULT_INSTANCE);
        }
    }


    static {
        TimedSetting timedSetting = new TimedSetting();
        DEFAULT_INSTANCE = timedSetting;
        registerDefaultInstance(TimedSetting.class, timedSetting);
    }

    public static TimedSetting getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static TimedSetting parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, bytes);
    }

    @Override  // GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0002\u0002\u0007\u0003\u0009", new Object[]{"timestamp_", "value_", "config_"});
            case 3:
                return new TimedSetting();
            case 4:
                return new TimedSetting.Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (TimedSetting.class) {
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

    public final GestureEvent getConfig() {
        GestureEvent gestureEvent = this.config_;
        if (gestureEvent == null) {
            return GestureEvent.getDefaultInstance();
        }
        return gestureEvent;
    }

    public final long getTimestamp() {
        return this.timestamp_;
    }

    public final boolean isValue() {
        return this.value_;
    }
}
