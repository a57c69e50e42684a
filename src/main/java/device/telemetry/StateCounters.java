package device.telemetry;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class StateCounters extends
        GeneratedMessageLite<StateCounters, StateCounters.Builder> implements
        MessageLiteOrBuilder {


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
    private static volatile Parser<StateCounters> PARSER;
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
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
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
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\u0004\u0004\u0004",
                        objects);

            }

            case 5:
                return DEFAULT_INSTANCE;

            case 6: {
                Parser<StateCounters> parser = PARSER;
                if (parser == null) {
                    synchronized (StateCounters.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<>(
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
            GeneratedMessageLite.Builder<StateCounters, Builder> implements
            MessageLiteOrBuilder {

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
        registerDefaultInstance(StateCounters.class,
                DEFAULT_INSTANCE);
    }


}
