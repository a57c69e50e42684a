/*
 * Static helpers: one appends a parcel-created item to a list, and two map level codes 1, 2 and 3
 * to debug, event and error, or to DEBUG, EVENT and ERROR.
 */
package com.jalsalix.adapt.adk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ModelHelpers {
    public static int addFromParcel(Parcelable.Creator creator, Parcel input, ArrayList sequence, int index, int count) {
        sequence.add(creator.createFromParcel(input));
        return index + count;
    }
    
    public static String levelName(int value) {
        if (value == 1) {
            return "debug";
        } else if (value == 2) {
            return "event";
        } else if (value != 3) {
            // Codes other than 1 to 3 raise NullPointerException here, while levelConstantName
            // returns the string "null" for them instead.
            throw null;
        } else {
            return "error";
        }
    }
    
    public static String levelConstantName(int value) {
        return value != 1 ? value != 2 ? value != 3 ? "null" : "ERROR" : "EVENT" : "DEBUG";
    }
}
