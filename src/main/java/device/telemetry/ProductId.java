package device.telemetry;

import m7.b1_2;
import m7.i_2;
import m7.q0_2;
import m7.x0_2;
import m7.z_2;

public final class ProductId extends m7.w_2<ProductId, ProductId.ProductIdBuilder> implements q0_2 {
    public static final int PRODUCTID_FIELD_NUMBER = 1;
    private static final ProductId DEFAULT_INSTANCE;
    private static volatile x0_2<ProductId> PARSER;
    private i_2 productID_;

    public ProductId() {
        this.productID_ = i_2.h;
    }

    public static ProductId getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ProductId parseFrom(byte[] data) throws z_2 {
        return m7.w_2.v(DEFAULT_INSTANCE, data);
    }

    public i_2 getProductId() {
        return this.productID_;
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
                        synchronized (ProductId.class) {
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
                return new ProductIdBuilder();
            case 3:
                return new ProductId();
            case 2:
                return new b1_2(DEFAULT_INSTANCE, "", new Object[]{"productID_"});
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
        m7.w_2.w(ProductId.class, productId);
    }

    public static final class ProductIdBuilder extends m7.w_2.a_2<ProductId, ProductIdBuilder> implements q0_2 {
        public ProductIdBuilder() {
            super(ProductId.getDefaultInstance());
        }
    }
}
