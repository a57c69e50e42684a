package device.telemetry;

import java.util.Objects;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class PhoneNonceMessage extends
        GeneratedMessageLite<PhoneNonceMessage, PhoneNonceMessage.Builder> implements
        MessageLiteOrBuilder {


    /**
     * Field number for the "phoneNonce" field.
     */
    public static final int PHONENONCE_FIELD_NUMBER = 1;


    private static final PhoneNonceMessage DEFAULT_INSTANCE;
    private static volatile Parser<PhoneNonceMessage> PARSER;
    private ByteString phoneNonce_ = ByteString.EMPTY;
    public PhoneNonceMessage() {
    }

    @SuppressWarnings("MissingOverride")
    @Override
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Message operations are selected by the ordinal of the requested one
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;

            case 1:
                return null;

            case 3:
                return new PhoneNonceMessage();

            case 4:
                return new Builder();

            case 2: {
                final Object[] objects = {
                        "phoneNonce_",
                };
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\n",
                        objects);

            }

            case 5:
                return DEFAULT_INSTANCE;

            case 6: {
                Parser<PhoneNonceMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (PhoneNonceMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;

            }

            default:
                throw new UnsupportedOperationException();
        }
    }

    public static void setPhoneNonce(
            PhoneNonceMessage instance, ByteString value) {
        Objects.requireNonNull(instance);
        instance.phoneNonce_ = value;
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<PhoneNonceMessage, Builder> implements
            MessageLiteOrBuilder {

        public Builder() {
            super(PhoneNonceMessage.getDefaultInstance());
        }

        public Builder setPhoneNonce(ByteString value) {
            copyOnWrite();
            PhoneNonceMessage.setPhoneNonce(instance, value);
            return this;
        }
    }

    /**
     * @return a {@link Builder} instance
     */
    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }


    static {
        DEFAULT_INSTANCE = new PhoneNonceMessage();
        registerDefaultInstance(PhoneNonceMessage.class,
                DEFAULT_INSTANCE);
    }

    /**
     * @return {@link PhoneNonceMessage} default instance
     */
    public static PhoneNonceMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }


}
