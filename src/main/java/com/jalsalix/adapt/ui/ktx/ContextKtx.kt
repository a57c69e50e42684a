/*
 * Vibrates the device for the given milliseconds when a vibrator service exists.
 */
package com.jalsalix.adapt.ui.ktx

import android.content.Context
import android.os.Vibrator

fun Context.vibrate(duration: Long) {
    getSystemService(Vibrator::class.java)?.let {
        it.vibrate(duration)
    }
}
