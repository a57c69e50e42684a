package session;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * One gesture and the action it triggers.
 */
public final class GestureEntry extends GeneratedMessageLite<GestureEntry, GestureEntry.Builder> implements
    MessageLiteOrBuilder {
  private GestureEntry() {
  }

  public static final int GESTURE_FIELD_NUMBER = 1;
  private int gesture_;

  public final int getGesture() {
    return gesture_;
  }

  public static void setGesture(
      GestureEntry instance, int value) {
    instance.gesture_ = value;
  }

  public static final int ACTION_FIELD_NUMBER = 2;
  private int action_;

  public final int getAction() {
    return action_;
  }

  public static void setAction(
      GestureEntry instance, int value) {
    instance.action_ = value;
  }

  public static GestureEntry getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static GestureEntry.Builder newBuilder() {
    return (GestureEntry.Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static GestureEntry parseFrom(byte[] rawData) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, rawData);
  }

  // Runtime hook of protobuf-lite: init state, message info, instances, builder and parser.
  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new GestureEntry();
      case NEW_BUILDER:
        return new GestureEntry.Builder();
      case BUILD_MESSAGE_INFO:
        {
          Object[] objects = new Object[] {"gesture_", "action_"};
          return newMessageInfo(
              DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0004",
              objects);
        }
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        {
          Parser parser =
              PARSER;
          if (parser == null) {
            synchronized (GestureEntry.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<GestureEntry>(DEFAULT_INSTANCE);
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

  private static final GestureEntry DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new GestureEntry();
    GeneratedMessageLite.registerDefaultInstance(GestureEntry.class, DEFAULT_INSTANCE);
  }

  private static volatile Parser<GestureEntry> PARSER;

  public static final class Builder
      extends GeneratedMessageLite.Builder<GestureEntry, GestureEntry.Builder>
      implements MessageLiteOrBuilder {
    public Builder() {
      super(GestureEntry.getDefaultInstance());
    }

    public Builder setGesture(int value) {
      copyOnWrite();
      GestureEntry.setGesture(instance, value);
      return this;
    }

    public Builder setAction(int value) {
      copyOnWrite();
      GestureEntry.setAction(instance, value);
      return this;
    }
  }
}
