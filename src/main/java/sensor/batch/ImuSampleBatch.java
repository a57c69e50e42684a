package sensor.batch;

import java.util.List;
import java.util.Objects;

import m7.a1_2;
import m7.b1_2;
import m7.q0_2;
import m7.x0_2;

public final class ImuSampleBatch extends m7.w_2<ImuSampleBatch, ImuSampleBatch.Builder> implements q0_2 {
    public static final int DATA_FIELD_NUMBER = 3;
    private static final ImuSampleBatch DEFAULT_INSTANCE;
    private static volatile x0_2<ImuSampleBatch> PARSER = null;
    public static final int SAMPLEFREQUENCYHZ_FIELD_NUMBER = 2;
    public static final int TIMESTAMPOFFSETMS_FIELD_NUMBER = 1;
    private m7.y_2.d_2<ImuData> data_ = (m7.y_2.d_2<ImuData>) (m7.y_2.d_2) a1_2.j;
    private int sampleFrequencyHz_;
    private int timestampOffsetMs_;

    static {
        ImuSampleBatch defaultInstance = new ImuSampleBatch();
        DEFAULT_INSTANCE = defaultInstance;
        m7.w_2.w(ImuSampleBatch.class, defaultInstance);
    }

    public static final class Builder extends m7.w_2.a_2<ImuSampleBatch, Builder> implements q0_2 {
        public Builder() {
            super(ImuSampleBatch.getDefaultInstance());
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
                return new b1_2(DEFAULT_INSTANCE, "", new Object[]{"timestampOffsetMs_", "sampleFrequencyHz_", "data_", ImuData.class});
            case 3:
                return new ImuSampleBatch();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                x0_2<ImuSampleBatch> parser = PARSER;
                if (parser == null) {
                    synchronized (ImuSampleBatch.class) {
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

    public static ImuSampleBatch getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.n();
    }

    public static void addData(ImuSampleBatch imuSampleBatch, ImuData imuData) {
        Objects.requireNonNull(imuSampleBatch);
        m7.y_2.d_2<ImuData> protobufList = imuSampleBatch.data_;
        // Copy the shared list before the first write.
        if (!protobufList.f()) {
            imuSampleBatch.data_ = m7.w_2.t(protobufList);
        }
        imuSampleBatch.data_.add(imuData);
    }

    public static void setSampleFrequencyHz(ImuSampleBatch imuSampleBatch, int sampleFrequencyHz) {
        imuSampleBatch.sampleFrequencyHz_ = sampleFrequencyHz;
    }

    public static void setTimestampOffsetMs(ImuSampleBatch imuSampleBatch, int timestampOffsetMs) {
        imuSampleBatch.timestampOffsetMs_ = timestampOffsetMs;
    }

    public final List<ImuData> getDataList() {
        return this.data_;
    }

    public final int getTimestampOffsetMs() {
        return this.timestampOffsetMs_;
    }
}
