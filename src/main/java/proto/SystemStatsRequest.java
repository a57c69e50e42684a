package proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Request for the shoe's system statistics, by selection.
 */
public final class SystemStatsRequest extends GeneratedMessageLite<SystemStatsRequest, SystemStatsRequest.Builder> implements
    MessageLiteOrBuilder {
  private SystemStatsRequest() {
  }

  public static final int SELECTION_FIELD_NUMBER = 1;
  private int selection_;

  public final int getSelection() {
    return selection_;
  }

  public static void setSelection(
      SystemStatsRequest instance, int value) {
    instance.selection_ = value;
  }

  public static SystemStatsRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static SystemStatsRequest.Builder newBuilder() {
    return (SystemStatsRequest.Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static SystemStatsRequest parseFrom(byte[] rawData) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, rawData);
  }

  // Runtime hook of protobuf-lite: init state, message info, instances, builder and parser.
  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new SystemStatsRequest();
      case NEW_BUILDER:
        return new SystemStatsRequest.Builder();
      case BUILD_MESSAGE_INFO:
        {
          Object[] objects = new Object[] {"selection_"};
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
            synchronized (SystemStatsRequest.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<SystemStatsRequest>(DEFAULT_INSTANCE);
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

  private static final SystemStatsRequest DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new SystemStatsRequest();
    GeneratedMessageLite.registerDefaultInstance(SystemStatsRequest.class, DEFAULT_INSTANCE);
  }

  private static volatile Parser<SystemStatsRequest> PARSER;

  public static final class Builder
      extends GeneratedMessageLite.Builder<SystemStatsRequest, SystemStatsRequest.Builder>
      implements MessageLiteOrBuilder {
    public Builder() {
      super(SystemStatsRequest.getDefaultInstance());
    }

    public int getSelection() {
      return instance.getSelection();
    }

    public Builder setSelection(int value) {
      copyOnWrite();
      SystemStatsRequest.setSelection(instance, value);
      return this;
    }
  }
}
