package sensor.batch;

import java.util.Objects;

import m7.b1_2;
import m7.q0_2;
import m7.w_2;
import m7.x0_2;

public final class UserEvent extends w_2<UserEvent, UserEvent.Builder> implements q0_2 {
    public static final int ACCELDATA_FIELD_NUMBER = 1;
    private static final UserEvent DEFAULT_INSTANCE;
    public static final int GYRODATA_FIELD_NUMBER = 2;
    private static volatile x0_2<UserEvent> PARSER;
    private Vector3 accelData_;
    private Vector3 gyroData_;

    public static final class Builder extends w_2.a_2<UserEvent, UserEvent.Builder> implements q0_2 {
        public Builder() {
            super(UserEvent.DEFAULT_INSTANCE);
        }
    }


    static {
        UserEvent userEvent = new UserEvent();
        DEFAULT_INSTANCE = userEvent;
        w_2.w(UserEvent.class, userEvent);
    }

    public static UserEvent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static UserEvent.Builder newBuilder() {
        return (UserEvent.Builder) DEFAULT_INSTANCE.n();
    }

    public static void setAccelData(UserEvent userEvent, Vector3 accelData) {
        Objects.requireNonNull(userEvent);
        userEvent.accelData_ = accelData;
    }

    public static void setGyroData(UserEvent userEvent, Vector3 gyroData) {
        Objects.requireNonNull(userEvent);
        userEvent.gyroData_ = gyroData;
    }

    public static UserEvent getDefaultInstanceInternal() {
        return DEFAULT_INSTANCE;
    }

    @Override  // m7.w_2
    public final Object o(w_2.f_2 method) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new b1_2(DEFAULT_INSTANCE, "", new Object[]{"accelData_", ""});
            case 3:
                return new UserEvent();
            case 4:
                return new UserEvent.Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                x0_2 parser = PARSER;
                if (parser == null) {
                    synchronized (UserEvent.class) {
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

    public final Vector3 getAccelData() {
        Vector3 vector3 = this.accelData_;
        if (vector3 == null) {
            return Vector3.getDefaultInstanceInternal();
        }
        return vector3;
    }

    public final Vector3 getGyroData() {
        Vector3 vector3 = this.gyroData_;
        if (vector3 == null) {
            return Vector3.getDefaultInstanceInternal();
        }
        return vector3;
    }
}
