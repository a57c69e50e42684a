package device.telemetry;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ChargeStats extends GeneratedMessageLite<ChargeStats, ChargeStats.Builder> implements MessageLiteOrBuilder {
    public static final int BATTERY_IDLE_PERCENT_FIELD_NUMBER = 8;
    public static final int BATTERY_LACING_PERCENT_FIELD_NUMBER = 7;
    public static final int BATTERY_LATCHED_PERCENT_FIELD_NUMBER = 10;
    public static final int BATTERY_SLEEP_PERCENT_FIELD_NUMBER = 9;
    public static final int CHARGE_CT_FIELD_NUMBER = 4;
    public static final int LIFETIME_SEC_FIELD_NUMBER = 3;
    public static final int ON_CHARGER_CT_FIELD_NUMBER = 5;
    private static volatile Parser<ChargeStats> PARSER;
    public static final int TIME_CHARGING_SEC_FIELD_NUMBER = 2;
    public static final int TIME_ON_CHARGER_SEC_FIELD_NUMBER = 1;
    public static final int TIME_SLEEPING_SEC_FIELD_NUMBER = 6;
    private static final ChargeStats DEFAULT_INSTANCE = new ChargeStats();
    private int batteryIdlePercent_;
    private int batteryLacingPercent_;
    private int batteryLatchedPercent_;
    private int batterySleepPercent_;
    private int chargeCt_;
    private int lifetimeSec_;
    private int onChargerCt_;
    private int timeChargingSec_;
    private int timeOnChargerSec_;
    private int timeSleepingSec_;

    public static final class Builder extends GeneratedMessageLite.Builder<ChargeStats, ChargeStats.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(ChargeStats.getDefaultInstance());
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(ChargeStats.class, DEFAULT_INSTANCE);
    }

    public final int getBatterySleepPercent() {
        return batterySleepPercent_;
    }

    public final int getChargeCt() {
        return chargeCt_;
    }

    public final int getLifetimeSec() {
        return lifetimeSec_;
    }

    public final int getOnChargerCt() {
        return onChargerCt_;
    }

    public final int getTimeChargingSec() {
        return timeChargingSec_;
    }

    public final int getTimeOnChargerSec() {
        return timeOnChargerSec_;
    }

    public final int getTimeSleepingSec() {
        return timeSleepingSec_;
    }

    public final int getBatteryIdlePercent() {
        return batteryIdlePercent_;
    }

    public final int getBatteryLacingPercent() {
        return batteryLacingPercent_;
    }

    @Override // GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\n\u0000\u0000\u0001\n\n\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\u0004\u0004\u0004\u0005\u0004\u0006\u0004\u0007\u0004\u0008\u0004\u0009\u0004\n\u0004", new Object[]{"timeOnChargerSec_", "timeChargingSec_", "lifetimeSec_", "chargeCt_", "onChargerCt_", "timeSleepingSec_", "batteryLacingPercent_", "batteryIdlePercent_", "batterySleepPercent_", "batteryLatchedPercent_"});
            case 3:
                return new ChargeStats();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<ChargeStats> parser = PARSER;
                if (parser == null) {
                    synchronized (ChargeStats.class) {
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

    public static ChargeStats defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ChargeStats getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
