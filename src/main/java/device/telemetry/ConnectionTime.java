package device.telemetry;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ConnectionTime extends GeneratedMessageLite<ConnectionTime, ConnectionTime.Builder> implements MessageLiteOrBuilder {
    private static volatile Parser<ConnectionTime> PARSER;
    private static final ConnectionTime DEFAULT_INSTANCE = new ConnectionTime();
    public static final int TIME_CONNECTED_SEC_FIELD_NUMBER = 1;
    public static final int TIME_CONNECTED_TO_CURRENT_DEVICE_SEC_FIELD_NUMBER = 2;
    private int timeConnectedSec_;
    private int timeConnectedToCurrentDeviceSec_;

    public static final class Builder extends GeneratedMessageLite.Builder<ConnectionTime, ConnectionTime.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(ConnectionTime.getDefaultInstance());
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(ConnectionTime.class, DEFAULT_INSTANCE);
    }

    public final int getTimeConnectedToCurrentDeviceSec() {
        return timeConnectedToCurrentDeviceSec_;
    }

    public final int getTimeConnectedSec() {
        return timeConnectedSec_;
    }

    @Override // GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0004", new Object[]{"timeConnectedSec_", "timeConnectedToCurrentDeviceSec_"});
            case 3:
                return new ConnectionTime();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<ConnectionTime> parser = PARSER;
                if (parser == null) {
                    synchronized (ConnectionTime.class) {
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

    public static ConnectionTime getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ConnectionTime defaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
