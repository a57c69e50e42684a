/*
 * Opens AdaptUniteLoginActivity for a result with the shared request code. It passes
 * UniteInitializer.config under NIKE_UNITE_CONFIG.
 */
package com.jalsalix.adapt.ui.navigation

import android.content.Intent
import com.jalsalix.adapt.ui.AdaptUniteLoginActivity
import com.jalsalix.adapt.util.UniteInitializer
import java.io.Serializable

object AdaptUniteLoginDoNavigate : ActivityDoNavigate<AdaptUniteLoginActivity>(AdaptUniteLoginActivity::class.java) {
    override val startForResult: Boolean = true

    override fun applyToIntent(intent: Intent) {
        // The cast throws if the config is not Serializable.
        intent.putExtra("NIKE_UNITE_CONFIG", UniteInitializer.config as Serializable)
    }
}
