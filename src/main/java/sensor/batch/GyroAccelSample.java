package sensor.batch;

import m7.b1_2;
import m7.q0_2;
import m7.w_2;
import m7.x0_2;
import m7.z_2;

public final class GyroAccelSample extends w_2<GyroAccelSample, GyroAccelSample.Builder> implements q0_2 {
    public static final int GYROACCELDATA_FIELD_NUMBER = 2;
    private static volatile x0_2<GyroAccelSample> PARSER = null;
    public static final int TIMESTAMPOFFSETMS_FIELD_NUMBER = 1;
    private static final GyroAccelSample DEFAULT_INSTANCE = new GyroAccelSample();
    private ImuData gyroAccelData_;
    private int timestampOffsetMs_;

    static {
        w_2.w(GyroAccelSample.class, DEFAULT_INSTANCE);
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
                return new b1_2(DEFAULT_INSTANCE, "", new Object[]{"timestampOffsetMs_", "gyroAccelData_"});
            case 3:
                return new GyroAccelSample();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                x0_2<GyroAccelSample> parser = PARSER;
                if (parser == null) {
                    synchronized (GyroAccelSample.class) {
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

    public static final class Builder extends w_2.a_2<GyroAccelSample, Builder> implements q0_2 {
        public Builder() {
            super(GyroAccelSample.getDefaultInstance());
        }
    }

    public static GyroAccelSample parseFrom(byte[] data) throws z_2 {
        return w_2.v(DEFAULT_INSTANCE, data);
    }

    public static GyroAccelSample getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final ImuData getGyroAccelData() {
        ImuData imuData = this.gyroAccelData_;
        return imuData == null ? ImuData.getDefaultInstance() : imuData;
    }

    public final int getTimestampOffsetMs() {
        return this.timestampOffsetMs_;
    }
}
