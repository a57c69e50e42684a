package device.telemetry;

import java.util.Objects;

import com.google.protobuf.Internal;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;

public final class LedColor extends GeneratedMessageLite<LedColor, LedColor.Builder> implements MessageLiteOrBuilder {
    public static final int BLUE_FIELD_NUMBER = 3;
    private static final LedColor DEFAULT_INSTANCE = new LedColor();
    private static volatile Parser<LedColor> PARSER;
    private int blue_;
    private int brightness_;
    private int green_;
    private int red_;

    public enum Brightness implements Internal.EnumLite {
        OFF(0),
        LOW(1),
        MEDIUM(2),
        HIGH(3),
        HIGHEST(4),
        UNRECOGNIZED(-1);

        public final int value;

        @Override
        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }

        public static Brightness forNumber(int i) {
            switch (i) {
                case 0:
                    return OFF;
                case 1:
                    return LOW;
                case 2:
                    return MEDIUM;
                case 3:
                    return HIGH;
                case 4:
                    return HIGHEST;
                default:
                    return null;
            }
        }

        private Brightness(int i) {
            this.value = i;
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<LedColor, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(LedColor.getDefaultInstance());
        }

        public Builder setRed(int value) {
            copyOnWrite();
            LedColor.setRed(instance, value);
            return this;
        }

        public Builder setGreen(int value) {
            copyOnWrite();
            LedColor.setGreen(instance, value);
            return this;
        }

        public Builder setBlue(int value) {
            copyOnWrite();
            LedColor.setBlue(instance, value);
            return this;
        }

        public Builder setBrightness(Brightness value) {
            copyOnWrite();
            LedColor.setBrightness(instance, value);
            return this;
        }
    }

    public static final int BRIGHTNESS_FIELD_NUMBER = 4;
    public static final int GREEN_FIELD_NUMBER = 2;
    public static final int RED_FIELD_NUMBER = 1;

    static {
        GeneratedMessageLite.registerDefaultInstance(LedColor.class, DEFAULT_INSTANCE);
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
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\u0004\u0004\u000c", new Object[]{"red_", "green_", "blue_", "brightness_"});
            case 3:
                return new LedColor();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<LedColor> parser = PARSER;
                if (parser == null) {
                    synchronized (LedColor.class) {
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

    public final int getRed() {
        return this.red_;
    }

    public static void setRed(LedColor ledColor, int i) {
        ledColor.red_ = i;
    }

    public final int getGreen() {
        return this.green_;
    }

    public static void setGreen(LedColor ledColor, int i) {
        ledColor.green_ = i;
    }

    public final int getBlue() {
        return this.blue_;
    }

    public static void setBlue(LedColor ledColor, int i) {
        ledColor.blue_ = i;
    }

    public final Brightness getBrightness() {
        Brightness forNumber = Brightness.forNumber(this.brightness_);
        return forNumber == null ? Brightness.UNRECOGNIZED : forNumber;
    }

    public static void setBrightness(LedColor ledColor, Brightness brightness) {
        Objects.requireNonNull(ledColor);
        ledColor.brightness_ = brightness.getNumber();
    }

    public static LedColor getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.newBuilderForType();
    }

    public static LedColor parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }
}
