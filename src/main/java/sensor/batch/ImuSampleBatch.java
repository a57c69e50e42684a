package sensor.batch;

import java.util.List;
import java.util.Objects;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

public final class ImuSampleBatch extends GeneratedMessageLite<ImuSampleBatch, ImuSampleBatch.Builder> implements MessageLiteOrBuilder {
    public static final int DATA_FIELD_NUMBER = 3;
    private static final ImuSampleBatch DEFAULT_INSTANCE;
    private static volatile Parser<ImuSampleBatch> PARSER = null;
    public static final int SAMPLEFREQUENCYHZ_FIELD_NUMBER = 2;
    public static final int TIMESTAMPOFFSETMS_FIELD_NUMBER = 1;
    private Internal.ProtobufList<ImuData> data_ = (Internal.ProtobufList<ImuData>) (Internal.ProtobufList) emptyProtobufList();
    private int sampleFrequencyHz_;
    private int timestampOffsetMs_;

    static {
        ImuSampleBatch defaultInstance = new ImuSampleBatch();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(ImuSampleBatch.class, defaultInstance);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<ImuSampleBatch, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(ImuSampleBatch.getDefaultInstance());
        }

        public Builder setSampleFrequency(int value) {
            copyOnWrite();
            ImuSampleBatch.setSampleFrequencyHz(instance, value);
            return this;
        }

        public Builder setTimestampOffset(int value) {
            copyOnWrite();
            ImuSampleBatch.setTimestampOffsetMs(instance, value);
            return this;
        }

        public Builder addData(ImuData value) {
            copyOnWrite();
            ImuSampleBatch.addData(instance, value);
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
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0001\u0000\u0001\u0004\u0002\u0004\u0003\u001b", new Object[]{"timestampOffsetMs_", "sampleFrequencyHz_", "data_", ImuData.class});
            case 3:
                return new ImuSampleBatch();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<ImuSampleBatch> parser = PARSER;
                if (parser == null) {
                    synchronized (ImuSampleBatch.class) {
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

    public static ImuSampleBatch getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void addData(ImuSampleBatch imuSampleBatch, ImuData imuData) {
        Objects.requireNonNull(imuSampleBatch);
        Internal.ProtobufList<ImuData> protobufList = imuSampleBatch.data_;
        // Copy the shared list before the first write.
        if (!protobufList.isModifiable()) {
            imuSampleBatch.data_ = mutableCopy(protobufList);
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
