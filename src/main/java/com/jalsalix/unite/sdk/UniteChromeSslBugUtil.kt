package com.jalsalix.unite.sdk

import android.content.Context
import android.net.http.SslError
import android.webkit.SslErrorHandler

/** Decides a certificate error of the sign-in page: the load never proceeds past one. */
object UniteChromeSslBugUtil {
    @JvmStatic
    fun proceedIfPossible(context: Context, handler: SslErrorHandler, error: SslError): Boolean {
        handler.cancel()
        return false
    }
}
