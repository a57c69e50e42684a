/*
 * Converts between small integer codes and constant names for LED intensity, session end reasons,
 * side and stage, and also maps codes to a table of durations. Codes start at 1, and each parser
 * inverts its name getter: parseIntensity("HIGH") gives 4, and intensityToString(4) gives "HIGH"
 * again. Strict getters throw on an unknown code, while lenient ones return the text "null".
 */
package app.adapt.kit;

import java.util.Objects;

public final class EnumHelpers {

    /**
     * Only code 0 reaches the Kotlin intrinsic, which throws because it is handed null and names
     * the parameter given in string; any other code returns silently.
     */
    public static void throwNullParameter(int i, String string) {
        // 0 stands for a null enum value
        if (i == 0) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, string);
        }
    }

    /**
     * Codes 1 to 4 give 5, 30, 60 and -50 in turn, so code 2 returns 30; any other code hits throw
     * null, which the JVM raises as a NullPointerException.
     */
    public static int getDurationSeconds(int i) {
        if (i == 1) {
            return 5;
        }
        if (i == 2) {
            return 30;
        }
        if (i == 3) {
            return 60;
        }
        if (i != 4) {
            throw null;
        }
        return -50;
    }

    /**
     * Passes 1 and 2 through unchanged; every other code, 0 included, throws NullPointerException.
     */
    public static int toFlag(int i) {
        if (i == 1) {
            return 1;
        }
        if (i != 2) {
            throw null;
        }
        return 2;
    }

    /**
     * Codes 1 to 5 name OFF up to HIGHEST in rising order; parseIntensity is its inverse.
     */
    public static String intensityToString(int i) {
        if (i == 1) {
            return "OFF";
        }
        if (i == 2) {
            return "LOW";
        }
        if (i == 3) {
            return "MEDIUM";
        }
        if (i == 4) {
            return "HIGH";
        }
        if (i != 5) {
            throw null;
        }
        return "HIGHEST";
    }

    public static String sessionEndReasonName(int i) {
        if (i == 1) {
            return "MEMORY_FULL";
        }
        if (i == 2) {
            return "LOW_BATTERY";
        }
        if (i != 3) {
            throw null;
        }
        return "UNRECOGNIZED";
    }

    /**
     * Same table as sessionEndReasonName; both throw on any code outside 1 to 3.
     */
    public static String endedEventName(int i) {
        if (i == 1) {
            return "MEMORY_FULL";
        }
        if (i == 2) {
            return "LOW_BATTERY";
        }
        if (i != 3) {
            throw null;
        }
        return "UNRECOGNIZED";
    }

    /**
     * Lenient form of intensityToString: an unknown code returns the four-letter string "null",
     * not a null reference, so a null check on the result never catches it.
     */
    public static String intensityToStringOrNull(int i) {
        if (i == 1) {
            return "OFF";
        }
        if (i == 2) {
            return "LOW";
        }
        if (i == 3) {
            return "MEDIUM";
        }
        if (i == 4) {
            return "HIGH";
        }
        if (i == 5) {
            return "HIGHEST";
        }
        return "null";
    }

    public static String sessionEndReasonOrNull(int i) {
        if (i == 1) {
            return "MEMORY_FULL";
        }
        if (i == 2) {
            return "LOW_BATTERY";
        }
        if (i == 3) {
            return "UNRECOGNIZED";
        }
        return "null";
    }

    public static String sessionEndReasonAlt(int i) {
        if (i == 1) {
            return "MEMORY_FULL";
        }
        if (i == 2) {
            return "LOW_BATTERY";
        }
        if (i == 3) {
            return "UNRECOGNIZED";
        }
        return "null";
    }

    public static String ledLevelToString(int i) {
        if (i == 1) {
            return "OFF";
        }
        if (i == 2) {
            return "LOW";
        }
        if (i == 3) {
            return "MEDIUM";
        }
        if (i == 4) {
            return "HIGH";
        }
        if (i == 5) {
            return "HIGHEST";
        }
        return "null";
    }

    /**
     * Only 1 and 2 are named; 0 and every other value give "null".
     */
    public static String sideName(int i) {
        if (i == 1) {
            return "LEFT";
        }
        if (i == 2) {
            return "RIGHT";
        }
        return "null";
    }

    /**
     * Code 4 is a real constant, NONE, distinct from the "null" text returned for unknown codes.
     */
    public static String stageName(int i) {
        if (i == 1) {
            return "FIRST";
        }
        if (i == 2) {
            return "SECOND";
        }
        if (i == 3) {
            return "THIRD";
        }
        if (i == 4) {
            return "NONE";
        }
        return "null";
    }

    /**
     * A null name throws NullPointerException with "Name is null"; matching is case-sensitive, so
     * "low" fails with IllegalArgumentException whose message ends with the given name.
     */
    public static int parseIntensity(String string) {
        Objects.requireNonNull(string, "Name is null");
        if (string.equals("OFF")) {
            return 1;
        }
        if (string.equals("LOW")) {
            return 2;
        }
        if (string.equals("MEDIUM")) {
            return 3;
        }
        if (string.equals("HIGH")) {
            return 4;
        }
        if (!string.equals("HIGHEST")) {
            throw new IllegalArgumentException("No enum constant com.jalsalix.android.nordanor.model.device.NordaNorDeviceLEDIntensity."
                    .concat(string));
        }
        return 5;
    }

    public static int parseSessionEndReason(String string) {
        Objects.requireNonNull(string, "Name is null");
        if (string.equals("MEMORY_FULL")) {
            return 1;
        }
        if (string.equals("LOW_BATTERY")) {
            return 2;
        }
        if (!string.equals("UNRECOGNIZED")) {
            throw new IllegalArgumentException("No enum constant com.jalsalix.android.nordanor.model.session.SessionEndedNotification.Reason."
                    .concat(string));
        }
        return 3;
    }

    /**
     * Same names and codes as parseSessionEndReason, 1 to 3; only the type named in the error
     * message differs.
     */
    public static int parseBigfootEvent(String string) {
        Objects.requireNonNull(string, "Name is null");
        if (string.equals("MEMORY_FULL")) {
            return 1;
        }
        if (string.equals("LOW_BATTERY")) {
            return 2;
        }
        if (!string.equals("UNRECOGNIZED")) {
            throw new IllegalArgumentException("No enum constant com.jalsalix.corerf.bigfoot.model.SessionEnded.Event."
                    .concat(string));
        }
        return 3;
    }
}
