package sensor.batch;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

public final class SensorSampleWrapper extends GeneratedMessageLite<SensorSampleWrapper, SensorSampleWrapper.Builder> implements MessageLiteOrBuilder {
    public static final int DATA_FIELD_NUMBER = 2;
    private static final SensorSampleWrapper DEFAULT_INSTANCE;
    private static volatile Parser<SensorSampleWrapper> PARSER = null;
    public static final int TIMESTAMPOFFSETMS_FIELD_NUMBER = 1;
    private CalibrationValues data_;
    private int timestampOffsetMs_;

    static {
        SensorSampleWrapper defaultInstance = new SensorSampleWrapper();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(SensorSampleWrapper.class, defaultInstance);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<SensorSampleWrapper, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(SensorSampleWrapper.getDefaultInstance());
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
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0009", new Object[]{"timestampOffsetMs_", "data_"});
            case 3:
                return new SensorSampleWrapper();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<SensorSampleWrapper> parser = PARSER;
                if (parser == null) {
                    synchronized (SensorSampleWrapper.class) {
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

    public final CalibrationValues getData() {
        CalibrationValues calibrationValues = this.data_;
        return calibrationValues == null ? CalibrationValues.getDefaultInstance() : calibrationValues;
    }

    public final int getTimestampOffsetMs() {
        return this.timestampOffsetMs_;
    }

    public static SensorSampleWrapper parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static SensorSampleWrapper getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
