package device.telemetry;

import java.util.Objects;

import m7.b1_2;
import m7.q0_2;
import m7.w_2;
import m7.x0_2;

public final class FirmwareFileInfo extends
        w_2<FirmwareFileInfo, FirmwareFileInfo.Builder> implements
        q0_2 {


    /**
     * Field number for the "firmwareFileID" field.
     */
    public static final int FIRMWAREFILEID_FIELD_NUMBER = 1;


    /**
     * Field number for the "header" field.
     */
    public static final int HEADER_FIELD_NUMBER = 2;


    private static final FirmwareFileInfo DEFAULT_INSTANCE;
    private static volatile x0_2<FirmwareFileInfo> PARSER;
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
    public final Object o(
            w_2.f_2 method) {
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
                return new b1_2(DEFAULT_INSTANCE, "",
                        objects);

            }

            case 5:
                return DEFAULT_INSTANCE;

            case 6: {
                x0_2<FirmwareFileInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (FirmwareFileInfo.class) {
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
            w_2.a_2<FirmwareFileInfo, Builder> implements
            q0_2 {

        public Builder() {
            super(FirmwareFileInfo.getDefaultInstance());
        }
    }


    static {
        DEFAULT_INSTANCE = new FirmwareFileInfo();
        w_2.w(FirmwareFileInfo.class,
                DEFAULT_INSTANCE);
    }

    /**
     * @return {@link FirmwareFileInfo} default instance
     */
    public static FirmwareFileInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }


}
