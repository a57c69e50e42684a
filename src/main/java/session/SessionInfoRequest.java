package session;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Request for one session's information, by session id.
 */
public final class SessionInfoRequest extends GeneratedMessageLite<SessionInfoRequest, SessionInfoRequest.Builder> implements
    MessageLiteOrBuilder {
  private SessionInfoRequest() {
  }

  public static final int SESSION_ID_FIELD_NUMBER = 1;
  private int sessionId_;

  public final int getSessionId() {
    return sessionId_;
  }

  public static void setSessionId(
      SessionInfoRequest instance, int value) {
    instance.sessionId_ = value;
  }

  public static SessionInfoRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static SessionInfoRequest.Builder newBuilder() {
    return (SessionInfoRequest.Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static SessionInfoRequest parseFrom(byte[] rawData) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, rawData);
  }

  // Runtime hook of protobuf-lite: init state, message info, instances, builder and parser.
  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new SessionInfoRequest();
      case NEW_BUILDER:
        return new SessionInfoRequest.Builder();
      case BUILD_MESSAGE_INFO:
        {
          Object[] objects = new Object[] {"sessionId_"};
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
            synchronized (SessionInfoRequest.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<SessionInfoRequest>(DEFAULT_INSTANCE);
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

  private static final SessionInfoRequest DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new SessionInfoRequest();
    GeneratedMessageLite.registerDefaultInstance(SessionInfoRequest.class, DEFAULT_INSTANCE);
  }

  private static volatile Parser<SessionInfoRequest> PARSER;

  public static final class Builder
      extends GeneratedMessageLite.Builder<SessionInfoRequest, SessionInfoRequest.Builder>
      implements MessageLiteOrBuilder {
    public Builder() {
      super(SessionInfoRequest.getDefaultInstance());
    }

    public Builder setSessionId(int value) {
      copyOnWrite();
      SessionInfoRequest.setSessionId(instance, value);
      return this;
    }
  }
}
