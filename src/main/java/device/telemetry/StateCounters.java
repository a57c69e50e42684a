package device.telemetry;

import m7.b1_2;
import m7.q0_2;
import m7.w_2;
import m7.x0_2;

public final class StateCounters extends
        w_2<StateCounters, StateCounters.Builder> implements
        q0_2 {


    /**
     * Field number for the "lacingCt" field.
     */
    public static final int LACING_CT_FIELD_NUMBER = 1;


    /**
     * Field number for the "idleCt" field.
     */
    public static final int IDLE_CT_FIELD_NUMBER = 2;


    /**
     * Field number for the "sleepCt" field.
     */
    public static final int SLEEP_CT_FIELD_NUMBER = 3;


    /**
     * Field number for the "latchedCt" field.
     */
    public static final int LATCHED_CT_FIELD_NUMBER = 4;


    private static final StateCounters DEFAULT_INSTANCE;
    private static volatile x0_2<StateCounters> PARSER;
    private int lacingCt_ = 0;
    private int idleCt_ = 0;
    private int sleepCt_ = 0;
    private int latchedCt_ = 0;
    public StateCounters() {
    }

    public static StateCounters getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @SuppressWarnings("MissingOverride")
    @Override
    public final Object o(
            w_2.f_2 method) {
        // Message operations are selected by the ordinal of the requested one
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;

            case 1:
                return null;

            case 3:
                return new StateCounters();

            case 4:
                return new Builder();

            case 2: {
                final Object[] objects = {
                        "lacingCt_",
                        "idleCt_",
                        "sleepCt_",
                        "latchedCt_",
                };
                return new b1_2(DEFAULT_INSTANCE, "",
                        objects);

            }

            case 5:
                return DEFAULT_INSTANCE;

            case 6: {
                x0_2<StateCounters> parser = PARSER;
                if (parser == null) {
                    synchronized (StateCounters.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new w_2.b_2<>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;

            }

            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends
            w_2.a_2<StateCounters, Builder> implements
            q0_2 {

        public Builder() {
            super(StateCounters.getDefaultInstance());
        }
    }

    public int getLacingCt() {
        return lacingCt_;
    }

    public int getIdleCt() {
        return idleCt_;
    }

    public int getLatchedCt() {
        return latchedCt_;
    }

    public int getSleepCt() {
        return sleepCt_;
    }


    public static StateCounters getDefault() {
        return DEFAULT_INSTANCE;
    }

    static {
        DEFAULT_INSTANCE = new StateCounters();
        w_2.w(StateCounters.class,
                DEFAULT_INSTANCE);
    }


}
