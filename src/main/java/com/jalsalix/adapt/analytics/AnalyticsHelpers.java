/*
 * Small analytics helpers: they build a one-entry Properties, put four int entries into a map,
 * store a boolean preference, scale an int, and name charging-state codes 1 to 5.
 */
package com.jalsalix.adapt.analytics;

import android.content.SharedPreferences;

import com.segment.analytics.Properties;

import adapt.settings.SharedPrefsAppSettings;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsHelpers {
    /**
     * The first two arguments go only to Intrinsics.checkNotNullParameter; the returned properties
     * hold just the single key and value.
     */
    public static Properties newProperties(String firstValue, String secondValue, String key, String value) {
        Intrinsics.checkNotNullParameter(firstValue, secondValue);
        Properties properties = new Properties();
        properties.put(key, value);
        return properties;
    }
    
    public static void putIntValues(int firstInt, HashMap destination, String firstKey, int secondInt, String secondKey, int thirdInt, String thirdKey, int fourthInt, String fourthKey) {
        // The puts run in this order, so if two keys are equal the later value wins; each int is
        // boxed to Integer.
        destination.put(firstKey, firstInt);
        destination.put(secondKey, secondInt);
        destination.put(thirdKey, thirdInt);
        destination.put(fourthKey, fourthInt);
    }
    
    /**
     * Intrinsics.checkNotNullExpressionValue receives the editor before the boolean is put, and
     * apply() commits both together without blocking.
     */
    public static void putBooleanPreference(SharedPrefsAppSettings target, String firstString, String secondString, boolean value) {
        SharedPreferences.Editor editor = target.getSharedPreferences().edit();
        Intrinsics.checkNotNullExpressionValue(editor, firstString);
        editor.putBoolean(secondString, value);
        editor.apply();
    }
    
    public static String chargingStateName(int state) {
        if (state == 1) {
            return "ON_CHARGER";
        } else if (state == 2) {
            return "OFF_CHARGER";
        } else if (state == 3) {
            return "ON_CHARGING";
        } else if (state == 4) {
            return "CHARGING_ERROR";
        } else if (state != 5) {
            // Codes outside 1 to 5 raise NullPointerException here, while chargingStateNameOrNull
            // returns the string "null" for them instead.
            throw null;
        } else {
            return "ERROR";
        }
    }
    
    public static int scaleAndOffset(int value, int scale, int divisor, int offset) {
        // Multiplication happens before the truncating division: value 10, scale 3, divisor 4 and
        // offset 1 give 30 / 4 = 7, then 8. A divisor of 0 throws ArithmeticException, and a large
        // scale * value wraps in int arithmetic.
        return (scale * value / divisor) + offset;
    }
    
    public static String chargingStateNameOrNull(int state) {
        return state != 1 ? state != 2 ? state != 3 ? state != 4 ? state != 5 ? "null" : "ERROR" : "CHARGING_ERROR" : "ON_CHARGING" : "OFF_CHARGER" : "ON_CHARGER";
    }
}
