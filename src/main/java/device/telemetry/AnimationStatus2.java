package device.telemetry;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;

public final class AnimationStatus2 extends GeneratedMessageLite<AnimationStatus2, AnimationStatus2.Builder> implements MessageLiteOrBuilder {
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

    public static final class Builder extends GeneratedMessageLite.Builder<AnimationStatus2, AnimationStatus2.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(AnimationStatus2.getDefaultInstance());
        }
    }

    public enum AnimationState implements Internal.EnumLite {
        CUSTOM_ANIMATION_STATE_RUNNING(0),
        CUSTOM_ANIMATION_STATE_STOPPED(1),
        CUSTOM_ANIMATION_STATE_QUEUED(2),
        CUSTOM_ANIMATION_STATE_INTERRUPTED(3),
        UNRECOGNIZED(-1);

        public final int number;

        private AnimationState(int number) {
            this.number = number;
        }

        @Override // Internal.EnumLite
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

    public enum EndStatus implements Internal.EnumLite {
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

        @Override // Internal.EnumLite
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

    @Override // GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\u000c\u0004\u000c", new Object[]{"id_", "timeRemainingMs_", "state_", "endStatus_"});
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

    public static AnimationStatus2 parseFrom(byte[] data) throws InvalidProtocolBufferException {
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
