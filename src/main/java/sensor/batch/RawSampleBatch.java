package sensor.batch;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;

public final class RawSampleBatch extends GeneratedMessageLite<RawSampleBatch, RawSampleBatch.Builder> implements MessageLiteOrBuilder {
    public static final int DATA_FIELD_NUMBER = 3;
    private static final RawSampleBatch DEFAULT_INSTANCE;
    private static volatile Parser<RawSampleBatch> PARSER = null;
    public static final int SAMPLEFREQUENCYHZ_FIELD_NUMBER = 2;
    public static final int TIMESTAMPOFFSETMS_FIELD_NUMBER = 1;
    private ByteString data_ = ByteString.EMPTY;
    private int sampleFrequencyHz_;
    private int timestampOffsetMs_;

    static {
        RawSampleBatch defaultInstance = new RawSampleBatch();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(RawSampleBatch.class, defaultInstance);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<RawSampleBatch, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(RawSampleBatch.getDefaultInstance());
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
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\n", new Object[]{"timestampOffsetMs_", "sampleFrequencyHz_", "data_"});
            case 3:
                return new RawSampleBatch();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<RawSampleBatch> parser = PARSER;
                if (parser == null) {
                    synchronized (RawSampleBatch.class) {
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

    public static RawSampleBatch getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final int getTimestampOffsetMs() {
        return this.timestampOffsetMs_;
    }

    public final ByteString getData() {
        return this.data_;
    }

    public final int getSampleFrequencyHz() {
        return this.sampleFrequencyHz_;
    }
}
