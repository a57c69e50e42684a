package sensor.batch;

import java.util.List;

import m7.a1_2;
import m7.b1_2;
import m7.q0_2;
import m7.w_2;
import m7.x0_2;
import m7.y_2;
import m7.z_2;

public final class SensorRecord extends w_2<SensorRecord, SensorRecord.Builder> implements q0_2 {
    public static final int ACTIVITYCLASSIFICATION_FIELD_NUMBER = 6;
    public static final int BATTERYTEMP_FIELD_NUMBER = 8;
    public static final int CS_FIELD_NUMBER = 7;
    public static final int FOOTER_FIELD_NUMBER = 5;
    public static final int GESTURE_FIELD_NUMBER = 9;
    public static final int HEADER_FIELD_NUMBER = 1;
    public static final int MEMS_FIELD_NUMBER = 2;
    public static final int METRIC_FIELD_NUMBER = 3;
    private static volatile x0_2<SensorRecord> PARSER = null;
    public static final int STEPAGGREGATE_FIELD_NUMBER = 4;
    private static final SensorRecord DEFAULT_INSTANCE = new SensorRecord();
    private SessionEndEvent footer_;
    private SessionStartEvent header_;
    // All repeated fields start out as the runtime's shared empty list.
    private y_2.d_2<ErrorLog> mems_ = (y_2.d_2<ErrorLog>) (y_2.d_2) a1_2.j;
    private y_2.d_2<StepMetric> metric_ = (y_2.d_2<StepMetric>) (y_2.d_2) a1_2.j;
    private y_2.d_2<StepSessionRecord> stepAggregate_ = (y_2.d_2<StepSessionRecord>) (y_2.d_2) a1_2.j;
    private y_2.d_2<ActivityEvent> activityClassification_ = (y_2.d_2<ActivityEvent>) (y_2.d_2) a1_2.j;
    private y_2.d_2<RawSampleBatch> cs_ = (y_2.d_2<RawSampleBatch>) (y_2.d_2) a1_2.j;
    private y_2.d_2<BatteryTempRecord> batteryTemp_ = (y_2.d_2<BatteryTempRecord>) (y_2.d_2) a1_2.j;
    private y_2.d_2<RawSampleRecord> gesture_ = (y_2.d_2<RawSampleRecord>) (y_2.d_2) a1_2.j;

    public static final class Builder extends w_2.a_2<SensorRecord, Builder> implements q0_2 {
        public Builder() {
            super(SensorRecord.getDefaultInstance());
        }
    }

    static {
        w_2.w(SensorRecord.class, DEFAULT_INSTANCE);
    }

    // Answers the message runtime's requests, selected by the ordinal of the requested operation.
    @Override
    public final Object o(w_2.f_2 methodToInvoke) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new b1_2(DEFAULT_INSTANCE, "", new Object[]{"header_", "mems_", ErrorLog.class, "metric_", StepMetric.class, "stepAggregate_", StepSessionRecord.class, "footer_", "activityClassification_", ActivityEvent.class, "", RawSampleBatch.class, "batteryTemp_", BatteryTempRecord.class, "gesture_", RawSampleRecord.class});
            case 3:
                return new SensorRecord();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                x0_2<SensorRecord> parser = PARSER;
                if (parser == null) {
                    synchronized (SensorRecord.class) {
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

    public static SensorRecord parseFrom(byte[] data) throws z_2 {
        return w_2.v(DEFAULT_INSTANCE, data);
    }

    public static SensorRecord getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final SessionEndEvent getFooter() {
        SessionEndEvent sessionEndEvent = this.footer_;
        return sessionEndEvent == null ? SessionEndEvent.getDefaultInstanceForType() : sessionEndEvent;
    }

    public final List<RawSampleRecord> getGestureList() {
        return this.gesture_;
    }

    public final SessionStartEvent getHeader() {
        SessionStartEvent sessionStartEvent = this.header_;
        return sessionStartEvent == null ? SessionStartEvent.getDefaultInstanceForType() : sessionStartEvent;
    }

    public final List<ErrorLog> getMemsList() {
        return this.mems_;
    }

    public final List<StepMetric> getMetricList() {
        return this.metric_;
    }

    public final List<StepSessionRecord> getStepAggregateList() {
        return this.stepAggregate_;
    }

    public final List<BatteryTempRecord> getBatteryTempList() {
        return this.batteryTemp_;
    }

    public final List<RawSampleBatch> getCsList() {
        return this.cs_;
    }
}
