package device.telemetry;

import java.util.Objects;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class TextMessage extends GeneratedMessageLite<TextMessage, TextMessage.Builder> implements
    MessageLiteOrBuilder {
  private TextMessage() {
    text_ = "";
  }

  public static final int TEXT_FIELD_NUMBER = 1;
  private String text_;

  public static void setText(
      TextMessage instance, String value) {
    Objects.requireNonNull(value);
    instance.text_ = value;
  }

  public static TextMessage.Builder newBuilder() {
    return (TextMessage.Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static TextMessage parseFrom(byte[] rawData) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, rawData);
  }
  public static TextMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  // Runtime hook of protobuf-lite: init state, message info, instances, builder and parser.
  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new TextMessage();
      case NEW_BUILDER:
        return new TextMessage.Builder();
      case BUILD_MESSAGE_INFO:
        {
          Object[] objects = new Object[] {"text_"};
          return newMessageInfo(
              DEFAULT_INSTANCE,
              "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208",
              objects);
        }
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        {
          Parser parser =
              PARSER;
          if (parser == null) {
            synchronized (TextMessage.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<TextMessage>(DEFAULT_INSTANCE);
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

  private static final TextMessage DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new TextMessage();
    GeneratedMessageLite.registerDefaultInstance(TextMessage.class, DEFAULT_INSTANCE);
  }

  private static volatile Parser<TextMessage> PARSER;

  public final String getText() {
    return text_;
  }

  public static final class Builder
      extends GeneratedMessageLite.Builder<TextMessage, TextMessage.Builder>
      implements MessageLiteOrBuilder {
    public Builder() {
      super(TextMessage.getDefaultInstance());
    }

    public final TextMessage.Builder setText(String v) {
      copyOnWrite();
      TextMessage.setText(instance, v);
      return this;
    }

  }
}
