package device.telemetry;

import m7.b1_2;
import m7.q0_2;
import m7.w_2;
import m7.x0_2;
import m7.z_2;

public final class IndexMessage extends
        w_2<IndexMessage, IndexMessage.Builder> implements
        q0_2 {


    /**
     * Field number for the "index" field.
     */
    public static final int INDEX_FIELD_NUMBER = 1;


    private static final IndexMessage DEFAULT_INSTANCE;
    private static volatile x0_2<IndexMessage> PARSER;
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
    public final Object o(
            w_2.f_2 method) {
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
                return new b1_2(DEFAULT_INSTANCE, "",
                        objects);

            }

            case 5:
                return DEFAULT_INSTANCE;

            case 6: {
                x0_2<IndexMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (IndexMessage.class) {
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

    /**
     * @return a {@link Builder} instance
     */
    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.n();
    }

    /**
     * @return a {@link IndexMessage}
     */
    public static IndexMessage parseFrom(final byte[] data)
            throws z_2 {
        return w_2.v(DEFAULT_INSTANCE, data);
    }

    public int getIndex() {
        return index_;
    }

    public static final class Builder extends
            w_2.a_2<IndexMessage, Builder> implements
            q0_2 {

        public Builder() {
            super(IndexMessage.getDefaultInstance());
        }

        public Builder setIndex(int value) {
            k();
            IndexMessage.setIndex(h, value);
            return this;
        }

    }

    public static void setIndex(IndexMessage instance, int value) {
        instance.index_ = value;
    }


    static {
        DEFAULT_INSTANCE = new IndexMessage();
        w_2.w(IndexMessage.class,
                DEFAULT_INSTANCE);
    }


}
