package sensor.batch;

import m7.b1_2;
import m7.q0_2;
import m7.w_2;
import m7.x0_2;

public final class Vector3 extends w_2<Vector3, Vector3.Builder> implements q0_2 {
    private static final Vector3 DEFAULT_INSTANCE;
    private static volatile x0_2<Vector3> PARSER;
    public static final int X_FIELD_NUMBER = 1;
    public static final int Y_FIELD_NUMBER = 2;
    public static final int Z_FIELD_NUMBER = 3;
    private int x_;
    private int y_;
    private int z_;

    public static final class Builder extends w_2.a_2<Vector3, Vector3.Builder> implements q0_2 {
        public final Vector3.Builder setX(int value) {
            k();
            Vector3.setX(h, value);
            return this;
        }

        public final Vector3.Builder setY(int value) {
            k();
            Vector3.setY(h, value);
            return this;
        }

        public final Vector3.Builder setZ(int value) {
            k();
            Vector3.setZ(h, value);
            return this;
        }

        public Builder() {
            super(Vector3.DEFAULT_INSTANCE);
        }
    }


    static {
        Vector3 vector3 = new Vector3();
        DEFAULT_INSTANCE = vector3;
        w_2.w(Vector3.class, vector3);
    }

    public static Vector3 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Vector3 getDefaultInstanceInternal() {
        return DEFAULT_INSTANCE;
    }

    public static Vector3.Builder newBuilder() {
        return (Vector3.Builder) DEFAULT_INSTANCE.n();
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

    @Override  // m7.w_2
    public final Object o(w_2.f_2 method) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new b1_2(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new Vector3();
            case 4:
                return new Vector3.Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                x0_2 parser = PARSER;
                if (parser == null) {
                    synchronized (Vector3.class) {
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
