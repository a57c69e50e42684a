package sensor.batch;

import m7.b1_2;
import m7.q0_2;
import m7.w_2;
import m7.x0_2;
import m7.y_2;
import m7.z_2;

public final class Response2 extends w_2<Response2, Response2.Builder> implements q0_2 {
    private static final Response2 DEFAULT_INSTANCE;
    private static volatile x0_2<Response2> PARSER;
    public static final int RESPONSE_FIELD_NUMBER = 1;
    private int response_;

    public static final class Builder extends w_2.a_2<Response2, Response2.Builder> implements q0_2 {
        public Builder() {
            super(Response2.DEFAULT_INSTANCE);
        }
    }

    public static enum ResponseType implements y_2.a_2 {
        UNKNOWN(0),
        CRITICAL_BATTERY(1),
        ACTIVE_SESSION(2),
        CONFIG_SET(3),
        UNRECOGNIZED(-1);
        
        public final int number;

        private ResponseType(int i) {
            this.number = i;
        }

        public static ResponseType forNumber(int i) {
            if (i == 0) {
                return UNKNOWN;
            }
            if (i == 1) {
                return CRITICAL_BATTERY;
            }
            if (i == 2) {
                return ACTIVE_SESSION;
            }
            if (i != 3) {
                return null;
            }
            return CONFIG_SET;
        }

        @Override  //m7.y_2$a_2
        public final int a() {
            if (this != UNRECOGNIZED) {
                return this.number;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
    }


    static {
        Response2 response2 = new Response2();
        DEFAULT_INSTANCE = response2;
        w_2.w(Response2.class, response2);
    }

    public static Response2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Response2 parseFrom(byte[] bytes) throws z_2 {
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
                return new b1_2(DEFAULT_INSTANCE, "", new Object[]{"response_"});
            case 3:
                return new Response2();
            case 4:
                return new Response2.Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                x0_2 parser = PARSER;
                if (parser == null) {
                    synchronized (Response2.class) {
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

    public final ResponseType getResponseType() {
        ResponseType forNumber = ResponseType.forNumber(this.response_);
        if (forNumber == null) {
            return ResponseType.UNRECOGNIZED;
        }
        return forNumber;
    }
}
