package sensor.batch;

import m7.b1_2;
import m7.q0_2;
import m7.x0_2;

public final class BatteryTempRecord extends m7.w_2<BatteryTempRecord, BatteryTempRecord.Builder> implements q0_2 {
    public static final int BATTERYTEMP_FIELD_NUMBER = 2;
    private static final BatteryTempRecord DEFAULT_INSTANCE;
    private static volatile x0_2<BatteryTempRecord> PARSER = null;
    public static final int TIMESTAMPOFFSETMS_FIELD_NUMBER = 1;
    private double batteryTemp_;
    private int timestampOffsetMs_;

    static {
        BatteryTempRecord defaultInstance = new BatteryTempRecord();
        DEFAULT_INSTANCE = defaultInstance;
        m7.w_2.w(BatteryTempRecord.class, defaultInstance);
    }

    public static final class Builder extends m7.w_2.a_2<BatteryTempRecord, Builder> implements q0_2 {
        public Builder() {
            super(BatteryTempRecord.getDefaultInstance());
        }
    }

    // Answers the message runtime's operations, selected by ordinal.
    @Override
    public final Object o(m7.w_2.f_2 methodToInvoke) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new b1_2(DEFAULT_INSTANCE, "", new Object[]{"timestampOffsetMs_", "batteryTemp_"});
            case 3:
                return new BatteryTempRecord();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                x0_2<BatteryTempRecord> parser = PARSER;
                if (parser == null) {
                    synchronized (BatteryTempRecord.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new m7.w_2.b_2<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final double getBatteryTemp() {
        return this.batteryTemp_;
    }

    public final int getTimestampOffsetMs() {
        return this.timestampOffsetMs_;
    }

    public static BatteryTempRecord parseFrom(byte[] data) throws m7.z_2 {
        return m7.w_2.v(DEFAULT_INSTANCE, data);
    }

    public static BatteryTempRecord getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
