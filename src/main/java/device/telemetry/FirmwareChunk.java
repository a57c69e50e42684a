package device.telemetry;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;

public final class FirmwareChunk extends
        GeneratedMessageLite<FirmwareChunk, FirmwareChunk.Builder> implements
        MessageLiteOrBuilder {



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
    private static volatile Parser<FirmwareChunk> PARSER;
    private int byteOffset_ = 0;
    public FirmwareChunk() {
    }

    public static FirmwareChunk getDefaultInstance() {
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
                return new FirmwareChunk();

            case 4:
                return new Builder();

            case 2: {
                final Object[] objects = {
                        "firmwareFileID_",
                        "byteOffset_",
                        "size_",
                };
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\u0004",
                        objects);

            }

            case 5:
                return DEFAULT_INSTANCE;

            case 6: {
                Parser<FirmwareChunk> parser = PARSER;
                if (parser == null) {
                    synchronized (FirmwareChunk.class) {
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
            GeneratedMessageLite.Builder<FirmwareChunk, Builder> implements
            MessageLiteOrBuilder {

        public Builder() {
            super(FirmwareChunk.getDefaultInstance());
        }

        public Builder setFirmwareFileID(int value) {
            copyOnWrite();
            FirmwareChunk.setFirmwareFileID(instance, value);
            return this;
        }

        public Builder setByteOffset(int value) {
            copyOnWrite();
            FirmwareChunk.setByteOffset(instance, value);
            return this;
        }

        public Builder setSize(int value) {
            copyOnWrite();
            FirmwareChunk.setSize(instance, value);
            return this;
        }
    }

    /**
     * @return a {@link Builder} instance
     */
    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static FirmwareChunk parseFrom(final byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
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
        registerDefaultInstance(FirmwareChunk.class,
                DEFAULT_INSTANCE);
    }


}
