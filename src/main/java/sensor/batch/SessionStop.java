package sensor.batch;

import m7.b1_2;
import m7.q0_2;
import m7.w_2;
import m7.x0_2;
import m7.y_2;
import m7.z_2;

public final class SessionStop extends w_2<SessionStop, SessionStop.Builder> implements q0_2 {
    private static volatile x0_2<SessionStop> PARSER = null;
    public static final int REASON_FIELD_NUMBER = 2;
    public static final int SESSIONIDMSG_FIELD_NUMBER = 1;
    private static final SessionStop DEFAULT_INSTANCE = new SessionStop();
    private int reason_;
    private SessionId sessionIDMsg_;

    static {
        w_2.w(SessionStop.class, DEFAULT_INSTANCE);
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
                return new b1_2(DEFAULT_INSTANCE, "", new Object[]{"sessionIDMsg_", "reason_"});
            case 3:
                return new SessionStop();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                x0_2<SessionStop> parser = PARSER;
                if (parser == null) {
                    synchronized (SessionStop.class) {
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

    public static final class Builder extends w_2.a_2<SessionStop, Builder> implements q0_2 {
        public Builder() {
            super(SessionStop.getDefaultInstance());
        }
    }

    public enum StopReason implements y_2.a_2 {
        MEMORY_FULL(0),
        LOW_BATTERY(1),
        UNRECOGNIZED(-1);
        
        public final int number;

        StopReason(int i) {
            this.number = i;
        }

        @Override
        public final int a() {
            if (this != UNRECOGNIZED) {
                return this.number;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
    }

    public static SessionStop parseFrom(byte[] data) throws z_2 {
        return w_2.v(DEFAULT_INSTANCE, data);
    }

    public static SessionStop getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final SessionStop.StopReason getReason() {
        SessionStop.StopReason stopReason;
        int i = this.reason_;
        if (i == 0) {
            stopReason = SessionStop.StopReason.MEMORY_FULL;
        } else if (i != 1) {
            stopReason = null;
        } else {
            stopReason = SessionStop.StopReason.LOW_BATTERY;
        }
        return stopReason == null ? SessionStop.StopReason.UNRECOGNIZED : stopReason;
    }

    public final SessionId getSessionIDMsg() {
        SessionId sessionId = this.sessionIDMsg_;
        return sessionId == null ? SessionId.defaultInstance() : sessionId;
    }
}
