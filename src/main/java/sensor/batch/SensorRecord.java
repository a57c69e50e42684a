package sensor.batch;

import java.util.List;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;

public final class SensorRecord extends GeneratedMessageLite<SensorRecord, SensorRecord.Builder> implements MessageLiteOrBuilder {
    public static final int ACTIVITYCLASSIFICATION_FIELD_NUMBER = 6;
    public static final int BATTERYTEMP_FIELD_NUMBER = 8;
    public static final int CS_FIELD_NUMBER = 7;
    public static final int FOOTER_FIELD_NUMBER = 5;
    public static final int GESTURE_FIELD_NUMBER = 9;
    public static final int HEADER_FIELD_NUMBER = 1;
    public static final int MEMS_FIELD_NUMBER = 2;
    public static final int METRIC_FIELD_NUMBER = 3;
    private static volatile Parser<SensorRecord> PARSER = null;
    public static final int STEPAGGREGATE_FIELD_NUMBER = 4;
    private static final SensorRecord DEFAULT_INSTANCE = new SensorRecord();
    private SessionEndEvent footer_;
    private SessionStartEvent header_;
    // All repeated fields start out as the runtime's shared empty list.
    private Internal.ProtobufList<RawImuBatch> mems_ = (Internal.ProtobufList<RawImuBatch>) (Internal.ProtobufList) emptyProtobufList();
    private Internal.ProtobufList<StepMetric> metric_ = (Internal.ProtobufList<StepMetric>) (Internal.ProtobufList) emptyProtobufList();
    private Internal.ProtobufList<StepSessionRecord> stepAggregate_ = (Internal.ProtobufList<StepSessionRecord>) (Internal.ProtobufList) emptyProtobufList();
    private Internal.ProtobufList<ActivityEvent> activityClassification_ = (Internal.ProtobufList<ActivityEvent>) (Internal.ProtobufList) emptyProtobufList();
    private Internal.ProtobufList<RawSampleBatch> cs_ = (Internal.ProtobufList<RawSampleBatch>) (Internal.ProtobufList) emptyProtobufList();
    private Internal.ProtobufList<BatteryTempRecord> batteryTemp_ = (Internal.ProtobufList<BatteryTempRecord>) (Internal.ProtobufList) emptyProtobufList();
    private Internal.ProtobufList<RawSampleRecord> gesture_ = (Internal.ProtobufList<RawSampleRecord>) (Internal.ProtobufList) emptyProtobufList();

    public static final class Builder extends GeneratedMessageLite.Builder<SensorRecord, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(SensorRecord.getDefaultInstance());
        }
    }

    static {
        registerDefaultInstance(SensorRecord.class, DEFAULT_INSTANCE);
    }

    // Answers the message runtime's requests, selected by the ordinal of the requested operation.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0009\u0000\u0000\u0001\u0009\u0009\u0000\u0007\u0000\u0001\u0009\u0002\u001b\u0003\u001b\u0004\u001b\u0005\u0009\u0006\u001b\u0007\u001b\u0008\u001b\u0009\u001b", new Object[]{"header_", "mems_", RawImuBatch.class, "metric_", StepMetric.class, "stepAggregate_", StepSessionRecord.class, "footer_", "activityClassification_", ActivityEvent.class, "cs_", RawSampleBatch.class, "batteryTemp_", BatteryTempRecord.class, "gesture_", RawSampleRecord.class});
            case 3:
                return new SensorRecord();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<SensorRecord> parser = PARSER;
                if (parser == null) {
                    synchronized (SensorRecord.class) {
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

    public static SensorRecord parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static SensorRecord getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final SessionEndEvent getFooter() {
        SessionEndEvent sessionEndEvent = this.footer_;
        return sessionEndEvent == null ? SessionEndEvent.getDefaultInstance() : sessionEndEvent;
    }

    public final List<RawSampleRecord> getGestureList() {
        return this.gesture_;
    }

    public final SessionStartEvent getHeader() {
        SessionStartEvent sessionStartEvent = this.header_;
        return sessionStartEvent == null ? SessionStartEvent.getDefaultInstance() : sessionStartEvent;
    }

    public final List<RawImuBatch> getMemsList() {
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
