/*
 * isRunningTest is evaluated once and is true only in debug builds that contain the test class.
 * dpToPixel truncates, so 2 dp at density 2.75 gives 5 px.
 */
@file:JvmName("StoryHelperKt")

package com.jalsalix.adapt.ui.helper

import android.content.res.Resources
import com.jalsalix.adapt.BuildConfig

val isRunningTest: Boolean by lazy {
    try {
        Class.forName("com.jalsalix.adapt.ExampleInstrumentedTest")
        BuildConfig.BUILD_TYPE == "debug"
    } catch (e: ClassNotFoundException) {
        false
    }
}

fun Int.dpToPixel(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()
