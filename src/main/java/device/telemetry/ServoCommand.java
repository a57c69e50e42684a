package device.telemetry;

import m7.b1_2;
import m7.q0_2;
import m7.x0_2;

public final class ServoCommand extends m7.w_2<ServoCommand, ServoCommand.ServoCommandBuilder>
        implements q0_2 {
    public static final int COMMAND_FIELD_NUMBER = 1;
    private static final ServoCommand DEFAULT_INSTANCE;
    private static volatile x0_2<ServoCommand> PARSER;
    private int command_;

    public ServoCommand() {
    }

    public static ServoCommand getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ServoCommandBuilder newBuilder() {
        return (ServoCommandBuilder) DEFAULT_INSTANCE.n();
    }

    public static void setCommand(ServoCommand message, ServoCommandType command) {
        message.command_ = command.a();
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
                        synchronized (ServoCommand.class) {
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
                return new ServoCommandBuilder();
            case 3:
                return new ServoCommand();
            case 2:
                return new b1_2(DEFAULT_INSTANCE, "", new Object[]{"command_"});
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
        m7.w_2.w(ServoCommand.class, servoCommand);
    }

    public static final class ServoCommandBuilder
            extends m7.w_2.a_2<ServoCommand, ServoCommandBuilder>
            implements q0_2 {
        public ServoCommandBuilder() {
            super(ServoCommand.getDefaultInstance());
        }
    }

    public enum ServoCommandType implements m7.y_2.a_2 {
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
        public final int a() {
            if (this != UNRECOGNIZED) {
                return this.number;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
    }
}
