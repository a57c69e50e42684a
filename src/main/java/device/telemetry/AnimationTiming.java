package device.telemetry;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Message holding an animation id, its color outputs and its phase durations in milliseconds.
 */
public final class AnimationTiming extends GeneratedMessageLite<AnimationTiming, AnimationTiming.Builder> implements
    MessageLiteOrBuilder {
  private AnimationTiming() {
  }

  public static final int ANIMATION_ID_FIELD_NUMBER = 1;
  private int animationId_;

  public static final int RED_OUTPUT_FIELD_NUMBER = 2;
  private int redOutput_;

  public static final int GREEN_OUTPUT_FIELD_NUMBER = 3;
  private int greenOutput_;

  public static final int BLUE_OUTPUT_FIELD_NUMBER = 4;
  private int blueOutput_;

  public static final int PREQUEL_MS_FIELD_NUMBER = 5;
  private int prequelMs_;

  public static final int ENTER_TIME_MS_FIELD_NUMBER = 6;
  private int enterTimeMs_;

  public static final int ON_TIME_MS_FIELD_NUMBER = 7;
  private int onTimeMs_;

  public static final int EXIT_TIME_MS_FIELD_NUMBER = 8;
  private int exitTimeMs_;

  public static final int OFF_TIME_MS_FIELD_NUMBER = 9;
  private int offTimeMs_;

  public static final int SEQUEL_MS_FIELD_NUMBER = 10;
  private int sequelMs_;

  public static void setAnimationId(
      AnimationTiming instance, int value) {
    instance.animationId_ = value;
  }

  public static void setRedOutput(
      AnimationTiming instance, int value) {
    instance.redOutput_ = value;
  }

  public static void setGreenOutput(
      AnimationTiming instance, int value) {
    instance.greenOutput_ = value;
  }

  public static void setBlueOutput(
      AnimationTiming instance, int value) {
    instance.blueOutput_ = value;
  }

  public static void setPrequelMs(
      AnimationTiming instance, int value) {
    instance.prequelMs_ = value;
  }

  public static void setEnterTimeMs(
      AnimationTiming instance, int value) {
    instance.enterTimeMs_ = value;
  }

  public static void setOnTimeMs(
      AnimationTiming instance, int value) {
    instance.onTimeMs_ = value;
  }

  public static void setExitTimeMs(
      AnimationTiming instance, int value) {
    instance.exitTimeMs_ = value;
  }

  public static void setOffTimeMs(
      AnimationTiming instance, int value) {
    instance.offTimeMs_ = value;
  }

  public static void setSequelMs(
      AnimationTiming instance, int value) {
    instance.sequelMs_ = value;
  }

  public static AnimationTiming getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static AnimationTiming.Builder newBuilder() {
    return (AnimationTiming.Builder) DEFAULT_INSTANCE.createBuilder();
  }

  // Runtime hook of protobuf-lite: init state, message info, instances, builder and parser.
  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new AnimationTiming();
      case NEW_BUILDER:
        return new AnimationTiming.Builder();
      case BUILD_MESSAGE_INFO:
        {
          Object[] objects = new Object[] {"animationId_", "redOutput_", "greenOutput_", "blueOutput_", "prequelMs_", "enterTimeMs_", "onTimeMs_", "exitTimeMs_", "offTimeMs_", "sequelMs_"};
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
            synchronized (AnimationTiming.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<AnimationTiming>(DEFAULT_INSTANCE);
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

  private static final AnimationTiming DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new AnimationTiming();
    GeneratedMessageLite.registerDefaultInstance(AnimationTiming.class, DEFAULT_INSTANCE);
  }

  private static volatile Parser<AnimationTiming> PARSER;

  public static final class Builder
      extends GeneratedMessageLite.Builder<AnimationTiming, AnimationTiming.Builder>
      implements MessageLiteOrBuilder {
    public Builder() {
      super(AnimationTiming.getDefaultInstance());
    }
  }
}
