/*
 * Keeps the multi-pair flag in the private adapt_preferences file, and reading it gives false
 * until it is first set.
 */
package com.jalsalix.adapt.util

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import core.AppContext

internal object AdaptPreferenceHelperImpl : AdaptPreferenceHelper {

    /**
     * Lazy, so the application context is read only on first use of the flag.
     */
    private val sharedPreferences : SharedPreferences by lazy {
        AppContext.applicationLazy.value.getSharedPreferences("adapt_preferences", Context.MODE_PRIVATE)
    }

    override var isMultiPairFlow: Boolean
        get() = sharedPreferences.getBoolean("PREF_IS_MULTI_PAIR", false)
        set(isMultiPair) {
            // edit applies asynchronously by default, so reads see the new value at once but the
            // disk write may still be pending.
            sharedPreferences.edit{
                putBoolean("PREF_IS_MULTI_PAIR", isMultiPair)
            }
        }

}
