package proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Request that starts the user animation at an index.
 */
public final class UserAnimationStart extends GeneratedMessageLite<UserAnimationStart, UserAnimationStart.Builder> implements
    MessageLiteOrBuilder {
  private UserAnimationStart() {
  }

  public static final int ANIMATION_INDEX_FIELD_NUMBER = 1;
  private int animationIndex_;

  public final int getAnimationIndex() {
    return animationIndex_;
  }

  public static void setAnimationIndex(
      UserAnimationStart instance, int value) {
    instance.animationIndex_ = value;
  }

  public static UserAnimationStart getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static UserAnimationStart.Builder newBuilder() {
    return (UserAnimationStart.Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static UserAnimationStart parseFrom(byte[] rawData) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, rawData);
  }

  // Runtime hook of protobuf-lite: init state, message info, instances, builder and parser.
  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new UserAnimationStart();
      case NEW_BUILDER:
        return new UserAnimationStart.Builder();
      case BUILD_MESSAGE_INFO:
        {
          Object[] objects = new Object[] {"animationIndex_"};
          return newMessageInfo(
              DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0004",
              objects);
        }
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        {
          Parser parser =
              PARSER;
          if (parser == null) {
            synchronized (UserAnimationStart.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<UserAnimationStart>(DEFAULT_INSTANCE);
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

  private static final UserAnimationStart DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new UserAnimationStart();
    GeneratedMessageLite.registerDefaultInstance(UserAnimationStart.class, DEFAULT_INSTANCE);
  }

  private static volatile Parser<UserAnimationStart> PARSER;

  public static final class Builder
      extends GeneratedMessageLite.Builder<UserAnimationStart, UserAnimationStart.Builder>
      implements MessageLiteOrBuilder {
    public Builder() {
      super(UserAnimationStart.getDefaultInstance());
    }

    public Builder setAnimationIndex(int value) {
      copyOnWrite();
      UserAnimationStart.setAnimationIndex(instance, value);
      return this;
    }
  }
}
