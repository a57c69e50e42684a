package device.telemetry;

import m7.b1_2;
import m7.q0_2;
import m7.x0_2;
import m7.z_2;

public final class SerialNumber extends m7.w_2<SerialNumber, SerialNumber.SerialNumberBuilder>
        implements q0_2 {
    public static final int ID_FIELD_NUMBER = 1;
    public static final int SERIALNUMBER_FIELD_NUMBER = 2;
    private static final SerialNumber DEFAULT_INSTANCE;
    private static volatile x0_2<SerialNumber> PARSER;
    private int id_;
    private String serialNumber_;

    public SerialNumber() {
        this.serialNumber_ = "";
    }

    public static SerialNumberBuilder newBuilder() {
        return (SerialNumberBuilder) DEFAULT_INSTANCE.n();
    }

    public static void setId(SerialNumber message, ProductType productType) {
        message.id_ = productType.a();
    }

    public static SerialNumber getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SerialNumber parseFrom(byte[] data) throws z_2 {
        return m7.w_2.v(DEFAULT_INSTANCE, data);
    }

    public String getSerialNumber() {
        return this.serialNumber_;
    }

    // Generated-message operations, selected by the ordinal of the requested operation.
    @Override
    public final Object o(m7.w_2.f_2 method) {
        switch (method.ordinal()) {
            default:
                throw new UnsupportedOperationException();
            case 6:
                {
                    // Lazily creates the shared parser.
                    x0_2 parser = PARSER;
                    if (parser == null) {
                        synchronized (SerialNumber.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new m7.w_2.b_2<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            case 5:
                return DEFAULT_INSTANCE;
            case 4:
                return new SerialNumberBuilder();
            case 3:
                return new SerialNumber();
            case 2:
                return new b1_2(DEFAULT_INSTANCE, "", new Object[]{"", "serialNumber_"});
            case 1:
                return null;
            case 0:
                break;
        }
        return Byte.valueOf((byte) 1);
    }

    static {
        SerialNumber serialNumber = new SerialNumber();
        DEFAULT_INSTANCE = serialNumber;
        m7.w_2.w(SerialNumber.class, serialNumber);
    }

    public static final class SerialNumberBuilder
            extends m7.w_2.a_2<SerialNumber, SerialNumberBuilder>
            implements q0_2 {
        public SerialNumberBuilder() {
            super(SerialNumber.getDefaultInstance());
        }
    }

    public enum ProductType implements m7.y_2.a_2 {
        SHOE(0),
        ENGINE(1),
        PCA(2),
        UNRECOGNIZED(-1);

        public final int number;

        ProductType(int number) {
            this.number = number;
        }

        @Override
        public final int a() {
            if (this != UNRECOGNIZED) {
                return this.number;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
    }
}
