package device.telemetry;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.GeneratedMessageLite;

public final class DoubleTapStats extends GeneratedMessageLite<DoubleTapStats, DoubleTapStats.DoubleTapStatsBuilder>
        implements MessageLiteOrBuilder {
    public static final int TOTALDOUBLETAPCLASSIFICATIONS_FIELD_NUMBER = 1;
    public static final int DOUBLETAPFALSEPOSITIVES_FIELD_NUMBER = 2;
    private static final DoubleTapStats DEFAULT_INSTANCE;
    private static volatile Parser<DoubleTapStats> PARSER;
    private int totalDoubleTapClassifications_;
    private int doubleTapFalsePositives_;

    public DoubleTapStats() {
    }

    public static DoubleTapStats getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static DoubleTapStats defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public int getTotalDoubleTapClassifications() {
        return this.totalDoubleTapClassifications_;
    }

    public int getDoubleTapFalsePositives() {
        return this.doubleTapFalsePositives_;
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
                        synchronized (DoubleTapStats.class) {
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
                return new DoubleTapStatsBuilder();
            case 3:
                return new DoubleTapStats();
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0004", new Object[]{"totalDoubleTapClassifications_", "doubleTapFalsePositives_"});
            case 1:
                return null;
            case 0:
                break;
        }
        return Byte.valueOf((byte) 1);
    }

    static {
        DoubleTapStats doubleTapStats = new DoubleTapStats();
        DEFAULT_INSTANCE = doubleTapStats;
        registerDefaultInstance(DoubleTapStats.class, doubleTapStats);
    }

    public static final class DoubleTapStatsBuilder
            extends GeneratedMessageLite.Builder<DoubleTapStats, DoubleTapStatsBuilder>
            implements MessageLiteOrBuilder {
        public DoubleTapStatsBuilder() {
            super(DoubleTapStats.getDefaultInstance());
        }
    }
}
