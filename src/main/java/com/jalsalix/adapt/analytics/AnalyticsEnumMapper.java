/*
 * Stateless helpers for analytics code: one logs a joined message, one sends a Track built from
 * its arguments, and the rest turn small int codes into names and back. The name lookups come in
 * two styles. The if-chains throw NullPointerException on an unknown code, and the ternary chains
 * return the string "null" instead. runningStateValueOf inverses runningStateName, so
 * runningStateValueOf("QUEUED") gives 3 and runningStateName(3) gives "QUEUED".
 */
package com.jalsalix.adapt.analytics;

import e4.p_2;
import e4.r_2;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import util.DensityBuckets;

import rd.h_2;

import app.logging.Logger3;

public final class AnalyticsEnumMapper implements p_2 {
    /**
     * One shared instance; the class holds no instance fields.
     */
    public static final AnalyticsEnumMapper INSTANCE = new AnalyticsEnumMapper();

    public static void logJoined(String prefix, String suffix, String tag) {
        // The tag goes first to Logger3, and the message is the prefix followed directly by the
        // suffix, with no separator between them.
        Logger3.INSTANCE.log(tag, prefix + suffix);
    }

    public static void trackEvent(String event, Map properties, int flags, h_2 marker, NikeAnalytics analytics) {
        analytics.track(new Track(event, properties, flags, marker));
    }

    /**
     * The 8 matches the number of result codes that responseResultName accepts, 1 through 8.
     */
    public static int[] responseResultValues() {
        return DensityBuckets.values(8);
    }

    public static String responseResultName(int result) {
        if (result == 1) {
            return "lace_to_percent_response_result";
        } else if (result == 2) {
            return "lace_get_percent_response_result";
        } else if (result == 3) {
            return "led_color_set_response_result";
        } else if (result == 4) {
            return "led_color_get_response_result";
        } else if (result == 5) {
            return "lace_notification_response_result";
        } else if (result == 6) {
            return "connection_update_response_result";
        } else if (result == 7) {
            return "battery_notification_response_result";
        } else if (result != 8) {
            // Unknown codes such as 0 or 9 reach throw null and raise NullPointerException.
            throw null;
        } else {
            return "battery_get_response_result";
        }
    }

    public static String runningStateName(int state) {
        if (state == 1) {
            return "RUNNING";
        } else if (state == 2) {
            return "STOPPED";
        } else if (state == 3) {
            return "QUEUED";
        } else if (state == 4) {
            return "INTERRUPTED";
        } else if (state != 5) {
            throw null;
        } else {
            return "UNRECOGNIZED";
        }
    }
    
    public static String mergeModeName(int mode) {
        // Codes 1 to 5 give MERGE, ADD, SUBTRACT, INTERSECT and EXCLUDE_INTERSECTIONS, and any
        // other code gives the string "null" rather than throwing.
        return mode != 1 ? mode != 2 ? mode != 3 ? mode != 4 ? mode != 5 ? "null" : "EXCLUDE_INTERSECTIONS" : "INTERSECT" : "SUBTRACT" : "ADD" : "MERGE";
    }
    
    public static String runningStateNameOrNull(int state) {
        return state != 1 ? state != 2 ? state != 3 ? state != 4 ? state != 5 ? "null" : "UNRECOGNIZED" : "INTERRUPTED" : "QUEUED" : "STOPPED" : "RUNNING";
    }

    public static int runningStateValueOf(String name) {
        // A null name fails here with the message Name is null. Matching is case-sensitive, so
        // "running" falls through to the IllegalArgumentException below.
        Objects.requireNonNull(name, "Name is null");
        if (name.equals("RUNNING")) {
            return 1;
        } else if (name.equals("STOPPED")) {
            return 2;
        } else if (name.equals("QUEUED")) {
            return 3;
        } else if (name.equals("INTERRUPTED")) {
            return 4;
        } else if (!name.equals("UNRECOGNIZED")) {
            throw new IllegalArgumentException("No enum constant com.jalsalix.corerf.bigfoot.model.CustomAnimation.RunningState."
                    .concat(name));
        } else {
            return 5;
        }
    }

    /**
     * Passes the arguments unchanged to r_2.e, and an r_2.b_2 thrown by that call propagates to
     * the caller.
     */
    @Override
    public List a(String name, boolean firstOption, boolean secondOption) throws r_2.b_2 {
        return r_2.e(name, firstOption, secondOption);
    }
}
