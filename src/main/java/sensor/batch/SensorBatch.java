package sensor.batch;

import java.util.List;
import java.util.Objects;

import m7.a1_2;
import m7.b1_2;
import m7.q0_2;
import m7.w_2;
import m7.x0_2;
import m7.y_2;

public final class SensorBatch extends w_2<SensorBatch, SensorBatch.Builder> implements q0_2 {
    public static final int ACTIVITYCLASSIFICATION_FIELD_NUMBER = 6;
    public static final int BATTERYTEMP_FIELD_NUMBER = 8;
    public static final int CS_FIELD_NUMBER = 7;
    private static final SensorBatch DEFAULT_INSTANCE;
    public static final int FOOTER_FIELD_NUMBER = 5;
    public static final int GESTURE_FIELD_NUMBER = 9;
    public static final int HEADER_FIELD_NUMBER = 1;
    public static final int MEMS_FIELD_NUMBER = 2;
    public static final int METRIC_FIELD_NUMBER = 3;
    private static volatile x0_2<SensorBatch> PARSER;
    public static final int STEPAGGREGATE_FIELD_NUMBER = 4;
    private SessionEndEvent footer_;
    private SessionStartEvent header_;
    private y_2.d_2<ImuSampleBatch> mems_;
    private y_2.d_2<StepMetric> metric_;
    private y_2.d_2<StepSessionRecord> stepAggregate_;
    private y_2.d_2<ActivityEvent> activityClassification_;
    private y_2.d_2<BatteryTempRecord> batteryTemp_;
    private y_2.d_2<StepSampleBatch> gesture_;
    private y_2.d_2<SensorSampleBatch> cs_;

    public static final class Builder extends w_2.a_2<SensorBatch, SensorBatch.Builder> implements q0_2 {
        public Builder() {
            super(SensorBatch.DEFAULT_INSTANCE);
        }
    }

    static {
        SensorBatch sensorBatch = new SensorBatch();
        DEFAULT_INSTANCE = sensorBatch;
        w_2.w(SensorBatch.class, sensorBatch);
    }


    public SensorBatch() {
        // All repeated fields start out sharing the same empty list.
        a1_2 empty = a1_2.j;
        mems_ = empty;
        metric_ = empty;
        stepAggregate_ = empty;
        activityClassification_ = empty;
        cs_ = (y_2.d_2<SensorSampleBatch>) (y_2.d_2) activityClassification_;
        batteryTemp_ = (y_2.d_2<BatteryTempRecord>) (y_2.d_2) activityClassification_;
        gesture_ = (y_2.d_2<StepSampleBatch>) (y_2.d_2) activityClassification_;
    }

    public static void addAllBatteryTemp(SensorBatch sensorBatch, Iterable iterable) {
        y_2.d_2<BatteryTempRecord> list = sensorBatch.batteryTemp_;
        if (!list.f()) {
            sensorBatch.batteryTemp_ = w_2.t(list);
        }
        m7.a_2.h(iterable, sensorBatch.batteryTemp_);
    }

    public static void addAllMetric(SensorBatch sensorBatch, Iterable iterable) {
        y_2.d_2<StepMetric> list = sensorBatch.metric_;
        if (!list.f()) {
            sensorBatch.metric_ = w_2.t(list);
        }
        m7.a_2.h(iterable, sensorBatch.metric_);
    }

    public static void addAllStepAggregate(SensorBatch sensorBatch, Iterable iterable) {
        y_2.d_2<StepSessionRecord> list = sensorBatch.stepAggregate_;
        if (!list.f()) {
            sensorBatch.stepAggregate_ = w_2.t(list);
        }
        m7.a_2.h(iterable, sensorBatch.stepAggregate_);
    }

    public static void addClassifications(SensorBatch sensorBatch, SensorSampleBatch sensorSampleBatch) {
        Objects.requireNonNull(sensorBatch);
        y_2.d_2<SensorSampleBatch> list = sensorBatch.cs_;
        if (!list.f()) {
            sensorBatch.cs_ = w_2.t(list);
        }
        sensorBatch.cs_.add(sensorSampleBatch);
    }

    public static void addGesture(SensorBatch sensorBatch, StepSampleBatch stepSampleBatch) {
        Objects.requireNonNull(sensorBatch);
        y_2.d_2<StepSampleBatch> list = sensorBatch.gesture_;
        if (!list.f()) {
            sensorBatch.gesture_ = w_2.t(list);
        }
        sensorBatch.gesture_.add(stepSampleBatch);
    }

    public static void addMems(SensorBatch sensorBatch, ImuSampleBatch imuSampleBatch) {
        Objects.requireNonNull(sensorBatch);
        y_2.d_2<ImuSampleBatch> list = sensorBatch.mems_;
        if (!list.f()) {
            sensorBatch.mems_ = w_2.t(list);
        }
        sensorBatch.mems_.add(imuSampleBatch);
    }

    public static SensorBatch getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SensorBatch.Builder newBuilder() {
        return (SensorBatch.Builder) DEFAULT_INSTANCE.n();
    }

    public static void setFooter(SensorBatch sensorBatch, SessionEndEvent sessionEndEvent) {
        Objects.requireNonNull(sensorBatch);
        Objects.requireNonNull(sessionEndEvent);
        sensorBatch.footer_ = sessionEndEvent;
    }

    public static void setHeader(SensorBatch sensorBatch, SessionStartEvent sessionStartEvent) {
        Objects.requireNonNull(sensorBatch);
        Objects.requireNonNull(sessionStartEvent);
        sensorBatch.header_ = sessionStartEvent;
    }

    @Override  // m7.w_2
    public final Object o(w_2.f_2 method) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new b1_2(DEFAULT_INSTANCE, "", new Object[]{"header_", "mems_", ImuSampleBatch.class,
                        "metric_", StepMetric.class, "stepAggregate_", StepSessionRecord.class, "footer_",
                        "activityClassification_", ActivityEvent.class, "", SensorSampleBatch.class,
                        "batteryTemp_", BatteryTempRecord.class, "gesture_", StepSampleBatch.class});
            case 3:
                return new SensorBatch();
            case 4:
                return new SensorBatch.Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                x0_2 parser = PARSER;
                if (parser == null) {
                    synchronized (SensorBatch.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new w_2.b_2<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final List<BatteryTempRecord> getBatteryTempList() {
        return this.batteryTemp_;
    }

    public final List<SensorSampleBatch> getClassificationsList() {
        return this.cs_;
    }

    public final SessionStartEvent getHeader() {
        SessionStartEvent sessionStartEvent = this.header_;
        if (sessionStartEvent == null) {
            return SessionStartEvent.getDefaultInstanceForType();
        }
        return sessionStartEvent;
    }

    public final List<ImuSampleBatch> getMemsList() {
        return this.mems_;
    }

    public final List<StepMetric> getMetricList() {
        return this.metric_;
    }
}
