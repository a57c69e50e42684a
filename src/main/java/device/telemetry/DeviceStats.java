package device.telemetry;

import java.util.Objects;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;

public final class DeviceStats extends
        GeneratedMessageLite<DeviceStats, DeviceStats.Builder> implements
        MessageLiteOrBuilder {


    /**
     * Field number for the "batteryStats" field.
     */
    public static final int BATTERYSTATS_FIELD_NUMBER = 1;


    /**
     * Field number for the "wakeupStats" field.
     */
    public static final int WAKEUPSTATS_FIELD_NUMBER = 2;


    /**
     * Field number for the "stateStats" field.
     */
    public static final int STATESTATS_FIELD_NUMBER = 3;


    /**
     * Field number for the "servoStats" field.
     */
    public static final int SERVOSTATS_FIELD_NUMBER = 4;


    /**
     * Field number for the "currentStats" field.
     */
    public static final int CURRENTSTATS_FIELD_NUMBER = 5;


    /**
     * Field number for the "bleStats" field.
     */
    public static final int BLESTATS_FIELD_NUMBER = 6;


    /**
     * Field number for the "gestureStats" field.
     */
    public static final int GESTURESTATS_FIELD_NUMBER = 7;


    private static final DeviceStats DEFAULT_INSTANCE;
    private static volatile Parser<DeviceStats> PARSER;
    private ChargeStats batteryStats_;
    private WakeupStats wakeupStats_;
    private StateCounters stateStats_;
    private ServoStats servoStats_;
    private CurrentHistogram currentStats_;
    private ConnectionTime bleStats_;
    private DoubleTapStats gestureStats_;
    public DeviceStats() {
    }

    @SuppressWarnings("MissingOverride")
    @Override
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Message operations are selected by the ordinal of the requested one
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;

            case 1:
                return null;

            case 3:
                return new DeviceStats();

            case 4:
                return new Builder();

            case 2: {
                final Object[] objects = {
                        "batteryStats_",
                        "wakeupStats_",
                        "stateStats_",
                        "servoStats_",
                        "currentStats_",
                        "bleStats_",
                        "gestureStats_",
                };
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u0009\u0002\u0009\u0003\u0009\u0004\u0009\u0005\u0009\u0006\u0009\u0007\u0009",
                        objects);

            }

            case 5:
                return DEFAULT_INSTANCE;

            case 6: {
                Parser<DeviceStats> parser = PARSER;
                if (parser == null) {
                    synchronized (DeviceStats.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;

            }

            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * @return a {@link Builder} instance
     */
    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static DeviceStats parseFrom(final byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    /**
     * @return {@link DeviceStats} default instance
     */
    public static DeviceStats getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public ConnectionTime getBleStats() {
        return bleStats_ == null ? ConnectionTime.getDefaultInstance() :
                bleStats_;
    }

    public CurrentHistogram getCurrentStats() {
        return currentStats_ == null ? CurrentHistogram.getDefaultInstance() :
                currentStats_;
    }

    public DoubleTapStats getGestureStats() {
        return gestureStats_ == null ? DoubleTapStats.getDefaultInstance() :
                gestureStats_;
    }

    public ServoStats getServoStats() {
        return servoStats_ == null ? ServoStats.getDefaultInstance() :
                servoStats_;
    }

    public StateCounters getStateStats() {
        return stateStats_ == null ? StateCounters.getDefault() : stateStats_;
    }

    public WakeupStats getWakeupStats() {
        return wakeupStats_ == null ? WakeupStats.defaultInstance() :
                wakeupStats_;
    }

    public ChargeStats getBatteryStats() {
        return batteryStats_ == null ? ChargeStats.defaultInstance() :
                batteryStats_;
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<DeviceStats, Builder> implements
            MessageLiteOrBuilder {

        public Builder() {
            super(DeviceStats.getDefaultInstance());
        }

        public Builder setStateStats(StateCounters value) {
            copyOnWrite();
            DeviceStats.setStateStats(instance, value);
            return this;
        }

        public StateCounters getStateStats() {
            return instance.getStateStats();
        }
    }

    public static void setStateStats(
            DeviceStats instance, StateCounters value) {
        Objects.requireNonNull(instance);
        Objects.requireNonNull(value);
        instance.stateStats_ = value;
    }


    static {
        DEFAULT_INSTANCE = new DeviceStats();
        registerDefaultInstance(DeviceStats.class,
                DEFAULT_INSTANCE);
    }


}
