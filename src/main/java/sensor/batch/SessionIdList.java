package sensor.batch;

import java.util.List;

import m7.b1_2;
import m7.q0_2;
import m7.w_2;
import m7.x0_2;
import m7.x_2;
import m7.y_2;
import m7.z_2;

public final class SessionIdList extends w_2<SessionIdList, SessionIdList.Builder> implements q0_2 {
    private static volatile x0_2<SessionIdList> PARSER = null;
    public static final int SESSIONIDS_FIELD_NUMBER = 1;
    private static final SessionIdList DEFAULT_INSTANCE = new SessionIdList();
    private int sessionIDsMemoizedSerializedSize = -1;
    private y_2.c_2 sessionIDs_ = x_2.j;

    static {
        w_2.w(SessionIdList.class, DEFAULT_INSTANCE);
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
                return new b1_2(DEFAULT_INSTANCE, "", new Object[]{"sessionIDs_"});
            case 3:
                return new SessionIdList();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                x0_2<SessionIdList> parser = PARSER;
                if (parser == null) {
                    synchronized (SessionIdList.class) {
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

    public static final class Builder extends w_2.a_2<SessionIdList, Builder> implements q0_2 {
        public Builder() {
            super(SessionIdList.getDefaultInstance());
        }
    }

    public static SessionIdList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SessionIdList parseFrom(byte[] data) throws z_2 {
        return w_2.v(DEFAULT_INSTANCE, data);
    }

    public final List<Integer> getSessionIDsList() {
        return this.sessionIDs_;
    }
}
