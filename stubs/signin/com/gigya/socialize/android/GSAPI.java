package com.gigya.socialize.android;

import android.app.Activity;
import android.content.Context;

import com.gigya.socialize.GSObject;
import com.gigya.socialize.GSResponse;
import com.gigya.socialize.GSResponseListener;
import com.gigya.socialize.android.event.GSSocializeEventListener;

/**
 * Stand-in for the Gigya social sign-in SDK (README). No social provider can be reached here: a login is refused
 * and a request answers with an error, so the app's error paths run.
 */
public class GSAPI {
    private static final GSAPI INSTANCE = new GSAPI();
    private String apiKey;
    private GSSocializeEventListener listener;

    public static GSAPI getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String apiKey) {
        this.apiKey = apiKey;
    }

    public void setSocializeEventListener(GSSocializeEventListener listener) {
        this.listener = listener;
    }

    public void login(Activity activity, GSObject params, GSResponseListener responseListener, boolean silent,
            Object userData) throws Exception {
        throw new Exception("Social sign-in is not available (stand-in, API key " + apiKey + ")");
    }

    public void sendRequest(String method, GSObject params, GSResponseListener responseListener, Object userData) {
        GSObject data = new GSObject();
        data.put("statusReason", "Social sign-in is not available (stand-in)");
        responseListener.onGSResponse(method, new GSResponse(500001, data), userData);
    }
}
