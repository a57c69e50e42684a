package device.telemetry;

import m7.b1_2;
import m7.q0_2;
import m7.x0_2;

public final class ImageId extends m7.w_2<ImageId, ImageId.ImageIdBuilder> implements q0_2 {
    public static final int IMAGE_ID_FIELD_NUMBER = 1;
    private static final ImageId DEFAULT_INSTANCE;
    private static volatile x0_2<ImageId> PARSER;
    private int imageId_;

    public ImageId() {
    }

    public static ImageId getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ImageIdBuilder newBuilder() {
        return (ImageIdBuilder) DEFAULT_INSTANCE.n();
    }

    public static void setImageId(ImageId message, int imageId) {
        message.imageId_ = imageId;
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
                        synchronized (ImageId.class) {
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
                return new ImageIdBuilder();
            case 3:
                return new ImageId();
            case 2:
                return new b1_2(DEFAULT_INSTANCE, "", new Object[]{"imageId_"});
            case 1:
                return null;
            case 0:
                break;
        }
        return Byte.valueOf((byte) 1);
    }

    static {
        ImageId imageId = new ImageId();
        DEFAULT_INSTANCE = imageId;
        m7.w_2.w(ImageId.class, imageId);
    }

    public static final class ImageIdBuilder extends m7.w_2.a_2<ImageId, ImageIdBuilder> implements q0_2 {
        public ImageIdBuilder() {
            super(ImageId.getDefaultInstance());
        }

        public ImageIdBuilder setImageId(int imageId) {
            k();
            ImageId.setImageId(this.h, imageId);
            return this;
        }
    }
}
