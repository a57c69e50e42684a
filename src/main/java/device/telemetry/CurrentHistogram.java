package device.telemetry;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class CurrentHistogram extends GeneratedMessageLite<CurrentHistogram, CurrentHistogram.Builder> implements MessageLiteOrBuilder {
    private static volatile Parser<CurrentHistogram> PARSER;
    private static final CurrentHistogram DEFAULT_INSTANCE = new CurrentHistogram();
    public static final int HISTO_0_FIELD_NUMBER = 1;
    public static final int HISTO_1_FIELD_NUMBER = 2;
    public static final int HISTO_2_FIELD_NUMBER = 3;
    public static final int HISTO_3_FIELD_NUMBER = 4;
    public static final int HISTO_4_FIELD_NUMBER = 5;
    public static final int HISTO_5_FIELD_NUMBER = 6;
    public static final int HISTO_6_FIELD_NUMBER = 7;
    public static final int HISTO_7_FIELD_NUMBER = 8;
    public static final int HISTO_8_FIELD_NUMBER = 9;
    public static final int HISTO_9_FIELD_NUMBER = 10;
    public static final int MAX_CURRENT_COUNT_FIELD_NUMBER = 11;
    private int histo0_;
    private int histo1_;
    private int histo2_;
    private int histo3_;
    private int histo4_;
    private int histo5_;
    private int histo6_;
    private int histo7_;
    private int histo8_;
    private int histo9_;
    private int maxCurrentCount_;

    public static final class Builder extends GeneratedMessageLite.Builder<CurrentHistogram, CurrentHistogram.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(CurrentHistogram.getDefaultInstance());
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(CurrentHistogram.class, DEFAULT_INSTANCE);
    }

    public final int getHisto1() {
        return histo1_;
    }

    public final int getHisto2() {
        return histo2_;
    }

    public final int getHisto3() {
        return histo3_;
    }

    public final int getHisto4() {
        return histo4_;
    }

    public final int getHisto5() {
        return histo5_;
    }

    public final int getHisto6() {
        return histo6_;
    }

    public final int getHisto7() {
        return histo7_;
    }

    public final int getHisto8() {
        return histo8_;
    }

    public final int getHisto0() {
        return histo0_;
    }

    @Override // GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u000b\u0000\u0000\u0001\u000b\u000b\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\u0004\u0004\u0004\u0005\u0004\u0006\u0004\u0007\u0004\u0008\u0004\u0009\u0004\n\u0004\u000b\u0004", new Object[]{"histo0_", "histo1_", "histo2_", "histo3_", "histo4_", "histo5_", "histo6_", "histo7_", "histo8_", "histo9_", "maxCurrentCount_"});
            case 3:
                return new CurrentHistogram();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<CurrentHistogram> parser = PARSER;
                if (parser == null) {
                    synchronized (CurrentHistogram.class) {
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

    public static CurrentHistogram getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static CurrentHistogram defaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
