package sensor.batch;

import m7.b1_2;
import m7.q0_2;
import m7.w_2;
import m7.x0_2;
import m7.z_2;

public final class TimedSetting extends w_2<TimedSetting, TimedSetting.Builder> implements q0_2 {
    public static final int CONFIG_FIELD_NUMBER = 3;
    private static final TimedSetting DEFAULT_INSTANCE;
    private static volatile x0_2<TimedSetting> PARSER;
    public static final int TIMESTAMP_FIELD_NUMBER = 1;
    public static final int VALUE_FIELD_NUMBER = 2;
    private boolean value_;
    private long timestamp_;
    private GestureEvent config_;

    public static final class Builder extends w_2.a_2<TimedSetting, TimedSetting.Builder> implements q0_2 {
        public Builder() {
            super(TimedSetting.DEFAULT_INSTANCE);
        }
    }


    static {
        TimedSetting timedSetting = new TimedSetting();
        DEFAULT_INSTANCE = timedSetting;
        w_2.w(TimedSetting.class, timedSetting);
    }

    public static TimedSetting getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static TimedSetting parseFrom(byte[] bytes) throws z_2 {
        return w_2.v(DEFAULT_INSTANCE, bytes);
    }

    @Override  // m7.w_2
    public final Object o(w_2.f_2 method) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new b1_2(DEFAULT_INSTANCE, "", new Object[]{"timestamp_", "value_", "config_"});
            case 3:
                return new TimedSetting();
            case 4:
                return new TimedSetting.Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                x0_2 parser = PARSER;
                if (parser == null) {
                    synchronized (TimedSetting.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new w_2.b_2<>(DEFAULT_INSTANCE);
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
