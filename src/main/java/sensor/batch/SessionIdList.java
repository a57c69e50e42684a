package sensor.batch;

import java.util.List;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;

public final class SessionIdList extends GeneratedMessageLite<SessionIdList, SessionIdList.Builder> implements MessageLiteOrBuilder {
    private static volatile Parser<SessionIdList> PARSER = null;
    public static final int SESSIONIDS_FIELD_NUMBER = 1;
    private static final SessionIdList DEFAULT_INSTANCE = new SessionIdList();
    private int sessionIDsMemoizedSerializedSize = -1;
    private Internal.IntList sessionIDs_ = emptyIntList();

    static {
        registerDefaultInstance(SessionIdList.class, DEFAULT_INSTANCE);
    }

    // Answers the message runtime's requests, selected by the ordinal of the requested operation.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001'", new Object[]{"sessionIDs_"});
            case 3:
                return new SessionIdList();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<SessionIdList> parser = PARSER;
                if (parser == null) {
                    synchronized (SessionIdList.class) {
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

    public static final class Builder extends GeneratedMessageLite.Builder<SessionIdList, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(SessionIdList.getDefaultInstance());
        }
    }

    public static SessionIdList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SessionIdList parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public final List<Integer> getSessionIDsList() {
        return this.sessionIDs_;
    }
}
