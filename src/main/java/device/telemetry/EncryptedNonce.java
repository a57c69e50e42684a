package device.telemetry;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Message holding an encrypted device nonce as bytes.
 */
public final class EncryptedNonce extends GeneratedMessageLite<EncryptedNonce, EncryptedNonce.Builder> implements
    MessageLiteOrBuilder {
  private EncryptedNonce() {
    encryptedDeviceNonce_ = ByteString.EMPTY;
  }

  public static final int ENCRYPTEDDEVICENONCE_FIELD_NUMBER = 1;
  private ByteString encryptedDeviceNonce_;

  public static void setEncryptedDeviceNonce(
      EncryptedNonce instance, ByteString value) {
    instance.encryptedDeviceNonce_ = value;
  }

  public static EncryptedNonce getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static EncryptedNonce.Builder newBuilder() {
    return (EncryptedNonce.Builder) DEFAULT_INSTANCE.createBuilder();
  }

  // Runtime hook of protobuf-lite: init state, message info, instances, builder and parser.
  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new EncryptedNonce();
      case NEW_BUILDER:
        return new EncryptedNonce.Builder();
      case BUILD_MESSAGE_INFO:
        {
          Object[] objects = new Object[] {"encryptedDeviceNonce_"};
          return newMessageInfo(
              DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\n",
              objects);
        }
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        {
          Parser parser =
              PARSER;
          if (parser == null) {
            synchronized (EncryptedNonce.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<EncryptedNonce>(DEFAULT_INSTANCE);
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

  private static final EncryptedNonce DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new EncryptedNonce();
    GeneratedMessageLite.registerDefaultInstance(EncryptedNonce.class, DEFAULT_INSTANCE);
  }

  private static volatile Parser<EncryptedNonce> PARSER;

  public static final class Builder
      extends GeneratedMessageLite.Builder<EncryptedNonce, EncryptedNonce.Builder>
      implements MessageLiteOrBuilder {
    public Builder() {
      super(EncryptedNonce.getDefaultInstance());
    }

    public Builder setEncryptedDeviceNonce(ByteString value) {
      copyOnWrite();
      EncryptedNonce.setEncryptedDeviceNonce(instance, value);
      return this;
    }
  }
}
