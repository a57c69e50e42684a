package sensor.batch;

import m7.b1_2;
import m7.q0_2;
import m7.x0_2;

public final class StepSessionRecord extends m7.w_2<StepSessionRecord, StepSessionRecord.Builder> implements q0_2 {
    public static final int INTERMEDIATECADENCESPM_FIELD_NUMBER = 3;
    private static final StepSessionRecord DEFAULT_INSTANCE;
    private static volatile x0_2<StepSessionRecord> PARSER = null;
    public static final int SESSIONSTEPCOUNT_FIELD_NUMBER = 2;
    public static final int TIMESTAMPOFFSETMS_FIELD_NUMBER = 1;
    private int intermediateCadenceSpm_;
    private int sessionStepCount_;
    private int timestampOffsetMs_;

    static {
        StepSessionRecord defaultInstance = new StepSessionRecord();
        DEFAULT_INSTANCE = defaultInstance;
        m7.w_2.w(StepSessionRecord.class, defaultInstance);
    }

    public static final class Builder extends m7.w_2.a_2<StepSessionRecord, Builder> implements q0_2 {
        public Builder() {
            super(StepSessionRecord.getDefaultInstance());
        }
    }

    // Answers the message runtime's operations, selected by ordinal.
    @Override
    public final Object o(m7.w_2.f_2 methodToInvoke) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new b1_2(DEFAULT_INSTANCE, "", new Object[]{"timestampOffsetMs_", "sessionStepCount_", "intermediateCadenceSpm_"});
            case 3:
                return new StepSessionRecord();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                x0_2<StepSessionRecord> parser = PARSER;
                if (parser == null) {
                    synchronized (StepSessionRecord.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new m7.w_2.b_2<>(DEFAULT_INSTANCE);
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

    public static StepSessionRecord parseFrom(byte[] data) throws m7.z_2 {
        return m7.w_2.v(DEFAULT_INSTANCE, data);
    }

    public static StepSessionRecord getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
