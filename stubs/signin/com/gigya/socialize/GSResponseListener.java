package com.gigya.socialize;

/** Stand-in for the Gigya social sign-in SDK (README): receives a request's response. */
public interface GSResponseListener {
    void onGSResponse(String method, GSResponse response, Object userData);
}
