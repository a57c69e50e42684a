package com.gigya.socialize;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the Gigya social sign-in SDK, which can't be had here (README): a JSON object of parameters. */
public class GSObject {
    private final JSONObject values = new JSONObject();

    public void put(String key, String value) {
        try {
            values.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getString(String key) throws Exception {
        return values.getString(key);
    }

    public String toJsonString() {
        return values.toString();
    }
}
