package sensor.batch;

import m7.b1_2;
import m7.q0_2;
import m7.w_2;
import m7.x0_2;
import m7.y_2;

public final class GestureEvent extends w_2<GestureEvent, GestureEvent.Builder> implements q0_2 {
    public static final int ACTION_FIELD_NUMBER = 2;
    public static final int CLASSIFICATION_FIELD_NUMBER = 1;
    private static final GestureEvent DEFAULT_INSTANCE;
    private int action_;
    private static volatile x0_2<GestureEvent> PARSER;
    private int classification_;

    public static final class Builder extends w_2.a_2<GestureEvent, GestureEvent.Builder> implements q0_2 {
        public Builder() {
            super(GestureEvent.getDefaultInstanceInternal());
        }
    }

    public static enum ActionType implements y_2.a_2 {
        ACTION_UNKNOWN(0),
        ACTION_NONE(1),
        ACTION_UNLACE(2),
        UNRECOGNIZED(-1);
        
        public final int number;

        private ActionType(int i) {
            this.number = i;
        }

        @Override  //m7.y_2$a_2
        public final int a() {
            if (this != UNRECOGNIZED) {
                return this.number;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
    }

    public static enum ClassificationType implements y_2.a_2 {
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

        @Override  //m7.y_2$a_2
        public final int a() {
            if (this != UNRECOGNIZED) {
                return this.number;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
    }


    static {
        GestureEvent gestureEvent = new GestureEvent();
        DEFAULT_INSTANCE = gestureEvent;
        w_2.w(GestureEvent.class, gestureEvent);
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
        return (GestureEvent.Builder) DEFAULT_INSTANCE.n();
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

    @Override  // m7.w_2
    public final Object o(w_2.f_2 method) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new b1_2(DEFAULT_INSTANCE, "", new Object[]{"classification_", "action_"});
            case 3:
                return new GestureEvent();
            case 4:
                return new GestureEvent.Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                x0_2 parser = PARSER;
                if (parser == null) {
                    synchronized (GestureEvent.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new w_2.b_2<>(DEFAULT_INSTANCE);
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
