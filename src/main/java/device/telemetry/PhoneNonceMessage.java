package device.telemetry;

import java.util.Objects;

import m7.b1_2;
import m7.i_2;
import m7.q0_2;
import m7.w_2;
import m7.x0_2;

public final class PhoneNonceMessage extends
        w_2<PhoneNonceMessage, PhoneNonceMessage.Builder> implements
        q0_2 {


    /**
     * Field number for the "phoneNonce" field.
     */
    public static final int PHONENONCE_FIELD_NUMBER = 1;


    private static final PhoneNonceMessage DEFAULT_INSTANCE;
    private static volatile x0_2<PhoneNonceMessage> PARSER;
    private i_2 phoneNonce_ = i_2.h;
    public PhoneNonceMessage() {
    }

    @SuppressWarnings("MissingOverride")
    @Override
    public final Object o(
            w_2.f_2 method) {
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
                return new b1_2(DEFAULT_INSTANCE, "",
                        objects);

            }

            case 5:
                return DEFAULT_INSTANCE;

            case 6: {
                x0_2<PhoneNonceMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (PhoneNonceMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new w_2.b_2<>(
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
            PhoneNonceMessage instance, i_2 value) {
        Objects.requireNonNull(instance);
        instance.phoneNonce_ = value;
    }

    public static final class Builder extends
            w_2.a_2<PhoneNonceMessage, Builder> implements
            q0_2 {

        public Builder() {
            super(PhoneNonceMessage.getDefaultInstance());
        }
    }

    /**
     * @return a {@link Builder} instance
     */
    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.n();
    }


    static {
        DEFAULT_INSTANCE = new PhoneNonceMessage();
        w_2.w(PhoneNonceMessage.class,
                DEFAULT_INSTANCE);
    }

    /**
     * @return {@link PhoneNonceMessage} default instance
     */
    public static PhoneNonceMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }


}
