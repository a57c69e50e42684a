package sensor.batch;

import java.util.List;
import java.util.Objects;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;

final public class RemoteConfig extends GeneratedMessageLite<RemoteConfig, RemoteConfig.RemoteConfigBuilder> implements MessageLiteOrBuilder {
    public static final int CONFIGURATION_FIELD_NUMBER = 1;
    private static final RemoteConfig DEFAULT_INSTANCE;
    private static volatile Parser<RemoteConfig> PARSER = null;
    private Internal.ProtobufList<GestureEvent> configuration_ = (Internal.ProtobufList<GestureEvent>) (Internal.ProtobufList) emptyProtobufList();

    final public static class RemoteConfigBuilder extends Builder<RemoteConfig, RemoteConfigBuilder> implements MessageLiteOrBuilder {
        public RemoteConfigBuilder() {
            super(RemoteConfig.getDefaultInstance());
        }
    }

    // Runtime hook of the message; each case answers one ordinal of MethodToInvoke.
    @Override
    final public Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b", new Object[]{"configuration_", GestureEvent.class});
            case 3:
                return new RemoteConfig();
            case 4:
                return new RemoteConfigBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<RemoteConfig> parser = PARSER;
                if (parser == null) {
                    synchronized (RemoteConfig.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        RemoteConfig remoteConfig = new RemoteConfig();
        DEFAULT_INSTANCE = remoteConfig;
        GeneratedMessageLite.registerDefaultInstance(RemoteConfig.class, remoteConfig);
    }

    public static void addConfiguration(RemoteConfig obj, GestureEvent value) {
        Objects.requireNonNull(obj);
        Internal.ProtobufList<GestureEvent> configuration = obj.configuration_;
        // Copy the shared immutable list before the first add.
        if (!configuration.isModifiable()) {
            obj.configuration_ = GeneratedMessageLite.mutableCopy(configuration);
        }
        obj.configuration_.add(value);
    }

    public static RemoteConfigBuilder newBuilder() {
        return (RemoteConfigBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static RemoteConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static RemoteConfig parseFrom(final byte[] rawData) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, rawData);
    }

    public final List<GestureEvent> getConfigurationList() {
        return this.configuration_;
    }

}
