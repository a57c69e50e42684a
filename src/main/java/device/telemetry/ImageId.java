package device.telemetry;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.GeneratedMessageLite;

public final class ImageId extends GeneratedMessageLite<ImageId, ImageId.ImageIdBuilder> implements MessageLiteOrBuilder {
    public static final int IMAGE_ID_FIELD_NUMBER = 1;
    private static final ImageId DEFAULT_INSTANCE;
    private static volatile Parser<ImageId> PARSER;
    private int imageId_;

    public ImageId() {
    }

    public static ImageId getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ImageIdBuilder newBuilder() {
        return (ImageIdBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setImageId(ImageId message, int imageId) {
        message.imageId_ = imageId;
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
                        synchronized (ImageId.class) {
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
                return new ImageIdBuilder();
            case 3:
                return new ImageId();
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0004", new Object[]{"imageId_"});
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
        registerDefaultInstance(ImageId.class, imageId);
    }

    public static final class ImageIdBuilder extends GeneratedMessageLite.Builder<ImageId, ImageIdBuilder> implements MessageLiteOrBuilder {
        public ImageIdBuilder() {
            super(ImageId.getDefaultInstance());
        }

        public ImageIdBuilder setImageId(int imageId) {
            copyOnWrite();
            ImageId.setImageId(this.instance, imageId);
            return this;
        }
    }
}
