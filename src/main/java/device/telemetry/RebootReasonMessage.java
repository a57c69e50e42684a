package device.telemetry;

import java.util.Objects;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;

public final class RebootReasonMessage extends
        GeneratedMessageLite<RebootReasonMessage, RebootReasonMessage.Builder> implements
        MessageLiteOrBuilder {


    /**
     * Field number for the "reason" field.
     */
    public static final int REASON_FIELD_NUMBER = 1;


    private static final RebootReasonMessage DEFAULT_INSTANCE;
    private static volatile Parser<RebootReasonMessage> PARSER;
    private int reason_ = 0;
    public RebootReasonMessage() {
    }

    @SuppressWarnings("MissingOverride")
    @Override
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Message operations are selected by the ordinal of the requested one
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;

            case 1:
                return null;

            case 3:
                return new RebootReasonMessage();

            case 4:
                return new Builder();

            case 2: {
                final Object[] objects = {
                        "reason_",
                };
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u000c",
                        objects);

            }

            case 5:
                return DEFAULT_INSTANCE;

            case 6: {
                Parser<RebootReasonMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (RebootReasonMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;

            }

            default:
                throw new UnsupportedOperationException();
        }
    }

    public enum Reason
            implements
            Internal.EnumLite {
        /**
         * <code>SUCCESS = 0;</code>
         */
        SUCCESS(0),
        /**
         * <code>UNKNOWN = 1;</code>
         */
        UNKNOWN(1),
        /**
         * <code>FILE_ERROR = 2;</code>
         */
        FILE_ERROR(2),
        /**
         * <code>TIMEOUT = 3;</code>
         */
        TIMEOUT(3),
        /**
         * <code>DATA_CHANGED = 4;</code>
         */
        DATA_CHANGED(4),
        /**
         * <code>POWERING_DOWN = 5;</code>
         */
        POWERING_DOWN(5),
        UNRECOGNIZED(-1);

        public final int value;

        Reason(int value) {
            this.value = value;
        }

        public static Reason forNumber(int value) {
            switch (value) {
                case 0:
                    return SUCCESS;
                case 1:
                    return UNKNOWN;
                case 2:
                    return FILE_ERROR;
                case 3:
                    return TIMEOUT;
                case 4:
                    return DATA_CHANGED;
                case 5:
                    return POWERING_DOWN;
                default:
                    return null;
            }
        }

        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }
    }

    public Reason getReason() {
        Reason result = Reason.forNumber(reason_);
        return result == null ? Reason.UNRECOGNIZED : result;
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<RebootReasonMessage, Builder> implements
            MessageLiteOrBuilder {

        public Builder() {
            super(RebootReasonMessage.getDefaultInstance());
        }

        public Builder setReason(Reason value) {
            copyOnWrite();
            RebootReasonMessage.setReason(instance, value);
            return this;
        }
    }

    /**
     * @return a {@link Builder} instance
     */
    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static RebootReasonMessage parseFrom(final byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static void setReason(
            RebootReasonMessage instance, Reason value) {
        Objects.requireNonNull(instance);
        instance.reason_ = value.getNumber();
    }

    /**
     * @return a {@link RebootReasonMessage}
     */
    public static RebootReasonMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        DEFAULT_INSTANCE = new RebootReasonMessage();
        registerDefaultInstance(RebootReasonMessage.class,
                DEFAULT_INSTANCE);
    }


}
