package sensor.batch;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

public final class BatteryTempRecord extends GeneratedMessageLite<BatteryTempRecord, BatteryTempRecord.Builder> implements MessageLiteOrBuilder {
    public static final int BATTERYTEMP_FIELD_NUMBER = 2;
    private static final BatteryTempRecord DEFAULT_INSTANCE;
    private static volatile Parser<BatteryTempRecord> PARSER = null;
    public static final int TIMESTAMPOFFSETMS_FIELD_NUMBER = 1;
    private double batteryTemp_;
    private int timestampOffsetMs_;

    static {
        BatteryTempRecord defaultInstance = new BatteryTempRecord();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(BatteryTempRecord.class, defaultInstance);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<BatteryTempRecord, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(BatteryTempRecord.getDefaultInstance());
        }
    }

    // Answers the message runtime's operations, selected by ordinal.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0000", new Object[]{"timestampOffsetMs_", "batteryTemp_"});
            case 3:
                return new BatteryTempRecord();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<BatteryTempRecord> parser = PARSER;
                if (parser == null) {
                    synchronized (BatteryTempRecord.class) {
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

    public final double getBatteryTemp() {
        return this.batteryTemp_;
    }

    public final int getTimestampOffsetMs() {
        return this.timestampOffsetMs_;
    }

    public static BatteryTempRecord parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BatteryTempRecord getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
