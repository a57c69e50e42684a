package device.telemetry;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Message holding a color id and its red, green and blue outputs.
 */
public final class ColorSetting extends GeneratedMessageLite<ColorSetting, ColorSetting.Builder> implements
    MessageLiteOrBuilder {
  private ColorSetting() {
    colorId_ = 0;
  }

  public static final int COLOR_ID_FIELD_NUMBER = 1;
  private int colorId_;

  public static final int RED_OUTPUT_FIELD_NUMBER = 2;
  private int redOutput_;

  public static final int GREEN_OUTPUT_FIELD_NUMBER = 3;
  private int greenOutput_;

  public static final int BLUE_OUTPUT_FIELD_NUMBER = 4;
  private int blueOutput_;

  public static void setColorIdFour(
      ColorSetting instance) {
    instance.colorId_ = 4;
  }

  public static void setRedOutput(
      ColorSetting instance, int value) {
    instance.redOutput_ = value;
  }

  public static void setGreenOutput(
      ColorSetting instance, int value) {
    instance.greenOutput_ = value;
  }

  public final int getBlueOutput() {
    return blueOutput_;
  }

  public static void setBlueOutput(
      ColorSetting instance, int value) {
    instance.blueOutput_ = value;
  }

  public final int getGreenOutput() {
    return greenOutput_;
  }

  public final int getRedOutput() {
    return redOutput_;
  }

  public static ColorSetting getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static ColorSetting.Builder newBuilder() {
    return (ColorSetting.Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static ColorSetting parseFrom(byte[] rawData) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, rawData);
  }

  // Runtime hook of protobuf-lite: init state, message info, instances, builder and parser.
  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new ColorSetting();
      case NEW_BUILDER:
        return new ColorSetting.Builder();
      case BUILD_MESSAGE_INFO:
        {
          Object[] objects = new Object[] {"colorId_", "redOutput_", "greenOutput_", "blueOutput_"};
          return newMessageInfo(
              DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\u0004\u0004\u0004",
              objects);
        }
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        {
          Parser parser =
              PARSER;
          if (parser == null) {
            synchronized (ColorSetting.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<ColorSetting>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
      case GET_MEMOIZED_IS_INITIALIZED:
        return (byte) 1;
      case SET_MEMOIZED_IS_INITIALIZED:
        return null;
    }
    throw new UnsupportedOperationException();
  }

  private static final ColorSetting DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new ColorSetting();
    GeneratedMessageLite.registerDefaultInstance(ColorSetting.class, DEFAULT_INSTANCE);
  }

  private static volatile Parser<ColorSetting> PARSER;

  public static final class Builder
      extends GeneratedMessageLite.Builder<ColorSetting, ColorSetting.Builder>
      implements MessageLiteOrBuilder {
    public Builder() {
      super(ColorSetting.getDefaultInstance());
    }

    public Builder setColorIdFour() {
      copyOnWrite();
      ColorSetting.setColorIdFour(instance);
      return this;
    }

    public Builder setRedOutput(int value) {
      copyOnWrite();
      ColorSetting.setRedOutput(instance, value);
      return this;
    }

    public Builder setGreenOutput(int value) {
      copyOnWrite();
      ColorSetting.setGreenOutput(instance, value);
      return this;
    }

    public Builder setBlueOutput(int value) {
      copyOnWrite();
      ColorSetting.setBlueOutput(instance, value);
      return this;
    }
  }
}
