package proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * The user animation's settings: type, speed, brightness, duration, and start and end colours.
 */
public final class UserAnimationConfig extends GeneratedMessageLite<UserAnimationConfig, UserAnimationConfig.Builder> implements
    MessageLiteOrBuilder {
  private UserAnimationConfig() {
  }

  public static final int ANIMATION_TYPE_FIELD_NUMBER = 1;
  private int animationType_;

  public final int getAnimationType() {
    return animationType_;
  }

  public static void setAnimationType(
      UserAnimationConfig instance, int value) {
    instance.animationType_ = value;
  }

  public static final int SPEED_FIELD_NUMBER = 2;
  private int speed_;

  public final int getSpeed() {
    return speed_;
  }

  public static void setSpeed(
      UserAnimationConfig instance, int value) {
    instance.speed_ = value;
  }

  public static final int BRIGHTNESS_FIELD_NUMBER = 3;
  private int brightness_;

  public final int getBrightness() {
    return brightness_;
  }

  public static void setBrightness(
      UserAnimationConfig instance, int value) {
    instance.brightness_ = value;
  }

  public static final int DURATION_FIELD_NUMBER = 4;
  private int duration_;

  public final int getDuration() {
    return duration_;
  }

  public static void setDuration(
      UserAnimationConfig instance, int value) {
    instance.duration_ = value;
  }

  public static final int START_RED_FIELD_NUMBER = 5;
  private int startRed_;

  public final int getStartRed() {
    return startRed_;
  }

  public static void setStartRed(
      UserAnimationConfig instance, int value) {
    instance.startRed_ = value;
  }

  public static final int START_GREEN_FIELD_NUMBER = 6;
  private int startGreen_;

  public final int getStartGreen() {
    return startGreen_;
  }

  public static void setStartGreen(
      UserAnimationConfig instance, int value) {
    instance.startGreen_ = value;
  }

  public static final int START_BLUE_FIELD_NUMBER = 7;
  private int startBlue_;

  public final int getStartBlue() {
    return startBlue_;
  }

  public static void setStartBlue(
      UserAnimationConfig instance, int value) {
    instance.startBlue_ = value;
  }

  public static final int END_RED_FIELD_NUMBER = 8;
  private int endRed_;

  public final int getEndRed() {
    return endRed_;
  }

  public static void setEndRed(
      UserAnimationConfig instance, int value) {
    instance.endRed_ = value;
  }

  public static final int END_GREEN_FIELD_NUMBER = 9;
  private int endGreen_;

  public final int getEndGreen() {
    return endGreen_;
  }

  public static void setEndGreen(
      UserAnimationConfig instance, int value) {
    instance.endGreen_ = value;
  }

  public static final int END_BLUE_FIELD_NUMBER = 10;
  private int endBlue_;

  public final int getEndBlue() {
    return endBlue_;
  }

  public static void setEndBlue(
      UserAnimationConfig instance, int value) {
    instance.endBlue_ = value;
  }

  public static UserAnimationConfig getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static UserAnimationConfig.Builder newBuilder() {
    return (UserAnimationConfig.Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static UserAnimationConfig parseFrom(byte[] rawData) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, rawData);
  }

  // Runtime hook of protobuf-lite: init state, message info, instances, builder and parser.
  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new UserAnimationConfig();
      case NEW_BUILDER:
        return new UserAnimationConfig.Builder();
      case BUILD_MESSAGE_INFO:
        {
          Object[] objects = new Object[] {"animationType_", "speed_", "brightness_", "duration_", "startRed_", "startGreen_", "startBlue_", "endRed_", "endGreen_", "endBlue_"};
          return newMessageInfo(
              DEFAULT_INSTANCE, "\u0000\n\u0000\u0000\u0001\n\n\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\u0004\u0004\u0004\u0005\u0004\u0006\u0004\u0007\u0004\u0008\u0004\u0009\u0004\n\u0004",
              objects);
        }
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        {
          Parser parser =
              PARSER;
          if (parser == null) {
            synchronized (UserAnimationConfig.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<UserAnimationConfig>(DEFAULT_INSTANCE);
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

  private static final UserAnimationConfig DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new UserAnimationConfig();
    GeneratedMessageLite.registerDefaultInstance(UserAnimationConfig.class, DEFAULT_INSTANCE);
  }

  private static volatile Parser<UserAnimationConfig> PARSER;

  public static final class Builder
      extends GeneratedMessageLite.Builder<UserAnimationConfig, UserAnimationConfig.Builder>
      implements MessageLiteOrBuilder {
    public Builder() {
      super(UserAnimationConfig.getDefaultInstance());
    }

    public Builder setAnimationType(int value) {
      copyOnWrite();
      UserAnimationConfig.setAnimationType(instance, value);
      return this;
    }

    public Builder setSpeed(int value) {
      copyOnWrite();
      UserAnimationConfig.setSpeed(instance, value);
      return this;
    }

    public Builder setBrightness(int value) {
      copyOnWrite();
      UserAnimationConfig.setBrightness(instance, value);
      return this;
    }

    public Builder setDuration(int value) {
      copyOnWrite();
      UserAnimationConfig.setDuration(instance, value);
      return this;
    }

    public Builder setStartRed(int value) {
      copyOnWrite();
      UserAnimationConfig.setStartRed(instance, value);
      return this;
    }

    public Builder setStartGreen(int value) {
      copyOnWrite();
      UserAnimationConfig.setStartGreen(instance, value);
      return this;
    }

    public Builder setStartBlue(int value) {
      copyOnWrite();
      UserAnimationConfig.setStartBlue(instance, value);
      return this;
    }

    public Builder setEndRed(int value) {
      copyOnWrite();
      UserAnimationConfig.setEndRed(instance, value);
      return this;
    }

    public Builder setEndGreen(int value) {
      copyOnWrite();
      UserAnimationConfig.setEndGreen(instance, value);
      return this;
    }

    public Builder setEndBlue(int value) {
      copyOnWrite();
      UserAnimationConfig.setEndBlue(instance, value);
      return this;
    }
  }
}
