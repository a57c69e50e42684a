package com.tencent.mm.sdk.openapi;

import android.content.Context;

/** Stand-in for the old WeChat SDK (README): WeChat is never installed here, so nothing is registered or sent. */
public final class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override public boolean isWXAppInstalled() { return false; }
            @Override public boolean registerApp(String id) { return false; }
            @Override public boolean sendReq(SendAuth.Req req) { return false; }
        };
    }
}
