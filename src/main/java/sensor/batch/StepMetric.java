package sensor.batch;

import m7.b1_2;
import m7.q0_2;
import m7.w_2;
import m7.x0_2;
import m7.y_2;
import m7.z_2;

public final class StepMetric extends w_2<StepMetric, StepMetric.Builder> implements q0_2 {
    public static final int CONTACTTIME_FIELD_NUMBER = 5;
    public static final int CURRENTSTEPCLASSIFICATION_FIELD_NUMBER = 9;
    public static final int FOOTSTRIKETYPE_FIELD_NUMBER = 2;
    public static final int IMPACT_FIELD_NUMBER = 3;
    public static final int IMPULSE_FIELD_NUMBER = 4;
    public static final int LOADINGRATE_FIELD_NUMBER = 10;
    private static volatile x0_2<StepMetric> PARSER = null;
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

    public enum FootStrikeType implements y_2.a_2 {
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
        public final int a() {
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
        w_2.w(StepMetric.class, DEFAULT_INSTANCE);
    }

    // Answers the message runtime's requests, selected by the ordinal of the requested operation.
    @Override
    public final Object o(w_2.f_2 methodToInvoke) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new b1_2(DEFAULT_INSTANCE, "", new Object[]{"timestampOffsetMs_", "footStrikeType_", "impact_", "impulse_", "contactTime_", "swingTime_", "stepSpeed_", "stepLength_", "currentStepClassification_", "loadingRate_"});
            case 3:
                return new StepMetric();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                x0_2<StepMetric> parser = PARSER;
                if (parser == null) {
                    synchronized (StepMetric.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new w_2.b_2<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends w_2.a_2<StepMetric, Builder> implements q0_2 {
        public Builder() {
            super(StepMetric.getDefaultInstance());
        }
    }

    public static StepMetric parseFrom(byte[] data) throws z_2 {
        return w_2.v(DEFAULT_INSTANCE, data);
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

    public final PairedDevicesBuilder getCurrentStepClassification() {
        PairedDevicesBuilder classification = PairedDevicesBuilder.forNumber(this.currentStepClassification_);
        return classification == null ? PairedDevicesBuilder.UNRECOGNIZED : classification;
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
