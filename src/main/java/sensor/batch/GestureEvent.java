package sensor.batch;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.Internal;

public final class GestureEvent extends GeneratedMessageLite<GestureEvent, GestureEvent.Builder> implements MessageLiteOrBuilder {
    public static final int ACTION_FIELD_NUMBER = 2;
    public static final int CLASSIFICATION_FIELD_NUMBER = 1;
    private static final GestureEvent DEFAULT_INSTANCE;
    private int action_;
    private static volatile Parser<GestureEvent> PARSER;
    private int classification_;

    public static final class Builder extends GeneratedMessageLite.Builder<GestureEvent, GestureEvent.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(GestureEvent.getDefaultInstanceInternal());
        }
    }

    public static enum ActionType implements Internal.EnumLite {
        ACTION_UNKNOWN(0),
        ACTION_NONE(1),
        ACTION_UNLACE(2),
        UNRECOGNIZED(-1);
        
        public final int number;

        private ActionType(int i) {
            this.number = i;
        }

        @Override  //Internal$a_2
        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.number;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
    }

    public static enum ClassificationType implements Internal.EnumLite {
        CLASSIFICATION_UNKNOWN(0),
        CLASSIFICATION_NONE(1),
        CLASSIFICATION_DOUBLETAP(2),
        CLASSIFICATION_DOUBLETAP_TRAINING(3),
        UNRECOGNIZED(-1);
        
        public final int number;

        private ClassificationType(int i) {
            this.number = i;
        }

        public static ClassificationType forNumber(int i) {
            if (i == 0) {
                return CLASSIFICATION_UNKNOWN;
            }
            if (i == 1) {
                return CLASSIFICATION_NONE;
            }
            if (i == 2) {
                return CLASSIFICATION_DOUBLETAP;
            }
            if (i != 3) {
                return null;
            }
            return CLASSIFICATION_DOUBLETAP_TRAINING;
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
        GestureEvent gestureEvent = new GestureEvent();
        DEFAULT_INSTANCE = gestureEvent;
        registerDefaultInstance(GestureEvent.class, gestureEvent);
    }

    public final ActionType getAction() {
        int action = this.action_;
        ActionType actionType;
        if (action == 0) {
            actionType = ActionType.ACTION_UNKNOWN;
        } else if (action == 1) {
            actionType = ActionType.ACTION_NONE;
        } else if (action == 2) {
            actionType = ActionType.ACTION_UNLACE;
        } else {
            actionType = null;
        }
        if (actionType == null) {
            return ActionType.UNRECOGNIZED;
        }
        return actionType;
    }

    public final ClassificationType getClassification() {
        ClassificationType classificationType = ClassificationType.forNumber(this.classification_);
        if (classificationType == null) {
            return ClassificationType.UNRECOGNIZED;
        }
        return classificationType;
    }

    public static GestureEvent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static GestureEvent.Builder newBuilder() {
        return (GestureEvent.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setAction(GestureEvent gestureEvent, int action) {
        gestureEvent.action_ = action;
    }

    public static void setClassification(GestureEvent gestureEvent, int classification) {
        gestureEvent.classification_ = classification;
    }

    public static GestureEvent getDefaultInstanceInternal() {
        return DEFAULT_INSTANCE;
    }

    public final int getActionValue() {
        return this.action_;
    }

    public final int getClassificationValue() {
        return this.classification_;
    }

    @Override  // GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u000c\u0002\u000c", new Object[]{"classification_", "action_"});
            case 3:
                return new GestureEvent();
            case 4:
                return new GestureEvent.Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (GestureEvent.class) {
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

}
