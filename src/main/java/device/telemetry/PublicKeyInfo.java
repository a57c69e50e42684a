package device.telemetry;

import java.util.Objects;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;

public final class PublicKeyInfo extends GeneratedMessageLite<PublicKeyInfo, PublicKeyInfo.Builder> implements MessageLiteOrBuilder {
    private static volatile Parser<PublicKeyInfo> PARSER;
    public static final int PUBLICKEY_FIELD_NUMBER = 1;
    private static final PublicKeyInfo DEFAULT_INSTANCE = new PublicKeyInfo();
    private ByteString publicKey_ = ByteString.EMPTY;

    public static final class Builder extends GeneratedMessageLite.Builder<PublicKeyInfo, PublicKeyInfo.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(PublicKeyInfo.getDefaultInstance());
        }

        public Builder setPublicKey(ByteString value) {
            copyOnWrite();
            PublicKeyInfo.setPublicKey(instance, value);
            return this;
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(PublicKeyInfo.class, DEFAULT_INSTANCE);
    }

    @Override // GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\n", new Object[]{"publicKey_"});
            case 3:
                return new PublicKeyInfo();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<PublicKeyInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (PublicKeyInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public final ByteString getPublicKey() {
        return publicKey_;
    }

    public static PublicKeyInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static void setPublicKey(PublicKeyInfo instance, ByteString value) {
        Objects.requireNonNull(instance);
        instance.publicKey_ = value;
    }

    public static PublicKeyInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
