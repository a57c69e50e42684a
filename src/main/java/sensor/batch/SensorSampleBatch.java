package sensor.batch;

import java.util.List;
import java.util.Objects;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

public final class SensorSampleBatch extends GeneratedMessageLite<SensorSampleBatch, SensorSampleBatch.Builder> implements MessageLiteOrBuilder {
    public static final int DATA_FIELD_NUMBER = 3;
    private static final SensorSampleBatch DEFAULT_INSTANCE;
    private static volatile Parser<SensorSampleBatch> PARSER = null;
    public static final int SAMPLEFREQUENCYHZ_FIELD_NUMBER = 2;
    public static final int TIMESTAMPOFFSETMS_FIELD_NUMBER = 1;
    private Internal.ProtobufList<CalibrationValues> data_ = (Internal.ProtobufList<CalibrationValues>) (Internal.ProtobufList) emptyProtobufList();
    private int sampleFrequencyHz_;
    private int timestampOffsetMs_;

    static {
        SensorSampleBatch defaultInstance = new SensorSampleBatch();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(SensorSampleBatch.class, defaultInstance);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<SensorSampleBatch, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(SensorSampleBatch.getDefaultInstance());
        }

        public Builder setSampleFrequency(int value) {
            copyOnWrite();
            SensorSampleBatch.setSampleFrequencyHz(instance, value);
            return this;
        }

        public Builder setTimestampOffset(int value) {
            copyOnWrite();
            SensorSampleBatch.setTimestampOffsetMs(instance, value);
            return this;
        }

        public Builder addData(CalibrationValues value) {
            copyOnWrite();
            SensorSampleBatch.addData(instance, value);
            return this;
        }
    }

    // Answers the message runtime's operations, selected by ordinal.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0001\u0000\u0001\u0004\u0002\u0004\u0003\u001b", new Object[]{"timestampOffsetMs_", "sampleFrequencyHz_", "data_", CalibrationValues.class});
            case 3:
                return new SensorSampleBatch();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<SensorSampleBatch> parser = PARSER;
                if (parser == null) {
                    synchronized (SensorSampleBatch.class) {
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
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void addData(SensorSampleBatch sensorSampleBatch, CalibrationValues calibrationValues) {
        Objects.requireNonNull(sensorSampleBatch);
        Internal.ProtobufList<CalibrationValues> protobufList = sensorSampleBatch.data_;
        // Copy the shared list before the first write.
        if (!protobufList.isModifiable()) {
            sensorSampleBatch.data_ = mutableCopy(protobufList);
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
