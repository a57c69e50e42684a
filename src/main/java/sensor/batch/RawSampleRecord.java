package sensor.batch;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;

public final class RawSampleRecord extends GeneratedMessageLite<RawSampleRecord, RawSampleRecord.Builder> implements MessageLiteOrBuilder {
    public static final int DATA_FIELD_NUMBER = 2;
    private static final RawSampleRecord DEFAULT_INSTANCE;
    private static volatile Parser<RawSampleRecord> PARSER = null;
    public static final int TIMESTAMPOFFSETMS_FIELD_NUMBER = 1;
    private ByteString data_ = ByteString.EMPTY;
    private int timestampOffsetMs_;

    static {
        RawSampleRecord defaultInstance = new RawSampleRecord();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(RawSampleRecord.class, defaultInstance);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<RawSampleRecord, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(RawSampleRecord.getDefaultInstance());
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
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\n", new Object[]{"timestampOffsetMs_", "data_"});
            case 3:
                return new RawSampleRecord();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<RawSampleRecord> parser = PARSER;
                if (parser == null) {
                    synchronized (RawSampleRecord.class) {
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

    public static RawSampleRecord getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final ByteString getData() {
        return this.data_;
    }

    public final int getTimestampOffsetMs() {
        return this.timestampOffsetMs_;
    }
}
