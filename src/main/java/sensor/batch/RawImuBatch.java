package sensor.batch;

import m7.b1_2;
import m7.q0_2;
import m7.x0_2;

public final class RawImuBatch extends m7.w_2<RawImuBatch, RawImuBatch.Builder> implements q0_2 {
    public static final int DATA_FIELD_NUMBER = 3;
    private static final RawImuBatch DEFAULT_INSTANCE;
    private static volatile x0_2<RawImuBatch> PARSER = null;
    public static final int SAMPLEFREQUENCYHZ_FIELD_NUMBER = 2;
    public static final int TIMESTAMPOFFSETMS_FIELD_NUMBER = 1;
    private m7.i_2 data_ = m7.i_2.h;
    private int sampleFrequencyHz_;
    private int timestampOffsetMs_;

    static {
        RawImuBatch defaultInstance = new RawImuBatch();
        DEFAULT_INSTANCE = defaultInstance;
        m7.w_2.w(RawImuBatch.class, defaultInstance);
    }

    public static final class Builder extends m7.w_2.a_2<RawImuBatch, Builder> implements q0_2 {
        public Builder() {
            super(RawImuBatch.getDefaultInstance());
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
                return new b1_2(DEFAULT_INSTANCE, "", new Object[]{"timestampOffsetMs_", "sampleFrequencyHz_", "data_"});
            case 3:
                return new RawImuBatch();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                x0_2<RawImuBatch> parser = PARSER;
                if (parser == null) {
                    synchronized (RawImuBatch.class) {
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

    public static RawImuBatch getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final int getTimestampOffsetMs() {
        return this.timestampOffsetMs_;
    }

    public final m7.i_2 getData() {
        return this.data_;
    }

    public final int getSampleFrequencyHz() {
        return this.sampleFrequencyHz_;
    }
}
