package sensor.batch;

import java.util.List;
import java.util.Objects;

import m7.a1_2;
import m7.b1_2;
import m7.q0_2;
import m7.x0_2;

public final class SensorSampleBatch extends m7.w_2<SensorSampleBatch, SensorSampleBatch.Builder> implements q0_2 {
    public static final int DATA_FIELD_NUMBER = 3;
    private static final SensorSampleBatch DEFAULT_INSTANCE;
    private static volatile x0_2<SensorSampleBatch> PARSER = null;
    public static final int SAMPLEFREQUENCYHZ_FIELD_NUMBER = 2;
    public static final int TIMESTAMPOFFSETMS_FIELD_NUMBER = 1;
    private m7.y_2.d_2<CalibrationValues> data_ = (m7.y_2.d_2<CalibrationValues>) (m7.y_2.d_2) a1_2.j;
    private int sampleFrequencyHz_;
    private int timestampOffsetMs_;

    static {
        SensorSampleBatch defaultInstance = new SensorSampleBatch();
        DEFAULT_INSTANCE = defaultInstance;
        m7.w_2.w(SensorSampleBatch.class, defaultInstance);
    }

    public static final class Builder extends m7.w_2.a_2<SensorSampleBatch, Builder> implements q0_2 {
        public Builder() {
            super(SensorSampleBatch.getDefaultInstance());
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
                return new b1_2(DEFAULT_INSTANCE, "", new Object[]{"timestampOffsetMs_", "sampleFrequencyHz_", "data_", CalibrationValues.class});
            case 3:
                return new SensorSampleBatch();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                x0_2<SensorSampleBatch> parser = PARSER;
                if (parser == null) {
                    synchronized (SensorSampleBatch.class) {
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

    public final int getTimestampOffsetMs() {
        return this.timestampOffsetMs_;
    }

    public final List<CalibrationValues> getDataList() {
        return this.data_;
    }

    public static SensorSampleBatch getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.n();
    }

    public static void addData(SensorSampleBatch sensorSampleBatch, CalibrationValues calibrationValues) {
        Objects.requireNonNull(sensorSampleBatch);
        m7.y_2.d_2<CalibrationValues> protobufList = sensorSampleBatch.data_;
        // Copy the shared list before the first write.
        if (!protobufList.f()) {
            sensorSampleBatch.data_ = m7.w_2.t(protobufList);
        }
        sensorSampleBatch.data_.add(calibrationValues);
    }

    public static void setSampleFrequencyHz(SensorSampleBatch sensorSampleBatch, int sampleFrequencyHz) {
        sensorSampleBatch.sampleFrequencyHz_ = sampleFrequencyHz;
    }

    public static void setTimestampOffsetMs(SensorSampleBatch sensorSampleBatch, int timestampOffsetMs) {
        sensorSampleBatch.timestampOffsetMs_ = timestampOffsetMs;
    }
}
