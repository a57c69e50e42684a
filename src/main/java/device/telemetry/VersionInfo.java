package device.telemetry;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;

public final class VersionInfo extends
        GeneratedMessageLite<VersionInfo, VersionInfo.Builder> implements
        MessageLiteOrBuilder {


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
    private static volatile Parser<VersionInfo> PARSER;
    private int majorVersion_ = 0;
    private int minorVersion_ = 0;
    private int hwVersion_ = 0;
    private int revision_ = 0;
    public VersionInfo() {
    }

    public static VersionInfo parseFrom(final byte[] data)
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
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\u0004\u0004\u0004",
                        objects);

            }

            case 5:
                return DEFAULT_INSTANCE;

            case 6: {
                Parser<VersionInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (VersionInfo.class) {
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
            GeneratedMessageLite.Builder<VersionInfo, Builder> implements
            MessageLiteOrBuilder {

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
        registerDefaultInstance(VersionInfo.class,
                DEFAULT_INSTANCE);
    }


}
