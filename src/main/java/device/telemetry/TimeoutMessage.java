package device.telemetry;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Message holding a single timeout value.
 */
public final class TimeoutMessage extends GeneratedMessageLite<TimeoutMessage, TimeoutMessage.Builder> implements
    MessageLiteOrBuilder {
  private TimeoutMessage() {
  }

  public static final int TIMEOUT_FIELD_NUMBER = 1;
  private int timeout_;

  public static void setTimeout(
      TimeoutMessage instance, int value) {
    instance.timeout_ = value;
  }

  public static TimeoutMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static TimeoutMessage.Builder newBuilder() {
    return (TimeoutMessage.Builder) DEFAULT_INSTANCE.createBuilder();
  }

  // Runtime hook of protobuf-lite: init state, message info, instances, builder and parser.
  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new TimeoutMessage();
      case NEW_BUILDER:
        return new TimeoutMessage.Builder();
      case BUILD_MESSAGE_INFO:
        {
          Object[] objects = new Object[] {"timeout_"};
          return newMessageInfo(
              DEFAULT_INSTANCE,
              "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0004",
              objects);
        }
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        {
          Parser parser =
              PARSER;
          if (parser == null) {
            synchronized (TimeoutMessage.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<TimeoutMessage>(DEFAULT_INSTANCE);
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

  private static final TimeoutMessage DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new TimeoutMessage();
    GeneratedMessageLite.registerDefaultInstance(TimeoutMessage.class, DEFAULT_INSTANCE);
  }

  private static volatile Parser<TimeoutMessage> PARSER;

  public static final class Builder
      extends GeneratedMessageLite.Builder<TimeoutMessage, TimeoutMessage.Builder>
      implements MessageLiteOrBuilder {
    public Builder() {
      super(TimeoutMessage.getDefaultInstance());
    }
  }
}
