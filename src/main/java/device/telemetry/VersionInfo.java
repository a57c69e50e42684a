package device.telemetry;

import m7.b1_2;
import m7.q0_2;
import m7.w_2;
import m7.x0_2;
import m7.z_2;

public final class VersionInfo extends
        w_2<VersionInfo, VersionInfo.Builder> implements
        q0_2 {


    /**
     * Field number for the "majorVersion" field.
     */
    public static final int MAJOR_VERSION_FIELD_NUMBER = 1;


    /**
     * Field number for the "minorVersion" field.
     */
    public static final int MINOR_VERSION_FIELD_NUMBER = 2;


    /**
     * Field number for the "hwVersion" field.
     */
    public static final int HW_VERSION_FIELD_NUMBER = 4;


    /**
     * Field number for the "revision" field.
     */
    public static final int REVISION_FIELD_NUMBER = 3;


    private static final VersionInfo DEFAULT_INSTANCE;
    private static volatile x0_2<VersionInfo> PARSER;
    private int majorVersion_ = 0;
    private int minorVersion_ = 0;
    private int hwVersion_ = 0;
    private int revision_ = 0;
    public VersionInfo() {
    }

    public static VersionInfo parseFrom(final byte[] data)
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
                return new VersionInfo();

            case 4:
                return new Builder();

            case 2: {
                final Object[] objects = {
                        "majorVersion_",
                        "minorVersion_",
                        "revision_",
                        "hwVersion_",
                };
                return new b1_2(DEFAULT_INSTANCE, "",
                        objects);

            }

            case 5:
                return DEFAULT_INSTANCE;

            case 6: {
                x0_2<VersionInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (VersionInfo.class) {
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
            w_2.a_2<VersionInfo, Builder> implements
            q0_2 {

        public Builder() {
            super(VersionInfo.getDefaultInstance());
        }
    }

    public int getMajorVersion() {
        return majorVersion_;
    }

    public int getMinorVersion() {
        return minorVersion_;
    }

    public int getRevision() {
        return revision_;
    }

    public static VersionInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        DEFAULT_INSTANCE = new VersionInfo();
        w_2.w(VersionInfo.class,
                DEFAULT_INSTANCE);
    }


}
