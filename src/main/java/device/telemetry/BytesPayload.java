package device.telemetry;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Message holding a single bytes field.
 */
public final class BytesPayload extends GeneratedMessageLite<BytesPayload, BytesPayload.Builder> implements
    MessageLiteOrBuilder {
  private BytesPayload() {
    data_ = ByteString.EMPTY;
  }

  public static final int DATA_FIELD_NUMBER = 1;
  private ByteString data_;

  public final ByteString getData() {
    return data_;
  }

  public static BytesPayload parseFrom(byte[] rawData) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, rawData);
  }

  // Runtime hook of protobuf-lite: init state, message info, instances, builder and parser.
  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new BytesPayload();
      case NEW_BUILDER:
        return new BytesPayload.Builder();
      case BUILD_MESSAGE_INFO:
        {
          Object[] objects = new Object[] {"data_"};
          return newMessageInfo(
              DEFAULT_INSTANCE,
              "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\n",
              objects);
        }
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        {
          Parser parser =
              PARSER;
          if (parser == null) {
            synchronized (BytesPayload.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<BytesPayload>(DEFAULT_INSTANCE);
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

  private static final BytesPayload DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new BytesPayload();
    GeneratedMessageLite.registerDefaultInstance(BytesPayload.class, DEFAULT_INSTANCE);
  }

  public static BytesPayload getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<BytesPayload> PARSER;

  public static final class Builder
      extends GeneratedMessageLite.Builder<BytesPayload, BytesPayload.Builder>
      implements MessageLiteOrBuilder {
    public Builder() {
      super(BytesPayload.getDefaultInstance());
    }
  }
}
