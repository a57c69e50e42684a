/*
 * Resolves string and color resource ids against the application-wide
 * BigfootApplication.APPLICATION context, so callers need no Context.
 */
package com.jalsalix.adapt.ui

import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.jalsalix.adapt.BigfootApplication
import app.device.firmware.PlaceholderFormatter as BigfootTokenStringUtil

fun @receiver:StringRes Int.getString(): String = BigfootApplication.APPLICATION.getString(this)

/**
 * JvmName keeps this apart from Int.getString(), which compiles to the same static getString(int)
 * signature.
 */
@JvmName("stringOf")
fun getString(@StringRes resId: Int): String = resId.getString()

/**
 * Kotlin pairs become android.util.Pair for the placeholder formatter.
 */
fun @receiver:StringRes Int.getString(vararg unlocalizedValues: Pair<String, String>): String =
    BigfootTokenStringUtil.format(BigfootApplication.APPLICATION.getString(this), *unlocalizedValues.map { android.util.Pair(it.first, it.second) }.toTypedArray())

infix fun @receiver:StringRes Int.insertString(textView: TextView) {
    textView.text = this.getString()
}

fun @receiver:ColorRes Int.getColor(): Int = ContextCompat.getColor(BigfootApplication.APPLICATION, this)
