package device.telemetry;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;

/**
 * Message holding an animation id, its remaining time, its state and its end status.
 */
public final class AnimationStatus extends GeneratedMessageLite<AnimationStatus, AnimationStatus.Builder> implements
    MessageLiteOrBuilder {
  private AnimationStatus() {
    state_ = 0;
    endStatus_ = 0;
  }

  public static final int ANIMATION_ID_FIELD_NUMBER = 1;
  private int animationId_;

  public static final int TIME_REMAINING_SEC_FIELD_NUMBER = 2;
  private int timeRemainingSec_;

  public static final int STATE_FIELD_NUMBER = 3;
  private int state_;

  public static final int END_STATUS_FIELD_NUMBER = 4;
  private int endStatus_;

  public final int getAnimationId() {
    return animationId_;
  }

  public final int getTimeRemainingSec() {
    return timeRemainingSec_;
  }

  public final State getState() {
    State result = State.forNumber(state_);
    return result == null ? State.UNRECOGNIZED : result;
  }

  public final EndStatus getEndStatus() {
    EndStatus result = EndStatus.forNumber(endStatus_);
    return result == null ? EndStatus.UNRECOGNIZED : result;
  }

  public static AnimationStatus parseFrom(byte[] rawData) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, rawData);
  }

  public static AnimationStatus getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  // Runtime hook of protobuf-lite: init state, message info, instances, builder and parser.
  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new AnimationStatus();
      case NEW_BUILDER:
        return new AnimationStatus.Builder();
      case BUILD_MESSAGE_INFO:
        {
          Object[] objects = new Object[] {"animationId_", "timeRemainingSec_", "state_", "endStatus_"};
          return newMessageInfo(
              DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\u000c\u0004\u000c",
              objects);
        }
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        {
          Parser parser =
              PARSER;
          if (parser == null) {
            synchronized (AnimationStatus.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<AnimationStatus>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
      case GET_MEMOIZED_IS_INITIALIZED:
        return (byte) 1;
      case SET_MEMOIZED_IS_INITIALIZED:
        return null;
    }
    throw new UnsupportedOperationException();
  }

  private static final AnimationStatus DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new AnimationStatus();
    GeneratedMessageLite.registerDefaultInstance(AnimationStatus.class, DEFAULT_INSTANCE);
  }

  private static volatile Parser<AnimationStatus> PARSER;

  public enum EndStatus implements Internal.EnumLite {
    USER_ANIMATION_END_STATUS_NOT_SET(0),
    USER_ANIMATION_END_STATUS_TIMEOUT(1),
    USER_ANIMATION_END_STATUS_CANCELED(2),
    USER_ANIMATION_END_STATUS_BATTERY_OVERTEMP(3),
    USER_ANIMATION_END_STATUS_CRITICAL_BATTERY(4),
    UNRECOGNIZED(-1),
    ;

    @Override
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value, or null if there is none.
     */
    public static EndStatus forNumber(int value) {
      switch (value) {
        case 0: return USER_ANIMATION_END_STATUS_NOT_SET;
        case 1: return USER_ANIMATION_END_STATUS_TIMEOUT;
        case 2: return USER_ANIMATION_END_STATUS_CANCELED;
        case 3: return USER_ANIMATION_END_STATUS_BATTERY_OVERTEMP;
        case 4: return USER_ANIMATION_END_STATUS_CRITICAL_BATTERY;
        default: return null;
      }
    }

    public final int value;
    EndStatus(int value) {
      this.value = value;
    }
  }

  public enum State implements Internal.EnumLite {
    USER_ANIMATION_STATE_RUNNING(0),
    USER_ANIMATION_STATE_STOPPED(1),
    USER_ANIMATION_STATE_QUEUED(2),
    USER_ANIMATION_STATE_INTERRUPTED(3),
    UNRECOGNIZED(-1),
    ;

    @Override
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value, or null if there is none.
     */
    public static State forNumber(int value) {
      switch (value) {
        case 0: return USER_ANIMATION_STATE_RUNNING;
        case 1: return USER_ANIMATION_STATE_STOPPED;
        case 2: return USER_ANIMATION_STATE_QUEUED;
        case 3: return USER_ANIMATION_STATE_INTERRUPTED;
        default: return null;
      }
    }

    public final int value;
    State(int value) {
      this.value = value;
    }
  }

  public static final class Builder
      extends GeneratedMessageLite.Builder<AnimationStatus, AnimationStatus.Builder>
      implements MessageLiteOrBuilder {
    public Builder() {
      super(AnimationStatus.getDefaultInstance());
    }
  }
}
