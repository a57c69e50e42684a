/*
 * Clickable text span that opens the given support link in the settings web view when tapped, and
 * runs the fallback callback instead when the link is null.
 */
package app.device.firmware

import adapt.setup.SupportLink
import android.app.Activity
import android.text.style.ClickableSpan
import android.view.View
import app.navigation.SettingsWebViewDestination

class LinkClickableSpan(
    private val link: SupportLink?,
    private val activity: Activity,
    private val fallbackAction: () -> Unit
) : ClickableSpan() {
    override fun onClick(widget: View) {
        if (link != null) {
            SettingsWebViewDestination(link).navigate(activity)
        } else {
            fallbackAction.invoke()
        }
    }
}
