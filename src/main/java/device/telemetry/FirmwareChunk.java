package device.telemetry;

import m7.b1_2;
import m7.q0_2;
import m7.w_2;
import m7.x0_2;
import m7.z_2;

public final class FirmwareChunk extends
        w_2<FirmwareChunk, FirmwareChunk.Builder> implements
        q0_2 {



    /**
     * Field number for the "byteOffset" field.
     */
    public static final int BYTEOFFSET_FIELD_NUMBER = 2;


    /**
     * Field number for the "firmwareFileID" field.
     */
    public static final int FIRMWAREFILEID_FIELD_NUMBER = 1;


    /**
     * Field number for the "size" field.
     */
    public static final int SIZE_FIELD_NUMBER = 3;


    private static final FirmwareChunk DEFAULT_INSTANCE;
    private static volatile x0_2<FirmwareChunk> PARSER;
    private int byteOffset_ = 0;
    public FirmwareChunk() {
    }

    public static FirmwareChunk getDefaultInstance() {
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
                return new FirmwareChunk();

            case 4:
                return new Builder();

            case 2: {
                final Object[] objects = {
                        "firmwareFileID_",
                        "byteOffset_",
                        "size_",
                };
                return new b1_2(DEFAULT_INSTANCE, "",
                        objects);

            }

            case 5:
                return DEFAULT_INSTANCE;

            case 6: {
                x0_2<FirmwareChunk> parser = PARSER;
                if (parser == null) {
                    synchronized (FirmwareChunk.class) {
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
            w_2.a_2<FirmwareChunk, Builder> implements
            q0_2 {

        public Builder() {
            super(FirmwareChunk.getDefaultInstance());
        }
    }

    /**
     * @return a {@link Builder} instance
     */
    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.n();
    }

    public static FirmwareChunk parseFrom(final byte[] data)
            throws z_2 {
        return w_2.v(DEFAULT_INSTANCE, data);
    }

    public static void setByteOffset(FirmwareChunk instance, int value) {
        instance.byteOffset_ = value;
    }

    public static void setFirmwareFileID(FirmwareChunk instance, int value) {
        instance.firmwareFileID_ = value;
    }

    public static void setSize(FirmwareChunk instance, int value) {
        instance.size_ = value;
    }

    public int getFirmwareFileID() {
        return firmwareFileID_;
    }

    public int getByteOffset() {
        return byteOffset_;
    }

    public int getSize() {
        return size_;
    }


    private int size_;
    private int firmwareFileID_ = 0;

    static {
        DEFAULT_INSTANCE = new FirmwareChunk();
        w_2.w(FirmwareChunk.class,
                DEFAULT_INSTANCE);
    }


}
