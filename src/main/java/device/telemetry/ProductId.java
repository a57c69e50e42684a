package device.telemetry;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.GeneratedMessageLite;

public final class ProductId extends GeneratedMessageLite<ProductId, ProductId.ProductIdBuilder> implements MessageLiteOrBuilder {
    public static final int PRODUCTID_FIELD_NUMBER = 1;
    private static final ProductId DEFAULT_INSTANCE;
    private static volatile Parser<ProductId> PARSER;
    private ByteString productID_;

    public ProductId() {
        this.productID_ = ByteString.EMPTY;
    }

    public static ProductId getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ProductId parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public ByteString getProductId() {
        return this.productID_;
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
                        synchronized (ProductId.class) {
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
                return new ProductIdBuilder();
            case 3:
                return new ProductId();
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\n", new Object[]{"productID_"});
            case 1:
                return null;
            case 0:
                break;
        }
        return Byte.valueOf((byte) 1);
    }

    static {
        ProductId productId = new ProductId();
        DEFAULT_INSTANCE = productId;
        registerDefaultInstance(ProductId.class, productId);
    }

    public static final class ProductIdBuilder extends GeneratedMessageLite.Builder<ProductId, ProductIdBuilder> implements MessageLiteOrBuilder {
        public ProductIdBuilder() {
            super(ProductId.getDefaultInstance());
        }
    }
}
