/*
 * Opens the settings web view for one SupportLink, sent as the web_view_state extra, with the
 * right-to-left enter and parallax exit animations.
 */
package app.navigation

import android.content.Intent
import android.os.Parcelable
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.settings.SettingsWebViewActivity
import adapt.setup.SupportLink

data class SettingsWebViewDestination(
    val state: SupportLink
) : NavigationDestination<SettingsWebViewActivity>(SettingsWebViewActivity::class.java){

    override fun prepareIntent(intent: Intent) {
        // The cast makes putExtra take its Parcelable overload, so the value is stored as a
        // Parcelable extra.
        intent.putExtra("web_view_state", state as Parcelable)
    }

    override val enterAnimation =
        R.anim.enter_top_right_to_left

    override val exitAnimation =
        R.anim.exit_bottom_parallax_right_to_left

    override fun toString() =
        "SettingsWebViewDoNavigate(state=$state)"
}
