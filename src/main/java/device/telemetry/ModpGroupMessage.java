package device.telemetry;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;

public final class ModpGroupMessage extends
        GeneratedMessageLite<ModpGroupMessage, ModpGroupMessage.Builder> implements
        MessageLiteOrBuilder {


    /**
     * Field number for the "modpGroupNumber" field.
     */
    public static final int MODPGROUPNUMBER_FIELD_NUMBER = 1;


    private static final ModpGroupMessage DEFAULT_INSTANCE;
    private static volatile Parser<ModpGroupMessage> PARSER;
    private int modpGroupNumber_ = 0;
    public ModpGroupMessage() {
    }

    public static ModpGroupMessage parseFrom(final byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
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
                return new ModpGroupMessage();

            case 4:
                return new Builder();

            case 2: {
                final Object[] objects = {
                        "modpGroupNumber_",
                };
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0004",
                        objects);

            }

            case 5:
                return DEFAULT_INSTANCE;

            case 6: {
                Parser<ModpGroupMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (ModpGroupMessage.class) {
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

    public static final class Builder extends
            GeneratedMessageLite.Builder<ModpGroupMessage, Builder> implements
            MessageLiteOrBuilder {

        public Builder() {
            super(ModpGroupMessage.getDefaultInstance());
        }
    }

    public int getModpGroupNumber() {
        return modpGroupNumber_;
    }


    static {
        DEFAULT_INSTANCE = new ModpGroupMessage();
        registerDefaultInstance(ModpGroupMessage.class,
                DEFAULT_INSTANCE);
    }

    /**
     * @return {@link ModpGroupMessage} default instance
     */
    public static ModpGroupMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }


}
