package sensor.batch;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

final public class CalibrationValues extends GeneratedMessageLite<CalibrationValues, CalibrationValues.CalibrationValuesBuilder> implements MessageLiteOrBuilder {
    public static final int CCVALUE_FIELD_NUMBER = 3;
    private static final CalibrationValues DEFAULT_INSTANCE;
    private static volatile Parser<CalibrationValues> PARSER = null;
    public static final int REFERENCEVALUE_FIELD_NUMBER = 2;
    public static final int SIGNALVALUE_FIELD_NUMBER = 1;
    private int ccValue_ = 0;
    private int referenceValue_ = 0;
    private int signalValue_ = 0;

    final public static class CalibrationValuesBuilder extends Builder<CalibrationValues, CalibrationValuesBuilder> implements MessageLiteOrBuilder {
        public CalibrationValuesBuilder() {
            super(CalibrationValues.getDefaultInstance());
        }

        public CalibrationValuesBuilder setSignalValue(int value) {
            copyOnWrite();
            CalibrationValues.setSignalValue(instance, value);
            return this;
        }

        public CalibrationValuesBuilder setReferenceValue(int value) {
            copyOnWrite();
            CalibrationValues.setReferenceValue(instance, value);
            return this;
        }

        public CalibrationValuesBuilder setCcValue(int value) {
            copyOnWrite();
            CalibrationValues.setCcValue(instance, value);
            return this;
        }
    }

    // Runtime hook of the message; each case answers one ordinal of MethodToInvoke.
    @Override
    final public Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\u0004", new Object[]{"signalValue_", "referenceValue_", "ccValue_"});
            case 3:
                return new CalibrationValues();
            case 4:
                return new CalibrationValuesBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<CalibrationValues> parser = PARSER;
                if (parser == null) {
                    synchronized (CalibrationValues.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        CalibrationValues calibrationValues = new CalibrationValues();
        DEFAULT_INSTANCE = calibrationValues;
        GeneratedMessageLite.registerDefaultInstance(CalibrationValues.class, calibrationValues);
    }

    public static CalibrationValues getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static CalibrationValuesBuilder newBuilder() {
        return (CalibrationValuesBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static CalibrationValues defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setCcValue(CalibrationValues instance, int value) {
        instance.ccValue_ = value;
    }

    public static void setReferenceValue(CalibrationValues instance, int value) {
        instance.referenceValue_ = value;
    }

    public static void setSignalValue(CalibrationValues instance, int value) {
        instance.signalValue_ = value;
    }

    public final int getReferenceValue() {
        return this.referenceValue_;
    }

    public final int getSignalValue() {
        return this.signalValue_;
    }

    public final int getCcValue() {
        return this.ccValue_;
    }
}
