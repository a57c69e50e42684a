package com.gigya.socialize;

/** Stand-in for the Gigya social sign-in SDK (README): a response's error code and data. */
public class GSResponse {
    private final int errorCode;
    private final GSObject data;

    public GSResponse(int errorCode, GSObject data) {
        this.errorCode = errorCode;
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public GSObject getData() {
        return data;
    }
}
