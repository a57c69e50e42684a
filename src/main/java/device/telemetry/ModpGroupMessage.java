package device.telemetry;

import m7.b1_2;
import m7.q0_2;
import m7.w_2;
import m7.x0_2;
import m7.z_2;

public final class ModpGroupMessage extends
        w_2<ModpGroupMessage, ModpGroupMessage.Builder> implements
        q0_2 {


    /**
     * Field number for the "modpGroupNumber" field.
     */
    public static final int MODPGROUPNUMBER_FIELD_NUMBER = 1;


    private static final ModpGroupMessage DEFAULT_INSTANCE;
    private static volatile x0_2<ModpGroupMessage> PARSER;
    private int modpGroupNumber_ = 0;
    public ModpGroupMessage() {
    }

    public static ModpGroupMessage parseFrom(final byte[] data)
            throws z_2 {
        return w_2.v(DEFAULT_INSTANCE, data);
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
                return new ModpGroupMessage();

            case 4:
                return new Builder();

            case 2: {
                final Object[] objects = {
                        "modpGroupNumber_",
                };
                return new b1_2(DEFAULT_INSTANCE, "",
                        objects);

            }

            case 5:
                return DEFAULT_INSTANCE;

            case 6: {
                x0_2<ModpGroupMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (ModpGroupMessage.class) {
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

    public static final class Builder extends
            w_2.a_2<ModpGroupMessage, Builder> implements
            q0_2 {

        public Builder() {
            super(ModpGroupMessage.getDefaultInstance());
        }
    }

    public int getModpGroupNumber() {
        return modpGroupNumber_;
    }


    static {
        DEFAULT_INSTANCE = new ModpGroupMessage();
        w_2.w(ModpGroupMessage.class,
                DEFAULT_INSTANCE);
    }

    /**
     * @return {@link ModpGroupMessage} default instance
     */
    public static ModpGroupMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }


}
