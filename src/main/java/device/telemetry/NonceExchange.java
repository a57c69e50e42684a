package device.telemetry;

import message.ByteString;
import message.InvalidMessageException;
import message.MessageBuilder;
import message.MessageOrBuilder;
import message.Parser;
import message.RawMessageInfo;

public final class NonceExchange extends MessageBuilder<NonceExchange, NonceExchange.Builder> implements MessageOrBuilder {
    private static final NonceExchange DEFAULT_INSTANCE = new NonceExchange();
    public static final int DEVICENONCE_FIELD_NUMBER = 2;
    public static final int ENCRYPTEDPHONENONCE_FIELD_NUMBER = 1;
    private static volatile Parser<NonceExchange> PARSER;
    private ByteString encryptedPhoneNonce_ = ByteString.EMPTY;
    private ByteString deviceNonce_ = encryptedPhoneNonce_;

    public static final class Builder extends MessageBuilder.Builder<NonceExchange, Builder> implements MessageOrBuilder {
        public Builder() {
            super(NonceExchange.getDefaultInstance());
        }
    }

    static {
        MessageBuilder.registerDefaultInstance(NonceExchange.class, DEFAULT_INSTANCE);
    }

    // Dispatches on the ordinal of the requested operation.
    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"encryptedPhoneNonce_", "deviceNonce_"});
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
                            parser = new DefaultParser<>(DEFAULT_INSTANCE);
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

    public static NonceExchange parseFrom(byte[] bArr) throws InvalidMessageException {
        return MessageBuilder.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public final ByteString getDeviceNonce() {
        return this.deviceNonce_;
    }
}
