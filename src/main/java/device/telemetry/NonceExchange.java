package device.telemetry;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;

public final class NonceExchange extends GeneratedMessageLite<NonceExchange, NonceExchange.Builder> implements MessageLiteOrBuilder {
    private static final NonceExchange DEFAULT_INSTANCE = new NonceExchange();
    public static final int DEVICENONCE_FIELD_NUMBER = 2;
    public static final int ENCRYPTEDPHONENONCE_FIELD_NUMBER = 1;
    private static volatile Parser<NonceExchange> PARSER;
    private ByteString encryptedPhoneNonce_ = ByteString.EMPTY;
    private ByteString deviceNonce_ = encryptedPhoneNonce_;

    public static final class Builder extends GeneratedMessageLite.Builder<NonceExchange, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(NonceExchange.getDefaultInstance());
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(NonceExchange.class, DEFAULT_INSTANCE);
    }

    // Dispatches on the ordinal of the requested operation.
    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\n\u0002\n", new Object[]{"encryptedPhoneNonce_", "deviceNonce_"});
            case 3:
                return new NonceExchange();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<NonceExchange> parser = PARSER;
                if (parser == null) {
                    synchronized (NonceExchange.class) {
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

    public static NonceExchange getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static NonceExchange parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public final ByteString getDeviceNonce() {
        return this.deviceNonce_;
    }
}
