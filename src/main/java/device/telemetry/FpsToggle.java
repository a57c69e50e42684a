package device.telemetry;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Message holding a single flag that turns FPS on or off.
 */
public final class FpsToggle extends GeneratedMessageLite<FpsToggle, FpsToggle.Builder> implements
    MessageLiteOrBuilder {
  private FpsToggle() {
  }

  public static final int TURNFPSON_FIELD_NUMBER = 1;
  private boolean turnFpsOn_;

  public static void setTurnFpsOn(
      FpsToggle instance, boolean value) {
    instance.turnFpsOn_ = value;
  }

  public static FpsToggle getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static FpsToggle.Builder newBuilder() {
    return (FpsToggle.Builder) DEFAULT_INSTANCE.createBuilder();
  }

  // Runtime hook of protobuf-lite: init state, message info, instances, builder and parser.
  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new FpsToggle();
      case NEW_BUILDER:
        return new FpsToggle.Builder();
      case BUILD_MESSAGE_INFO:
        {
          Object[] objects = new Object[] {"turnFpsOn_"};
          return newMessageInfo(
              DEFAULT_INSTANCE,
              "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0007",
              objects);
        }
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        {
          Parser parser =
              PARSER;
          if (parser == null) {
            synchronized (FpsToggle.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<FpsToggle>(DEFAULT_INSTANCE);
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

  private static final FpsToggle DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new FpsToggle();
    GeneratedMessageLite.registerDefaultInstance(FpsToggle.class, DEFAULT_INSTANCE);
  }

  private static volatile Parser<FpsToggle> PARSER;

  public static final class Builder
      extends GeneratedMessageLite.Builder<FpsToggle, FpsToggle.Builder>
      implements MessageLiteOrBuilder {
    public Builder() {
      super(FpsToggle.getDefaultInstance());
    }

    public Builder setTurnFpsOn(boolean value) {
        copyOnWrite();
        FpsToggle.setTurnFpsOn(instance, value);
        return this;
    }
  }
}
