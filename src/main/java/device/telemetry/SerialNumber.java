package device.telemetry;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

public final class SerialNumber extends GeneratedMessageLite<SerialNumber, SerialNumber.SerialNumberBuilder>
        implements MessageLiteOrBuilder {
    public static final int ID_FIELD_NUMBER = 1;
    public static final int SERIALNUMBER_FIELD_NUMBER = 2;
    private static final SerialNumber DEFAULT_INSTANCE;
    private static volatile Parser<SerialNumber> PARSER;
    private int id_;
    private String serialNumber_;

    public SerialNumber() {
        this.serialNumber_ = "";
    }

    public static SerialNumberBuilder newBuilder() {
        return (SerialNumberBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setId(SerialNumber message, ProductType productType) {
        message.id_ = productType.getNumber();
    }

    public static SerialNumber getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SerialNumber parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public String getSerialNumber() {
        return this.serialNumber_;
    }

    // Generated-message operations, selected by the ordinal of the requested operation.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            default:
                throw new UnsupportedOperationException();
            case 6:
                {
                    // Lazily creates the shared parser.
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (SerialNumber.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u000c\u0002\u0208", new Object[]{"id_", "serialNumber_"});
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
        registerDefaultInstance(SerialNumber.class, serialNumber);
    }

    public static final class SerialNumberBuilder
            extends GeneratedMessageLite.Builder<SerialNumber, SerialNumberBuilder>
            implements MessageLiteOrBuilder {
        public SerialNumberBuilder() {
            super(SerialNumber.getDefaultInstance());
        }

        public SerialNumberBuilder setId(ProductType value) {
            copyOnWrite();
            SerialNumber.setId(instance, value);
            return this;
        }
    }

    public enum ProductType implements Internal.EnumLite {
        SHOE(0),
        ENGINE(1),
        PCA(2),
        UNRECOGNIZED(-1);

        public final int number;

        ProductType(int number) {
            this.number = number;
        }

        @Override
        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.number;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }

        public static ProductType forNumber(int value) {
            switch (value) {
                case 0:
                    return SHOE;
                case 1:
                    return ENGINE;
                case 2:
                    return PCA;
                default:
                    return null;
            }
        }
    }
}
