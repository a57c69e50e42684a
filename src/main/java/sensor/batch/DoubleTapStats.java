package sensor.batch;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;

public final class DoubleTapStats extends GeneratedMessageLite<DoubleTapStats, DoubleTapStats.Builder> implements MessageLiteOrBuilder {
    public static final int DOUBLETAPFALSEPOSITIVES_FIELD_NUMBER = 2;
    private static final DoubleTapStats DEFAULT_INSTANCE;
    private static volatile Parser<DoubleTapStats> PARSER;
    public static final int TOTALDOUBLETAPCLASSIFICATIONS_FIELD_NUMBER = 1;
    private int doubleTapFalsePositives_;
    private int totalDoubleTapClassifications_;

    public static final class Builder extends GeneratedMessageLite.Builder<DoubleTapStats, DoubleTapStats.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(DoubleTapStats.DEFAULT_INSTANCE);
        }
    }


    static {
        DoubleTapStats doubleTapStats = new DoubleTapStats();
        DEFAULT_INSTANCE = doubleTapStats;
        registerDefaultInstance(DoubleTapStats.class, doubleTapStats);
    }

    public static DoubleTapStats getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static DoubleTapStats parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, bytes);
    }

    @Override  // GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0004", new Object[]{"totalDoubleTapClassifications_", "doubleTapFalsePositives_"});
            case 3:
                return new DoubleTapStats();
            case 4:
                return new DoubleTapStats.Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (DoubleTapStats.class) {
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

    public final int getDoubleTapFalsePositives() {
        return this.doubleTapFalsePositives_;
    }

    public final int getTotalDoubleTapClassifications() {
        return this.totalDoubleTapClassifications_;
    }
}
