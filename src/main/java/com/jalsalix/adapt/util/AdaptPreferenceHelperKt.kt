/*
 * Declares a key string constant visible only inside this file.
 */
@file:JvmName("AdaptPreferenceHelperKt")

package com.jalsalix.adapt.util

private const val PARAM_IS_MULTI_PAIR = "PREF_IS_MULTI_PAIR"
