package com.jalsalix.unite.sdk

import android.util.Log

/** Reports a load error of the sign-in page, with the client it was opened for. */
class ErrorTask(private val url: String?, private val message: String, private val config: UniteConfig) {
    fun execute() {
        Log.e("ErrorTask", "Sign-in page error at $url (client ${config.clientId}, ${config.backendEnvironment}): $message")
    }
}
