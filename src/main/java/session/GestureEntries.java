package session;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import java.util.List;

/**
 * The shoe's gesture configuration: a list of gesture entries.
 */
public final class GestureEntries extends GeneratedMessageLite<GestureEntries, GestureEntries.Builder> implements
    MessageLiteOrBuilder {
  private GestureEntries() {
    entries_ = emptyProtobufList();
  }

  public static final int ENTRIES_FIELD_NUMBER = 1;
  private Internal.ProtobufList<GestureEntry> entries_;

  public final List<GestureEntry> getEntriesList() {
    return entries_;
  }

  public static void addEntries(
      GestureEntries instance, GestureEntry value) {
    if (!instance.entries_.isModifiable()) {
      instance.entries_ = GeneratedMessageLite.mutableCopy(instance.entries_);
    }
    instance.entries_.add(value);
  }

  public static GestureEntries getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static GestureEntries.Builder newBuilder() {
    return (GestureEntries.Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static GestureEntries parseFrom(byte[] rawData) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, rawData);
  }

  // Runtime hook of protobuf-lite: init state, message info, instances, builder and parser.
  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new GestureEntries();
      case NEW_BUILDER:
        return new GestureEntries.Builder();
      case BUILD_MESSAGE_INFO:
        {
          Object[] objects = new Object[] {"entries_", GestureEntry.class};
          return newMessageInfo(
              DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b",
              objects);
        }
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        {
          Parser parser =
              PARSER;
          if (parser == null) {
            synchronized (GestureEntries.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<GestureEntries>(DEFAULT_INSTANCE);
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

  private static final GestureEntries DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new GestureEntries();
    GeneratedMessageLite.registerDefaultInstance(GestureEntries.class, DEFAULT_INSTANCE);
  }

  private static volatile Parser<GestureEntries> PARSER;

  public static final class Builder
      extends GeneratedMessageLite.Builder<GestureEntries, GestureEntries.Builder>
      implements MessageLiteOrBuilder {
    public Builder() {
      super(GestureEntries.getDefaultInstance());
    }

    public Builder addEntries(GestureEntry value) {
      copyOnWrite();
      GestureEntries.addEntries(instance, value);
      return this;
    }
  }
}
