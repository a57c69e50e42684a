package sensor.batch;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;

public final class Response2 extends GeneratedMessageLite<Response2, Response2.Builder> implements MessageLiteOrBuilder {
    private static final Response2 DEFAULT_INSTANCE;
    private static volatile Parser<Response2> PARSER;
    public static final int RESPONSE_FIELD_NUMBER = 1;
    private int response_;

    public static final class Builder extends GeneratedMessageLite.Builder<Response2, Response2.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(Response2.DEFAULT_INSTANCE);
        }
    }

    public static enum ResponseType implements Internal.EnumLite {
        UNKNOWN(0),
        CRITICAL_BATTERY(1),
        ACTIVE_SESSION(2),
        CONFIG_SET(3),
        UNRECOGNIZED(-1);
        
        public final int number;

        private ResponseType(int i) {
            this.number = i;
        }

        public static ResponseType forNumber(int i) {
            if (i == 0) {
                return UNKNOWN;
            }
            if (i == 1) {
                return CRITICAL_BATTERY;
            }
            if (i == 2) {
                return ACTIVE_SESSION;
            }
            if (i != 3) {
                return null;
            }
            return CONFIG_SET;
        }

        @Override  //Internal$a_2
        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.number;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
    }


    static {
        Response2 response2 = new Response2();
        DEFAULT_INSTANCE = response2;
        registerDefaultInstance(Response2.class, response2);
    }

    public static Response2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Response2 parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, bytes);
    }

    @Override  // GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u000c", new Object[]{"response_"});
            case 3:
                return new Response2();
            case 4:
                return new Response2.Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (Response2.class) {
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

    public final ResponseType getResponseType() {
        ResponseType forNumber = ResponseType.forNumber(this.response_);
        if (forNumber == null) {
            return ResponseType.UNRECOGNIZED;
        }
        return forNumber;
    }
}
