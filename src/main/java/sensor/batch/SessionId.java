package sensor.batch;

import m7.b1_2;
import m7.q0_2;
import m7.w_2;
import m7.x0_2;
import m7.z_2;

public final class SessionId extends w_2<SessionId, SessionId.Builder> implements q0_2 {
    private static volatile x0_2<SessionId> PARSER = null;
    public static final int SESSIONID_FIELD_NUMBER = 1;
    private static final SessionId DEFAULT_INSTANCE = new SessionId();
    private int sessionID_;

    static {
        w_2.w(SessionId.class, DEFAULT_INSTANCE);
    }

    // Answers the message runtime's requests, selected by the ordinal of the requested operation.
    @Override
    public final Object o(w_2.f_2 methodToInvoke) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new b1_2(DEFAULT_INSTANCE, "", new Object[]{"sessionID_"});
            case 3:
                return new SessionId();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                x0_2<SessionId> parser = PARSER;
                if (parser == null) {
                    synchronized (SessionId.class) {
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

    public static final class Builder extends w_2.a_2<SessionId, Builder> implements q0_2 {
        public Builder() {
            super(SessionId.emptyInstance());
        }

        public final Builder setSessionID(int i) {
            k();
            SessionId.setSessionID(h, i);
            return this;
        }
    }

    public static void setSessionID(SessionId sessionId, int i) {
        sessionId.sessionID_ = i;
    }

    public static SessionId.Builder newBuilder() {
        return (SessionId.Builder) DEFAULT_INSTANCE.n();
    }

    public static SessionId emptyInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SessionId defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SessionId parseFrom(byte[] data) throws z_2 {
        return w_2.v(DEFAULT_INSTANCE, data);
    }

    public final int getSessionID() {
        return this.sessionID_;
    }
}
