package device.telemetry;

import java.util.Objects;

import m7.ByteString;
import m7.GeneratedMessageLite;
import m7.MessageLiteOrBuilder;
import m7.Parser;
import m7.RawMessageInfo;

public final class PublicKeyInfo extends m7.GeneratedMessageLite<PublicKeyInfo, PublicKeyInfo.Builder> implements MessageLiteOrBuilder {
    private static volatile Parser<PublicKeyInfo> PARSER;
    public static final int PUBLICKEY_FIELD_NUMBER = 1;
    private static final PublicKeyInfo DEFAULT_INSTANCE = new PublicKeyInfo();
    private ByteString publicKey_ = ByteString.EMPTY;

    public static final class Builder extends m7.GeneratedMessageLite.Builder<PublicKeyInfo, PublicKeyInfo.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(PublicKeyInfo.getDefaultInstance());
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(PublicKeyInfo.class, DEFAULT_INSTANCE);
    }

    @Override // m7.GeneratedMessageLite
    public final Object o(GeneratedMessageLite.MethodToInvoke method) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"publicKey_"});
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
        return (Builder) DEFAULT_INSTANCE.n();
    }

    public final ByteString getPublicKey() {
        return publicKey_;
    }

    public static PublicKeyInfo parseFrom(byte[] data) throws m7.InvalidProtocolBufferException {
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
