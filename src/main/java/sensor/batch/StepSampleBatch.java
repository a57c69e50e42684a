package sensor.batch;

import java.util.Objects;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

public final class StepSampleBatch extends GeneratedMessageLite<StepSampleBatch, StepSampleBatch.Builder> implements MessageLiteOrBuilder {
    public static final int DATA_FIELD_NUMBER = 2;
    private static final StepSampleBatch DEFAULT_INSTANCE;
    private static volatile Parser<StepSampleBatch> PARSER = null;
    public static final int TIMESTAMPOFFSETMS_FIELD_NUMBER = 1;
    private Internal.ProtobufList<Vector3> data_ = (Internal.ProtobufList<Vector3>) (Internal.ProtobufList) emptyProtobufList();
    private int timestampOffsetMs_;

    static {
        StepSampleBatch defaultInstance = new StepSampleBatch();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(StepSampleBatch.class, defaultInstance);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<StepSampleBatch, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(StepSampleBatch.getDefaultInstance());
        }

        public Builder setTimestampOffset(int value) {
            copyOnWrite();
            StepSampleBatch.setTimestampOffsetMs(instance, value);
            return this;
        }

        public Builder addData(Vector3 value) {
            copyOnWrite();
            StepSampleBatch.addData(instance, value);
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
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u0004\u0002\u001b", new Object[]{"timestampOffsetMs_", "data_", Vector3.class});
            case 3:
                return new StepSampleBatch();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<StepSampleBatch> parser = PARSER;
                if (parser == null) {
                    synchronized (StepSampleBatch.class) {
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

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void addData(StepSampleBatch stepSampleBatch, Vector3 vector3) {
        Objects.requireNonNull(stepSampleBatch);
        Internal.ProtobufList<Vector3> protobufList = stepSampleBatch.data_;
        // Copy the shared list before the first write.
        if (!protobufList.isModifiable()) {
            stepSampleBatch.data_ = mutableCopy(protobufList);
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
