package device.telemetry;

import m7.b1_2;
import m7.q0_2;
import m7.x0_2;
import m7.z_2;

public final class Position extends m7.w_2<Position, Position.PositionBuilder> implements q0_2 {
    public static final int POSITIONPERCENTAGE_FIELD_NUMBER = 1;
    private static final Position DEFAULT_INSTANCE;
    private static volatile x0_2<Position> PARSER;
    private int positionPercentage_;

    public Position() {
    }

    public static PositionBuilder newBuilder() {
        return (PositionBuilder) DEFAULT_INSTANCE.n();
    }

    public static Position parseFrom(byte[] data) throws z_2 {
        return m7.w_2.v(DEFAULT_INSTANCE, data);
    }

    public static void setPositionPercentage(Position message, int positionPercentage) {
        message.positionPercentage_ = positionPercentage;
    }

    public static Position getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public int getPositionPercentage() {
        return this.positionPercentage_;
    }

    // Generated-message operations, selected by the ordinal of the requested operation.
    @Override
    public final Object o(m7.w_2.f_2 method) {
        switch (method.ordinal()) {
            default:
                throw new UnsupportedOperationException();
            case 6:
                {
                    // Lazily creates the shared parser.
                    x0_2 parser = PARSER;
                    if (parser == null) {
                        synchronized (Position.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new m7.w_2.b_2<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            case 5:
                return DEFAULT_INSTANCE;
            case 4:
                return new PositionBuilder();
            case 3:
                return new Position();
            case 2:
                return new b1_2(DEFAULT_INSTANCE, "", new Object[]{"positionPercentage_"});
            case 1:
                return null;
            case 0:
                break;
        }
        return Byte.valueOf((byte) 1);
    }

    static {
        Position position = new Position();
        DEFAULT_INSTANCE = position;
        m7.w_2.w(Position.class, position);
    }

    public static final class PositionBuilder extends m7.w_2.a_2<Position, PositionBuilder> implements q0_2 {
        public PositionBuilder() {
            super(Position.getDefaultInstance());
        }

        public PositionBuilder setPositionPercentage(int positionPercentage) {
            k();
            Position.setPositionPercentage(this.h, positionPercentage);
            return this;
        }
    }
}
