package device.telemetry;

import java.util.Objects;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class FirmwareFileInfo extends
        GeneratedMessageLite<FirmwareFileInfo, FirmwareFileInfo.Builder> implements
        MessageLiteOrBuilder {


    /**
     * Field number for the "firmwareFileID" field.
     */
    public static final int FIRMWAREFILEID_FIELD_NUMBER = 1;


    /**
     * Field number for the "header" field.
     */
    public static final int HEADER_FIELD_NUMBER = 2;


    private static final FirmwareFileInfo DEFAULT_INSTANCE;
    private static volatile Parser<FirmwareFileInfo> PARSER;
    private int firmwareFileID_ = 0;
    private ImageList header_;
    public FirmwareFileInfo() {
    }

    public static void setHeader(
            FirmwareFileInfo instance, ImageList value) {
        Objects.requireNonNull(instance);
        Objects.requireNonNull(value);
        instance.header_ = value;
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
                return new FirmwareFileInfo();

            case 4:
                return new Builder();

            case 2: {
                final Object[] objects = {
                        "firmwareFileID_",
                        "header_",
                };
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0009",
                        objects);

            }

            case 5:
                return DEFAULT_INSTANCE;

            case 6: {
                Parser<FirmwareFileInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (FirmwareFileInfo.class) {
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

    public static void setFirmwareFileID(
            FirmwareFileInfo instance, int value) {
        instance.firmwareFileID_ = value;
    }

    public int getFirmwareFileID() {
        return firmwareFileID_;
    }

    public ImageList getHeader() {
        return header_ == null ? ImageList.getDefaultInstance() : header_;
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<FirmwareFileInfo, Builder> implements
            MessageLiteOrBuilder {

        public Builder() {
            super(FirmwareFileInfo.getDefaultInstance());
        }

        public Builder setFirmwareFileID(int value) {
            copyOnWrite();
            FirmwareFileInfo.setFirmwareFileID(instance, value);
            return this;
        }

        public Builder setHeader(ImageList value) {
            copyOnWrite();
            FirmwareFileInfo.setHeader(instance, value);
            return this;
        }
    }


    static {
        DEFAULT_INSTANCE = new FirmwareFileInfo();
        registerDefaultInstance(FirmwareFileInfo.class,
                DEFAULT_INSTANCE);
    }

    /**
     * @return {@link FirmwareFileInfo} default instance
     */
    public static FirmwareFileInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }


}
