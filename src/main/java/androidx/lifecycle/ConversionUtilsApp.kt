@file:JvmMultifileClass
@file:JvmName("ConversionUtilsKt")

package androidx.lifecycle

import android.app.Application
import app.ripley.Logger2
import core.AppContext

// The part of ConversionUtils that the device code reaches the Application and its logger through.

internal fun getApplication(): Application {
    return AppContext.applicationLazy.value
}

internal fun getCoreLogger(): Logger2 {
    return AppContext.logger
}
