package device.telemetry;

import m7.b1_2;
import m7.q0_2;
import m7.x0_2;

public final class DoubleTapStats extends m7.w_2<DoubleTapStats, DoubleTapStats.DoubleTapStatsBuilder>
        implements q0_2 {
    public static final int TOTALDOUBLETAPCLASSIFICATIONS_FIELD_NUMBER = 1;
    public static final int DOUBLETAPFALSEPOSITIVES_FIELD_NUMBER = 2;
    private static final DoubleTapStats DEFAULT_INSTANCE;
    private static volatile x0_2<DoubleTapStats> PARSER;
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
    public final Object o(m7.w_2.f_2 method) {
        switch (method.ordinal()) {
            default:
                throw new UnsupportedOperationException();
            case 6:
                {
                    // Lazily creates the shared parser.
                    x0_2 parser = PARSER;
                    if (parser == null) {
                        synchronized (DoubleTapStats.class) {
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
                return new DoubleTapStatsBuilder();
            case 3:
                return new DoubleTapStats();
            case 2:
                return new b1_2(DEFAULT_INSTANCE, "", new Object[]{"totalDoubleTapClassifications_", "doubleTapFalsePositives_"});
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
        m7.w_2.w(DoubleTapStats.class, doubleTapStats);
    }

    public static final class DoubleTapStatsBuilder
            extends m7.w_2.a_2<DoubleTapStats, DoubleTapStatsBuilder>
            implements q0_2 {
        public DoubleTapStatsBuilder() {
            super(DoubleTapStats.getDefaultInstance());
        }
    }
}
