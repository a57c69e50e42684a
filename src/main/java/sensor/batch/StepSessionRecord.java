package sensor.batch;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

public final class StepSessionRecord extends GeneratedMessageLite<StepSessionRecord, StepSessionRecord.Builder> implements MessageLiteOrBuilder {
    public static final int INTERMEDIATECADENCESPM_FIELD_NUMBER = 3;
    private static final StepSessionRecord DEFAULT_INSTANCE;
    private static volatile Parser<StepSessionRecord> PARSER = null;
    public static final int SESSIONSTEPCOUNT_FIELD_NUMBER = 2;
    public static final int TIMESTAMPOFFSETMS_FIELD_NUMBER = 1;
    private int intermediateCadenceSpm_;
    private int sessionStepCount_;
    private int timestampOffsetMs_;

    static {
        StepSessionRecord defaultInstance = new StepSessionRecord();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(StepSessionRecord.class, defaultInstance);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<StepSessionRecord, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(StepSessionRecord.getDefaultInstance());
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
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\u0004", new Object[]{"timestampOffsetMs_", "sessionStepCount_", "intermediateCadenceSpm_"});
            case 3:
                return new StepSessionRecord();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<StepSessionRecord> parser = PARSER;
                if (parser == null) {
                    synchronized (StepSessionRecord.class) {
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

    public final int getSessionStepCount() {
        return this.sessionStepCount_;
    }

    public final int getIntermediateCadenceSpm() {
        return this.intermediateCadenceSpm_;
    }

    public static StepSessionRecord parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static StepSessionRecord getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
