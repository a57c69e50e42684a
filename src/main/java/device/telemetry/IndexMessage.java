package device.telemetry;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;

public final class IndexMessage extends
        GeneratedMessageLite<IndexMessage, IndexMessage.Builder> implements
        MessageLiteOrBuilder {


    /**
     * Field number for the "index" field.
     */
    public static final int INDEX_FIELD_NUMBER = 1;


    private static final IndexMessage DEFAULT_INSTANCE;
    private static volatile Parser<IndexMessage> PARSER;
    private int index_ = 0;
    public IndexMessage() {
    }

    /**
     * @return {@link IndexMessage} default instance
     */
    public static IndexMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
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
                return new IndexMessage();

            case 4:
                return new Builder();

            case 2: {
                final Object[] objects = {
                        "index_",
                };
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0004",
                        objects);

            }

            case 5:
                return DEFAULT_INSTANCE;

            case 6: {
                Parser<IndexMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (IndexMessage.class) {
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

    /**
     * @return a {@link Builder} instance
     */
    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * @return a {@link IndexMessage}
     */
    public static IndexMessage parseFrom(final byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public int getIndex() {
        return index_;
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<IndexMessage, Builder> implements
            MessageLiteOrBuilder {

        public Builder() {
            super(IndexMessage.getDefaultInstance());
        }

        public Builder setIndex(int value) {
            copyOnWrite();
            IndexMessage.setIndex(instance, value);
            return this;
        }

    }

    public static void setIndex(IndexMessage instance, int value) {
        instance.index_ = value;
    }


    static {
        DEFAULT_INSTANCE = new IndexMessage();
        registerDefaultInstance(IndexMessage.class,
                DEFAULT_INSTANCE);
    }


}
