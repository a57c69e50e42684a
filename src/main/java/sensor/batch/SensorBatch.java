package sensor.batch;

import java.util.List;
import java.util.Objects;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.Internal;

public final class SensorBatch extends GeneratedMessageLite<SensorBatch, SensorBatch.Builder> implements MessageLiteOrBuilder {
    public static final int ACTIVITYCLASSIFICATION_FIELD_NUMBER = 6;
    public static final int BATTERYTEMP_FIELD_NUMBER = 8;
    public static final int CS_FIELD_NUMBER = 7;
    private static final SensorBatch DEFAULT_INSTANCE;
    public static final int FOOTER_FIELD_NUMBER = 5;
    public static final int GESTURE_FIELD_NUMBER = 9;
    public static final int HEADER_FIELD_NUMBER = 1;
    public static final int MEMS_FIELD_NUMBER = 2;
    public static final int METRIC_FIELD_NUMBER = 3;
    private static volatile Parser<SensorBatch> PARSER;
    public static final int STEPAGGREGATE_FIELD_NUMBER = 4;
    private SessionEndEvent footer_;
    private SessionStartEvent header_;
    private Internal.ProtobufList<ImuSampleBatch> mems_;
    private Internal.ProtobufList<StepMetric> metric_;
    private Internal.ProtobufList<StepSessionRecord> stepAggregate_;
    private Internal.ProtobufList<ActivityEvent> activityClassification_;
    private Internal.ProtobufList<BatteryTempRecord> batteryTemp_;
    private Internal.ProtobufList<StepSampleBatch> gesture_;
    private Internal.ProtobufList<SensorSampleBatch> cs_;

    public static final class Builder extends GeneratedMessageLite.Builder<SensorBatch, SensorBatch.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(SensorBatch.DEFAULT_INSTANCE);
        }

        public Builder setHeader(SessionStartEvent value) {
            copyOnWrite();
            SensorBatch.setHeader(instance, value);
            return this;
        }

        public Builder setFooter(SessionEndEvent value) {
            copyOnWrite();
            SensorBatch.setFooter(instance, value);
            return this;
        }

        public Builder addAllMetric(Iterable<? extends StepMetric> value) {
            copyOnWrite();
            SensorBatch.addAllMetric(instance, value);
            return this;
        }

        public Builder addAllStepAggregate(Iterable<? extends StepSessionRecord> value) {
            copyOnWrite();
            SensorBatch.addAllStepAggregate(instance, value);
            return this;
        }

        public Builder addAllBatteryTemp(Iterable<? extends BatteryTempRecord> value) {
            copyOnWrite();
            SensorBatch.addAllBatteryTemp(instance, value);
            return this;
        }

        public Builder addMems(ImuSampleBatch value) {
            copyOnWrite();
            SensorBatch.addMems(instance, value);
            return this;
        }

        public Builder addCs(SensorSampleBatch value) {
            copyOnWrite();
            SensorBatch.addClassifications(instance, value);
            return this;
        }

        public Builder addStepBatch(StepSampleBatch value) {
            copyOnWrite();
            SensorBatch.addGesture(instance, value);
            return this;
        }
    }

    static {
        SensorBatch sensorBatch = new SensorBatch();
        DEFAULT_INSTANCE = sensorBatch;
        registerDefaultInstance(SensorBatch.class, sensorBatch);
    }


    public SensorBatch() {
        // All repeated fields start out sharing the same empty list.
        Internal.ProtobufList empty = emptyProtobufList();
        mems_ = empty;
        metric_ = empty;
        stepAggregate_ = empty;
        activityClassification_ = empty;
        cs_ = (Internal.ProtobufList<SensorSampleBatch>) (Internal.ProtobufList) activityClassification_;
        batteryTemp_ = (Internal.ProtobufList<BatteryTempRecord>) (Internal.ProtobufList) activityClassification_;
        gesture_ = (Internal.ProtobufList<StepSampleBatch>) (Internal.ProtobufList) activityClassification_;
    }

    public static void addAllBatteryTemp(SensorBatch sensorBatch, Iterable iterable) {
        Internal.ProtobufList<BatteryTempRecord> list = sensorBatch.batteryTemp_;
        if (!list.isModifiable()) {
            sensorBatch.batteryTemp_ = mutableCopy(list);
        }
        addAll(iterable, sensorBatch.batteryTemp_);
    }

    public static void addAllMetric(SensorBatch sensorBatch, Iterable iterable) {
        Internal.ProtobufList<StepMetric> list = sensorBatch.metric_;
        if (!list.isModifiable()) {
            sensorBatch.metric_ = mutableCopy(list);
        }
        addAll(iterable, sensorBatch.metric_);
    }

    public static void addAllStepAggregate(SensorBatch sensorBatch, Iterable iterable) {
        Internal.ProtobufList<StepSessionRecord> list = sensorBatch.stepAggregate_;
        if (!list.isModifiable()) {
            sensorBatch.stepAggregate_ = mutableCopy(list);
        }
        addAll(iterable, sensorBatch.stepAggregate_);
    }

    public static void addClassifications(SensorBatch sensorBatch, SensorSampleBatch sensorSampleBatch) {
        Objects.requireNonNull(sensorBatch);
        Internal.ProtobufList<SensorSampleBatch> list = sensorBatch.cs_;
        if (!list.isModifiable()) {
            sensorBatch.cs_ = mutableCopy(list);
        }
        sensorBatch.cs_.add(sensorSampleBatch);
    }

    public static void addGesture(SensorBatch sensorBatch, StepSampleBatch stepSampleBatch) {
        Objects.requireNonNull(sensorBatch);
        Internal.ProtobufList<StepSampleBatch> list = sensorBatch.gesture_;
        if (!list.isModifiable()) {
            sensorBatch.gesture_ = mutableCopy(list);
        }
        sensorBatch.gesture_.add(stepSampleBatch);
    }

    public static void addMems(SensorBatch sensorBatch, ImuSampleBatch imuSampleBatch) {
        Objects.requireNonNull(sensorBatch);
        Internal.ProtobufList<ImuSampleBatch> list = sensorBatch.mems_;
        if (!list.isModifiable()) {
            sensorBatch.mems_ = mutableCopy(list);
        }
        sensorBatch.mems_.add(imuSampleBatch);
    }

    public static SensorBatch getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SensorBatch.Builder newBuilder() {
        return (SensorBatch.Builder) DEFAULT_INSTANCE.createBuilder();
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

    @Override  // GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0009\u0000\u0000\u0001\u0009\u0009\u0000\u0007\u0000\u0001\u0009\u0002\u001b\u0003\u001b\u0004\u001b\u0005\u0009\u0006\u001b\u0007\u001b\u0008\u001b\u0009\u001b", new Object[]{"header_", "mems_", ImuSampleBatch.class,
                        "metric_", StepMetric.class, "stepAggregate_", StepSessionRecord.class, "footer_",
                        "activityClassification_", ActivityEvent.class, "cs_", SensorSampleBatch.class,
                        "batteryTemp_", BatteryTempRecord.class, "gesture_", StepSampleBatch.class});
            case 3:
                return new SensorBatch();
            case 4:
                return new SensorBatch.Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (SensorBatch.class) {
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

    public final List<BatteryTempRecord> getBatteryTempList() {
        return this.batteryTemp_;
    }

    public final List<SensorSampleBatch> getClassificationsList() {
        return this.cs_;
    }

    public final SessionStartEvent getHeader() {
        SessionStartEvent sessionStartEvent = this.header_;
        if (sessionStartEvent == null) {
            return SessionStartEvent.getDefaultInstance();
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
