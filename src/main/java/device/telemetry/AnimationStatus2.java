package device.telemetry;

import m7.GeneratedMessageLite;
import m7.MessageLiteOrBuilder;
import m7.Parser;
import m7.RawMessageInfo;

public final class AnimationStatus2 extends m7.GeneratedMessageLite<AnimationStatus2, AnimationStatus2.Builder> implements MessageLiteOrBuilder {
    public static final int ENDSTATUS_FIELD_NUMBER = 4;
    public static final int ID_FIELD_NUMBER = 1;
    private static volatile Parser<AnimationStatus2> PARSER;
    public static final int STATE_FIELD_NUMBER = 3;
    public static final int TIMEREMAININGMS_FIELD_NUMBER = 2;
    private static final AnimationStatus2 DEFAULT_INSTANCE = new AnimationStatus2();
    private int endStatus_;
    private int id_;
    private int state_;
    private int timeRemainingMs_;

    public static final class Builder extends m7.GeneratedMessageLite.Builder<AnimationStatus2, AnimationStatus2.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(AnimationStatus2.getDefaultInstance());
        }
    }

    public enum AnimationState implements m7.Internal.EnumLite {
        CUSTOM_ANIMATION_STATE_RUNNING(0),
        CUSTOM_ANIMATION_STATE_STOPPED(1),
        CUSTOM_ANIMATION_STATE_QUEUED(2),
        CUSTOM_ANIMATION_STATE_INTERRUPTED(3),
        UNRECOGNIZED(-1);

        public final int number;

        private AnimationState(int number) {
            this.number = number;
        }

        @Override // m7.Internal.EnumLite
        public final int getNumber() {
            if (this != AnimationState.UNRECOGNIZED) {
                return number;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }

        public static AnimationState forNumber(int value) {
            switch (value) {
                case 0:
                    return CUSTOM_ANIMATION_STATE_RUNNING;
                case 1:
                    return CUSTOM_ANIMATION_STATE_STOPPED;
                case 2:
                    return CUSTOM_ANIMATION_STATE_QUEUED;
                case 3:
                    return CUSTOM_ANIMATION_STATE_INTERRUPTED;
                default:
                    return null;
            }
        }
    }

    public enum EndStatus implements m7.Internal.EnumLite {
        CUSTOM_ANIMATION_END_STATUS_NOT_SET(0),
        CUSTOM_ANIMATION_END_STATUS_TIMEOUT(1),
        CUSTOM_ANIMATION_END_STATUS_CANCELED(2),
        CUSTOM_ANIMATION_END_STATUS_BATTERY_OVERTEMP(3),
        CUSTOM_ANIMATION_END_STATUS_CRITICAL_BATTERY(4),
        UNRECOGNIZED(-1);

        public final int number;

        private EndStatus(int number) {
            this.number = number;
        }

        @Override // m7.Internal.EnumLite
        public final int getNumber() {
            if (this != EndStatus.UNRECOGNIZED) {
                return number;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }

        public static EndStatus forNumber(int value) {
            switch (value) {
                case 0:
                    return CUSTOM_ANIMATION_END_STATUS_NOT_SET;
                case 1:
                    return CUSTOM_ANIMATION_END_STATUS_TIMEOUT;
                case 2:
                    return CUSTOM_ANIMATION_END_STATUS_CANCELED;
                case 3:
                    return CUSTOM_ANIMATION_END_STATUS_BATTERY_OVERTEMP;
                case 4:
                    return CUSTOM_ANIMATION_END_STATUS_CRITICAL_BATTERY;
                default:
                    return null;
            }
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(AnimationStatus2.class, DEFAULT_INSTANCE);
    }

    public final AnimationState getState() {
        AnimationState result = AnimationState.forNumber(state_);
        return result == null ? AnimationState.UNRECOGNIZED : result;
    }

    @Override // m7.GeneratedMessageLite
    public final Object o(GeneratedMessageLite.MethodToInvoke method) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "timeRemainingMs_", "state_", "endStatus_"});
            case 3:
                return new AnimationStatus2();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<AnimationStatus2> parser = PARSER;
                if (parser == null) {
                    synchronized (AnimationStatus2.class) {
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

    public final EndStatus getEndStatus() {
        EndStatus result = EndStatus.forNumber(endStatus_);
        return result == null ? EndStatus.UNRECOGNIZED : result;
    }

    public static AnimationStatus2 parseFrom(byte[] data) throws m7.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AnimationStatus2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final int getTimeRemainingMs() {
        return timeRemainingMs_;
    }

    public final int getId() {
        return id_;
    }
}
