package device.telemetry;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

public final class ServoCommand extends GeneratedMessageLite<ServoCommand, ServoCommand.ServoCommandBuilder>
        implements MessageLiteOrBuilder {
    public static final int COMMAND_FIELD_NUMBER = 1;
    private static final ServoCommand DEFAULT_INSTANCE;
    private static volatile Parser<ServoCommand> PARSER;
    private int command_;

    public ServoCommand() {
    }

    public static ServoCommand getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ServoCommandBuilder newBuilder() {
        return (ServoCommandBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setCommand(ServoCommand message, ServoCommandType command) {
        message.command_ = command.getNumber();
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
                        synchronized (ServoCommand.class) {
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
                return new ServoCommandBuilder();
            case 3:
                return new ServoCommand();
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u000c", new Object[]{"command_"});
            case 1:
                return null;
            case 0:
                break;
        }
        return Byte.valueOf((byte) 1);
    }

    static {
        ServoCommand servoCommand = new ServoCommand();
        DEFAULT_INSTANCE = servoCommand;
        registerDefaultInstance(ServoCommand.class, servoCommand);
    }

    public static final class ServoCommandBuilder
            extends GeneratedMessageLite.Builder<ServoCommand, ServoCommandBuilder>
            implements MessageLiteOrBuilder {
        public ServoCommandBuilder() {
            super(ServoCommand.getDefaultInstance());
        }

        public ServoCommandBuilder setCommand(ServoCommandType value) {
            copyOnWrite();
            ServoCommand.setCommand(instance, value);
            return this;
        }
    }

    public enum ServoCommandType implements Internal.EnumLite {
        SERVO_HOME(0),
        SERVO_SHORT_SEGMENT_TIGHTEN(1),
        SERVO_LONG_SEGMENT_TIGHTEN(2),
        SERVO_SHORT_SEGMENT_LOOSEN(3),
        SERVO_LONG_SEGMENT_LOOSEN(4),
        SERVO_MAX_TIGHTEN(5),
        SERVO_MAX_LOOSEN(6),
        SERVO_ZENDEZO(7),
        SERVO_STOP(8),
        SERVO_HUG(9),
        UNRECOGNIZED(-1);

        public final int number;

        ServoCommandType(int number) {
            this.number = number;
        }

        @Override
        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.number;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
    }
}
