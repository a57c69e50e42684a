package device.telemetry;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class WakeupStats extends GeneratedMessageLite<WakeupStats, WakeupStats.Builder> implements MessageLiteOrBuilder {
    public static final int BLE_WAKEUP_CT_FIELD_NUMBER = 5;
    public static final int BUTTON_WAKEUP_CT_FIELD_NUMBER = 1;
    public static final int CAPSENSE_WAKEUP_CT_FIELD_NUMBER = 3;
    public static final int CHARGER_WAKEUP_CT_FIELD_NUMBER = 2;
    public static final int FUEL_GAUGE_WAKEUP_CT_FIELD_NUMBER = 4;
    private static volatile Parser<WakeupStats> PARSER;
    private static final WakeupStats DEFAULT_INSTANCE = new WakeupStats();
    private int bleWakeupCt_;
    private int buttonWakeupCt_;
    private int capsenseWakeupCt_;
    private int chargerWakeupCt_;
    private int fuelGaugeWakeupCt_;

    public static final class Builder extends GeneratedMessageLite.Builder<WakeupStats, WakeupStats.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(WakeupStats.getDefaultInstance());
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(WakeupStats.class, DEFAULT_INSTANCE);
    }

    public final int getChargerWakeupCt() {
        return chargerWakeupCt_;
    }

    public final int getButtonWakeupCt() {
        return buttonWakeupCt_;
    }

    public final int getCapsenseWakeupCt() {
        return capsenseWakeupCt_;
    }

    public final int getBleWakeupCt() {
        return bleWakeupCt_;
    }

    @Override // GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\u0004\u0004\u0004\u0005\u0004", new Object[]{"buttonWakeupCt_", "chargerWakeupCt_", "capsenseWakeupCt_", "fuelGaugeWakeupCt_", "bleWakeupCt_"});
            case 3:
                return new WakeupStats();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<WakeupStats> parser = PARSER;
                if (parser == null) {
                    synchronized (WakeupStats.class) {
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

    public static WakeupStats defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static WakeupStats getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
