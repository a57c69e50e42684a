package com.tencent.mm.sdk.openapi;

/** Stand-in for the old WeChat SDK, which can't be had here (README): the app's handle on WeChat. */
public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean registerApp(String appId);

    boolean sendReq(SendAuth.Req req);
}
