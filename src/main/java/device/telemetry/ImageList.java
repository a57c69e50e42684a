package device.telemetry;

import java.util.List;
import java.util.Objects;

import com.google.protobuf.Internal;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;

public final class ImageList extends GeneratedMessageLite<ImageList, ImageList.Builder> implements MessageLiteOrBuilder {
    private static final ImageList DEFAULT_INSTANCE = new ImageList();
    public static final int IMAGES_FIELD_NUMBER = 1;
    private static volatile Parser<ImageList> PARSER = null;
    private Internal.ProtobufList<FirmwareInfo> images_ = (Internal.ProtobufList<FirmwareInfo>) (Internal.ProtobufList) emptyProtobufList();

    public static final class Builder extends GeneratedMessageLite.Builder<ImageList, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(ImageList.getDefaultInstance());
        }

        public Builder addImages(FirmwareInfo value) {
            copyOnWrite();
            ImageList.addImages(instance, value);
            return this;
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(ImageList.class, DEFAULT_INSTANCE);
    }

    // Dispatches on the ordinal of the requested operation.
    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b", new Object[]{"images_", FirmwareInfo.class});
            case 3:
                return new ImageList();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<ImageList> parser = PARSER;
                if (parser == null) {
                    synchronized (ImageList.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.newBuilderForType();
    }

    public static ImageList parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static ImageList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ImageList getInstance() {
        return DEFAULT_INSTANCE;
    }

    public final FirmwareInfo getImages(int i) {
        return this.images_.get(i);
    }

    public final int getImagesCount() {
        return this.images_.size();
    }

    public final List<FirmwareInfo> getImagesList() {
        return this.images_;
    }

    public static void addImages(ImageList imageList, FirmwareInfo firmwareInfo) {
        Objects.requireNonNull(imageList);
        Internal.ProtobufList<FirmwareInfo> images = imageList.images_;
        if (!images.isModifiable()) {
            imageList.images_ = GeneratedMessageLite.mutableCopy(images);
        }
        imageList.images_.add(firmwareInfo);
    }
}
