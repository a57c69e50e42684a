package sensor.batch;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;

public final class GyroAccelSample extends GeneratedMessageLite<GyroAccelSample, GyroAccelSample.Builder> implements MessageLiteOrBuilder {
    public static final int GYROACCELDATA_FIELD_NUMBER = 2;
    private static volatile Parser<GyroAccelSample> PARSER = null;
    public static final int TIMESTAMPOFFSETMS_FIELD_NUMBER = 1;
    private static final GyroAccelSample DEFAULT_INSTANCE = new GyroAccelSample();
    private ImuData gyroAccelData_;
    private int timestampOffsetMs_;

    static {
        registerDefaultInstance(GyroAccelSample.class, DEFAULT_INSTANCE);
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
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0009", new Object[]{"timestampOffsetMs_", "gyroAccelData_"});
            case 3:
                return new GyroAccelSample();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<GyroAccelSample> parser = PARSER;
                if (parser == null) {
                    synchronized (GyroAccelSample.class) {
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

    public static final class Builder extends GeneratedMessageLite.Builder<GyroAccelSample, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(GyroAccelSample.getDefaultInstance());
        }
    }

    public static GyroAccelSample parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static GyroAccelSample getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final ImuData getGyroAccelData() {
        ImuData imuData = this.gyroAccelData_;
        return imuData == null ? ImuData.getDefaultInstance() : imuData;
    }

    public final int getTimestampOffsetMs() {
        return this.timestampOffsetMs_;
    }
}
