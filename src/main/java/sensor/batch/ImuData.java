package sensor.batch;

import java.util.Objects;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class ImuData extends GeneratedMessageLite<ImuData, ImuData.Builder> implements MessageLiteOrBuilder {
    public static final int ACCELDATA_FIELD_NUMBER = 1;
    private static final ImuData DEFAULT_INSTANCE;
    public static final int GYRODATA_FIELD_NUMBER = 2;
    private static volatile Parser<ImuData> PARSER;
    private Vector3 accelData_;
    private Vector3 gyroData_;

    public static final class Builder extends GeneratedMessageLite.Builder<ImuData, ImuData.Builder> implements MessageLiteOrBuilder {
        public final ImuData.Builder setAccelData(Vector3 value) {
            copyOnWrite();
            ImuData.setAccelData(instance, value);
            return this;
        }

        public final ImuData.Builder setGyroData(Vector3 value) {
            copyOnWrite();
            ImuData.setGyroData(instance, value);
            return this;
        }

        public Builder() {
            super(ImuData.DEFAULT_INSTANCE);
        }
    }


    static {
        ImuData imuData = new ImuData();
        DEFAULT_INSTANCE = imuData;
        registerDefaultInstance(ImuData.class, imuData);
    }

    public static ImuData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ImuData.Builder newBuilder() {
        return (ImuData.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setAccelData(ImuData imuData, Vector3 accelData) {
        Objects.requireNonNull(imuData);
        imuData.accelData_ = accelData;
    }

    public static void setGyroData(ImuData imuData, Vector3 gyroData) {
        Objects.requireNonNull(imuData);
        imuData.gyroData_ = gyroData;
    }

    public static ImuData getDefaultInstanceInternal() {
        return DEFAULT_INSTANCE;
    }

    @Override  // GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0009\u0002\u0009", new Object[]{"accelData_", "gyroData_"});
            case 3:
                return new ImuData();
            case 4:
                return new ImuData.Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ImuData.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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
