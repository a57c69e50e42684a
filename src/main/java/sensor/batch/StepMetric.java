package sensor.batch;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;

public final class StepMetric extends GeneratedMessageLite<StepMetric, StepMetric.Builder> implements MessageLiteOrBuilder {
    public static final int CONTACTTIME_FIELD_NUMBER = 5;
    public static final int CURRENTSTEPCLASSIFICATION_FIELD_NUMBER = 9;
    public static final int FOOTSTRIKETYPE_FIELD_NUMBER = 2;
    public static final int IMPACT_FIELD_NUMBER = 3;
    public static final int IMPULSE_FIELD_NUMBER = 4;
    public static final int LOADINGRATE_FIELD_NUMBER = 10;
    private static volatile Parser<StepMetric> PARSER = null;
    public static final int STEPLENGTH_FIELD_NUMBER = 8;
    public static final int STEPSPEED_FIELD_NUMBER = 7;
    public static final int SWINGTIME_FIELD_NUMBER = 6;
    public static final int TIMESTAMPOFFSETMS_FIELD_NUMBER = 1;
    private static final StepMetric DEFAULT_INSTANCE = new StepMetric();
    private int contactTime_;
    private int currentStepClassification_;
    private int footStrikeType_;
    private int impact_;
    private int impulse_;
    private int loadingRate_;
    private int stepLength_;
    private int stepSpeed_;
    private int swingTime_;
    private int timestampOffsetMs_;

    public enum FootStrikeType implements Internal.EnumLite {
        UNKNOWN(0),
        TOE(1),
        MID(2),
        HEEL(3),
        UNRECOGNIZED(-1);
        
        public final int number;

        FootStrikeType(int i) {
            this.number = i;
        }

        @Override
        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.number;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }

        public static FootStrikeType forNumber(int i) {
            if (i == 0) {
                return UNKNOWN;
            }
            if (i == 1) {
                return TOE;
            }
            if (i == 2) {
                return MID;
            }
            if (i != 3) {
                return null;
            }
            return HEEL;
        }
    }

    static {
        registerDefaultInstance(StepMetric.class, DEFAULT_INSTANCE);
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
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\n\u0000\u0000\u0001\n\n\u0000\u0000\u0000\u0001\u0004\u0002\u000c\u0003\u0004\u0004\u0004\u0005\u0004\u0006\u0004\u0007\u0004\u0008\u0004\u0009\u0004\n\u0004", new Object[]{"timestampOffsetMs_", "footStrikeType_", "impact_", "impulse_", "contactTime_", "swingTime_", "stepSpeed_", "stepLength_", "currentStepClassification_", "loadingRate_"});
            case 3:
                return new StepMetric();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<StepMetric> parser = PARSER;
                if (parser == null) {
                    synchronized (StepMetric.class) {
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

    public static final class Builder extends GeneratedMessageLite.Builder<StepMetric, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(StepMetric.getDefaultInstance());
        }
    }

    public static StepMetric parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static StepMetric getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final int getCurrentStepClassificationValue() {
        return this.currentStepClassification_;
    }

    public final FootStrikeType getFootStrikeType() {
        FootStrikeType footStrikeType = FootStrikeType.forNumber(this.footStrikeType_);
        return footStrikeType == null ? FootStrikeType.UNRECOGNIZED : footStrikeType;
    }

    // The step classification has no enum in the tree; its number is all that callers read.
    public final Internal.EnumLite getCurrentStepClassification() {
        return () -> this.currentStepClassification_;
    }

    public final int getImpact() {
        return this.impact_;
    }

    public final int getImpulse() {
        return this.impulse_;
    }

    public final int getLoadingRate() {
        return this.loadingRate_;
    }

    public final int getStepLength() {
        return this.stepLength_;
    }

    public final int getStepSpeed() {
        return this.stepSpeed_;
    }

    public final int getSwingTime() {
        return this.swingTime_;
    }

    public final int getTimestampOffsetMs() {
        return this.timestampOffsetMs_;
    }

    public final int getContactTime() {
        return this.contactTime_;
    }
}
