package com.tencent.mm.sdk.openapi;

/** Stand-in for the old WeChat SDK (README): the sign-in request. */
public final class SendAuth {
    public static class Req {
        public String scope;
    }
}
