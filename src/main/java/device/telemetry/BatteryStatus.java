package device.telemetry;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;

public final class BatteryStatus extends GeneratedMessageLite<BatteryStatus, BatteryStatus.Builder> implements MessageLiteOrBuilder {
    public static final int BATTERYPERCENT_FIELD_NUMBER = 4;
    public static final int BATTERYSTATE_FIELD_NUMBER = 5;
    public static final int BATTERYTEMP_FIELD_NUMBER = 3;
    public static final int BATTERYVOLTAGE_FIELD_NUMBER = 2;
    private static volatile Parser<BatteryStatus> PARSER;
    public static final int STATUS_FIELD_NUMBER = 1;
    private static final BatteryStatus DEFAULT_INSTANCE = new BatteryStatus();
    private int batteryPercent_;
    private int batteryState_;
    private double batteryTemp_;
    private int batteryVoltage_;
    private int status_;

    public static final class Builder extends GeneratedMessageLite.Builder<BatteryStatus, BatteryStatus.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(BatteryStatus.getDefaultInstance());
        }
    }

    public enum ChargerState implements Internal.EnumLite {
        ON_CHARGER(0),
        OFF_CHARGER(1),
        ON_CHARGING(2),
        CHARGING_ERROR(3),
        UNRECOGNIZED(-1);

        public final int number;

        private ChargerState(int number) {
            this.number = number;
        }

        @Override // Internal.EnumLite
        public final int getNumber() {
            if (this != ChargerState.UNRECOGNIZED) {
                return number;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }

        public static ChargerState forNumber(int value) {
            switch (value) {
                case 0:
                    return ON_CHARGER;
                case 1:
                    return OFF_CHARGER;
                case 2:
                    return ON_CHARGING;
                case 3:
                    return CHARGING_ERROR;
                default:
                    return null;
            }
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(BatteryStatus.class, DEFAULT_INSTANCE);
    }

    public final ChargerState getStatus() {
        ChargerState result = ChargerState.forNumber(status_);
        return result == null ? ChargerState.UNRECOGNIZED : result;
    }

    public final int getBatteryPercent() {
        return batteryPercent_;
    }

    @Override // GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u000c\u0002\u0004\u0003\u0000\u0004\u0004\u0005\u0004", new Object[]{"status_", "batteryVoltage_", "batteryTemp_", "batteryPercent_", "batteryState_"});
            case 3:
                return new BatteryStatus();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<BatteryStatus> parser = PARSER;
                if (parser == null) {
                    synchronized (BatteryStatus.class) {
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

    public static BatteryStatus getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static BatteryStatus parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
}
