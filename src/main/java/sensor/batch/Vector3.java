package sensor.batch;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class Vector3 extends GeneratedMessageLite<Vector3, Vector3.Builder> implements MessageLiteOrBuilder {
    private static final Vector3 DEFAULT_INSTANCE;
    private static volatile Parser<Vector3> PARSER;
    public static final int X_FIELD_NUMBER = 1;
    public static final int Y_FIELD_NUMBER = 2;
    public static final int Z_FIELD_NUMBER = 3;
    private int x_;
    private int y_;
    private int z_;

    public static final class Builder extends GeneratedMessageLite.Builder<Vector3, Vector3.Builder> implements MessageLiteOrBuilder {
        public final Vector3.Builder setX(int value) {
            copyOnWrite();
            Vector3.setX(instance, value);
            return this;
        }

        public final Vector3.Builder setY(int value) {
            copyOnWrite();
            Vector3.setY(instance, value);
            return this;
        }

        public final Vector3.Builder setZ(int value) {
            copyOnWrite();
            Vector3.setZ(instance, value);
            return this;
        }

        public Builder() {
            super(Vector3.DEFAULT_INSTANCE);
        }
    }


    static {
        Vector3 vector3 = new Vector3();
        DEFAULT_INSTANCE = vector3;
        registerDefaultInstance(Vector3.class, vector3);
    }

    public static Vector3 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Vector3 getDefaultInstanceInternal() {
        return DEFAULT_INSTANCE;
    }

    public static Vector3.Builder newBuilder() {
        return (Vector3.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setX(Vector3 vector3, int x) {
        vector3.x_ = x;
    }

    public static void setY(Vector3 vector3, int y) {
        vector3.y_ = y;
    }

    public static void setZ(Vector3 vector3, int z) {
        vector3.z_ = z;
    }

    @Override  // GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\u0004", new Object[]{"x_", "y_", "z_"});
            case 3:
                return new Vector3();
            case 4:
                return new Vector3.Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (Vector3.class) {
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

    public final int getX() {
        return this.x_;
    }

    public final int getY() {
        return this.y_;
    }

    public final int getZ() {
        return this.z_;
    }
}
