/*
 * Converts between integer state codes 1 to 5 and the names RUNNING, STOPPED, QUEUED, INTERRUPTED
 * and UNRECOGNIZED. It also maps side codes to TOP or BOTTOM, maps three codes to a signum, and
 * bundles three null checks. stateName and fromStateName are inverses over codes 1 to 5.
 */
package app.ripley;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import app.syvabex.AdaptIdentifier;

public final class RunningStateHelper {
    /**
     * Each check throws NullPointerException that names the parameter by the string passed after
     * it.
     */
    public static void checkParams(String str, String str2, AdaptIdentifier adaptIdentifier, String str3, Throwable th, String str4) {
        Intrinsics.checkNotNullParameter(str, str2);
        Intrinsics.checkNotNullParameter(adaptIdentifier, str3);
        Intrinsics.checkNotNullParameter(th, str4);
    }

    public static final boolean isQueued(int i) {
        return i == 3;
    }

    /**
     * Maps code 1 to -1, 2 to 0 and 3 to 1; any other code executes throw null, which raises
     * NullPointerException.
     */
    public static int toSignum(int i) {
        if (i == 1) {
            return -1;
        }
        if (i != 2) {
            if (i != 3) {
                throw null;
            }
            return 1;
        }
        return 0;
    }

    public static String stateName(int num) {
        if(num == 1)
            return "RUNNING";
        if(num == 2)
            return "STOPPED";
        if(num == 3)
            return "QUEUED";
        if(num == 4)
            return "INTERRUPTED";
        if(num == 5)
            return "UNRECOGNIZED";
        // Codes outside 1 to 5 raise NullPointerException here, whereas stateNameOrNull returns
        // the four-character string "null" for them.
        throw null;
    }
    public static String stateNameOrNull(int num) {
        if(num == 1)
            return "RUNNING";
        if(num == 2)
            return "STOPPED";
        if(num == 3)
            return "QUEUED";
        if(num == 4)
            return "INTERRUPTED";
        if(num == 5)
            return "UNRECOGNIZED";
        return "null";
    }
    public static String toSideName(int num) {
        if(num == 1)
            return "TOP";
        if(num == 2)
            return "BOTTOM";
        return "null";
    }

    /**
     * A null name throws NullPointerException with the message "Name is null". An unmatched name
     * throws IllegalArgumentException whose message is the fixed prefix followed by that name.
     * Matching is case-sensitive.
     */
    public static int fromStateName(String str) {
        Objects.requireNonNull(str, "Name is null");
        String str2 = "No enum constant com.jalsalix.corerf.bigfoot.model.UserAnimation.RunningState.";
        if (str.equals("RUNNING")) {
            return 1;
        }
        if (str.equals("STOPPED")) {
            return 2;
        }
        if (str.equals("QUEUED")) {
            return 3;
        }
        if (str.equals("INTERRUPTED")) {
            return 4;
        }
        if (str.equals("UNRECOGNIZED")) {
            return 5;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(str2);
        sb.append(str);
        throw new IllegalArgumentException(sb.toString());
    }
}
