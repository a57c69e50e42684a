package device.telemetry;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * The lace engine's servo counters inside DeviceStats (field 4), as AdaptMarshaller reads them.
 */
public final class ServoStats extends GeneratedMessageLite<ServoStats, ServoStats.Builder> implements MessageLiteOrBuilder {
    private static volatile Parser<ServoStats> PARSER;
    private static final ServoStats DEFAULT_INSTANCE = new ServoStats();
    public static final int BUTTON_MANUAL_LOOSEN_CT_FIELD_NUMBER = 1;
    public static final int ZENDEZO_TIGHTEN_CT_FIELD_NUMBER = 2;
    public static final int IDLE_TIME_SEC_FIELD_NUMBER = 3;
    public static final int TIGHTEN_SPOOL_DEG_FIELD_NUMBER = 4;
    public static final int LACED_TIME_SEC_FIELD_NUMBER = 5;
    public static final int LOOSEN_SPOOL_DEG_FIELD_NUMBER = 6;
    public static final int BUTTON_MANUAL_TIGHTEN_CT_FIELD_NUMBER = 7;
    public static final int MAX_TIGHTEN_CT_FIELD_NUMBER = 8;
    public static final int PRESET_CHANGE_CT_FIELD_NUMBER = 9;
    private int buttonManualLoosenCt_;
    private int zendezoTightenCt_;
    private int idleTimeSec_;
    private int tightenSpoolDeg_;
    private int lacedTimeSec_;
    private int loosenSpoolDeg_;
    private int buttonManualTightenCt_;
    private int maxTightenCt_;
    private int presetChangeCt_;

    public static final class Builder extends GeneratedMessageLite.Builder<ServoStats, ServoStats.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(ServoStats.getDefaultInstance());
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(ServoStats.class, DEFAULT_INSTANCE);
    }

    public final int getButtonManualLoosenCt() {
        return buttonManualLoosenCt_;
    }

    public final int getZendezoTightenCt() {
        return zendezoTightenCt_;
    }

    public final int getIdleTimeSec() {
        return idleTimeSec_;
    }

    public final int getTightenSpoolDeg() {
        return tightenSpoolDeg_;
    }

    public final int getLacedTimeSec() {
        return lacedTimeSec_;
    }

    public final int getLoosenSpool_deg() {
        return loosenSpoolDeg_;
    }

    public final int getButtonManualTightenCt() {
        return buttonManualTightenCt_;
    }

    public final int getMaxTightenCt() {
        return maxTightenCt_;
    }

    public final int getPresetChangeCt() {
        return presetChangeCt_;
    }

    @Override // GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0009\u0000\u0000\u0001\u0009\u0009\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\u0004\u0004\u0004\u0005\u0004\u0006\u0004\u0007\u0004\u0008\u0004\u0009\u0004", new Object[]{"buttonManualLoosenCt_", "zendezoTightenCt_", "idleTimeSec_", "tightenSpoolDeg_", "lacedTimeSec_", "loosenSpoolDeg_", "buttonManualTightenCt_", "maxTightenCt_", "presetChangeCt_"});
            case 3:
                return new ServoStats();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<ServoStats> parser = PARSER;
                if (parser == null) {
                    synchronized (ServoStats.class) {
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

    public static ServoStats getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
