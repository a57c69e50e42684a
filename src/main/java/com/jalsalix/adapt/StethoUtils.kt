/*
 * init ignores the application, and interceptor always yields null.
 */
package com.jalsalix.adapt

import android.app.Application
import okhttp3.Interceptor

internal object StethoUtils {

    fun init(application: Application) {
    }

    val interceptor: Interceptor?
        get() = null
}
