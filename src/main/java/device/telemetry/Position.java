package device.telemetry;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.GeneratedMessageLite;

public final class Position extends GeneratedMessageLite<Position, Position.PositionBuilder> implements MessageLiteOrBuilder {
    public static final int POSITIONPERCENTAGE_FIELD_NUMBER = 1;
    private static final Position DEFAULT_INSTANCE;
    private static volatile Parser<Position> PARSER;
    private int positionPercentage_;

    public Position() {
    }

    public static PositionBuilder newBuilder() {
        return (PositionBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Position parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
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
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            default:
                throw new UnsupportedOperationException();
            case 6:
                {
                    // Lazily creates the shared parser.
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (Position.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0004", new Object[]{"positionPercentage_"});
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
        registerDefaultInstance(Position.class, position);
    }

    public static final class PositionBuilder extends GeneratedMessageLite.Builder<Position, PositionBuilder> implements MessageLiteOrBuilder {
        public PositionBuilder() {
            super(Position.getDefaultInstance());
        }

        public PositionBuilder setPositionPercentage(int positionPercentage) {
            copyOnWrite();
            Position.setPositionPercentage(this.instance, positionPercentage);
            return this;
        }
    }
}
