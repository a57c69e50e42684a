package device.telemetry;

import m7.b1_2;
import m7.q0_2;
import m7.x0_2;

public final class Timestamp extends m7.w_2<Timestamp, Timestamp.TimestampBuilder> implements q0_2 {
    public static final int TIMESTAMPMILLIS_FIELD_NUMBER = 1;
    private static final Timestamp DEFAULT_INSTANCE;
    private static volatile x0_2<Timestamp> PARSER;
    private long timestampMillis_;

    public Timestamp() {
    }

    public static Timestamp getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static TimestampBuilder newBuilder() {
        return (TimestampBuilder) DEFAULT_INSTANCE.n();
    }

    public static void setTimestampMillis(Timestamp message, long timestampMillis) {
        message.timestampMillis_ = timestampMillis;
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
                        synchronized (Timestamp.class) {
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
                return new TimestampBuilder();
            case 3:
                return new Timestamp();
            case 2:
                return new b1_2(DEFAULT_INSTANCE, "", new Object[]{"timestampMillis_"});
            case 1:
                return null;
            case 0:
                break;
        }
        return Byte.valueOf((byte) 1);
    }

    static {
        Timestamp timestamp = new Timestamp();
        DEFAULT_INSTANCE = timestamp;
        m7.w_2.w(Timestamp.class, timestamp);
    }

    public static final class TimestampBuilder extends m7.w_2.a_2<Timestamp, TimestampBuilder> implements q0_2 {
        public TimestampBuilder() {
            super(Timestamp.getDefaultInstance());
        }
    }
}
