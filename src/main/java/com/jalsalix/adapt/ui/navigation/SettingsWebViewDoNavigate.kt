/*
 * Opens SettingsWebViewActivity with a SettingsNavigation.State stored in the intent under the
 * "web_view_state" extra. Both transition animations are overridden to zero.
 */
package com.jalsalix.adapt.ui.navigation

import android.content.Intent
import android.os.Parcelable

import com.jalsalix.adapt.model.SettingsNavigation
import com.jalsalix.adapt.ui.settings.SettingsWebViewActivity

data class SettingsWebViewDoNavigate(private val state: SettingsNavigation.State) :
    ActivityDoNavigate<SettingsWebViewActivity>(SettingsWebViewActivity::class.java) {

    override fun applyToIntent(intent: Intent) {
        // The cast throws ClassCastException unless the state object implements Parcelable.
        intent.putExtra("web_view_state", state as Parcelable)
    }

    override val animateIn: Int get() = 0
    override val animateOut: Int get() = 0
}
