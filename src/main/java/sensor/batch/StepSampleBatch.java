package sensor.batch;

import java.util.Objects;

import m7.a1_2;
import m7.b1_2;
import m7.q0_2;
import m7.x0_2;

public final class StepSampleBatch extends m7.w_2<StepSampleBatch, StepSampleBatch.Builder> implements q0_2 {
    public static final int DATA_FIELD_NUMBER = 2;
    private static final StepSampleBatch DEFAULT_INSTANCE;
    private static volatile x0_2<StepSampleBatch> PARSER = null;
    public static final int TIMESTAMPOFFSETMS_FIELD_NUMBER = 1;
    private m7.y_2.d_2<Vector3> data_ = (m7.y_2.d_2<Vector3>) (m7.y_2.d_2) a1_2.j;
    private int timestampOffsetMs_;

    static {
        StepSampleBatch defaultInstance = new StepSampleBatch();
        DEFAULT_INSTANCE = defaultInstance;
        m7.w_2.w(StepSampleBatch.class, defaultInstance);
    }

    public static final class Builder extends m7.w_2.a_2<StepSampleBatch, Builder> implements q0_2 {
        public Builder() {
            super(StepSampleBatch.getDefaultInstance());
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
                return new b1_2(DEFAULT_INSTANCE, "", new Object[]{"timestampOffsetMs_", "data_", Vector3.class});
            case 3:
                return new StepSampleBatch();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                x0_2<StepSampleBatch> parser = PARSER;
                if (parser == null) {
                    synchronized (StepSampleBatch.class) {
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

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.n();
    }

    public static void addData(StepSampleBatch stepSampleBatch, Vector3 vector3) {
        Objects.requireNonNull(stepSampleBatch);
        m7.y_2.d_2<Vector3> protobufList = stepSampleBatch.data_;
        // Copy the shared list before the first write.
        if (!protobufList.f()) {
            stepSampleBatch.data_ = m7.w_2.t(protobufList);
        }
        stepSampleBatch.data_.add(vector3);
    }

    public static void setTimestampOffsetMs(StepSampleBatch stepSampleBatch, int timestampOffsetMs) {
        stepSampleBatch.timestampOffsetMs_ = timestampOffsetMs;
    }

    public static StepSampleBatch getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
