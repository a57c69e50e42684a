package com.jalsalix.unite.sdk

import android.app.Activity

/** Where WeChat's sign-in answer lands: the token, or the error code and message, read by UniteActivity. */
class UniteWechatActivity : Activity() {
    companion object {
        @JvmField var appId: String? = null
        @JvmStatic var token: String? = null
        @JvmStatic var errorCode: Int? = null
        @JvmStatic var errorMessage: String? = null
    }
}
