package sensor.batch;

import m7.b1_2;
import m7.q0_2;
import m7.w_2;
import m7.x0_2;
import m7.z_2;

public final class DoubleTapStats extends w_2<DoubleTapStats, DoubleTapStats.Builder> implements q0_2 {
    public static final int DOUBLETAPFALSEPOSITIVES_FIELD_NUMBER = 2;
    private static final DoubleTapStats DEFAULT_INSTANCE;
    private static volatile x0_2<DoubleTapStats> PARSER;
    public static final int TOTALDOUBLETAPCLASSIFICATIONS_FIELD_NUMBER = 1;
    private int doubleTapFalsePositives_;
    private int totalDoubleTapClassifications_;

    public static final class Builder extends w_2.a_2<DoubleTapStats, DoubleTapStats.Builder> implements q0_2 {
        public Builder() {
            super(DoubleTapStats.DEFAULT_INSTANCE);
        }
    }


    static {
        DoubleTapStats doubleTapStats = new DoubleTapStats();
        DEFAULT_INSTANCE = doubleTapStats;
        w_2.w(DoubleTapStats.class, doubleTapStats);
    }

    public static DoubleTapStats getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static DoubleTapStats parseFrom(byte[] bytes) throws z_2 {
        return w_2.v(DEFAULT_INSTANCE, bytes);
    }

    @Override  // m7.w_2
    public final Object o(w_2.f_2 method) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new b1_2(DEFAULT_INSTANCE, "", new Object[]{"totalDoubleTapClassifications_", "doubleTapFalsePositives_"});
            case 3:
                return new DoubleTapStats();
            case 4:
                return new DoubleTapStats.Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                x0_2 parser = PARSER;
                if (parser == null) {
                    synchronized (DoubleTapStats.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new w_2.b_2<>(DEFAULT_INSTANCE);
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
