/*
 * Routes a click to one of several screens or adapters, picking the action by page index and
 * casting the stored target to the matching type. Indices 0 to 6 each have their own branch and
 * every other value falls through to the settings navigation, so a target whose type does not
 * match its index throws a cast exception on click.
 */
package app.ui

import android.view.View
import app.adapt.onboarding.ChooseYourShoesFragment
import app.logging.Logger3
import app.messaging.MessagingCenterFragment
import app.modes.ModeListAdapter
import app.navigation.SettingsDestination
import app.util.BluetoothPermissions
import zendezo.ZendeZoAdapter
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.helper.NotificationToast
import com.jalsalix.adapt.ui.requirements.AdaptRequirementsActivity
import com.jalsalix.adapt.ui.settings.SettingsPartnersActivity
import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity

class ClickHandler(private val target: Any, private val currentPageIndex: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (currentPageIndex) {
            0 -> { // NotificationToast
                val toast = target as NotificationToast
                toast.animateVisibility(false)
            }
            1 -> { // MessagingCenterFragment
                val frag = target as MessagingCenterFragment
                Logger3.instance.logBreadcrumb("Pressed: Secondary Button")
                // Nothing is reported when the message has no secondary action.
                frag.messageType.secondaryAction?.let {
                    frag.messagingCenterCtaSelected.onResult(it)
                }
            }
            2 -> { // ModeListAdapter
                val adapter = target as ModeListAdapter
                adapter.clickListener.onAddModeClicked()
            }
            3 -> { // ZendeZoAdapter
                val adapter = target as ZendeZoAdapter
                adapter.clickListener.onDefaultRowClicked()
            }
            4 -> { // ChooseYourShoesFragment
                val frag = target as ChooseYourShoesFragment
                // Once the confirmation is shown the click is ignored; otherwise the chosen shoe
                // type is cleared and the confirmation turned off.
                if (!frag.confirmationShown) {
                    Logger3.instance.logBreadcrumb("Choose Your Shoes - Pressed: Not Your Shoes?")
                    frag.viewModel.setShoeType(null)
                    frag.updateConfirmation(false)
                }
            }
            5 -> { // AdaptRequirementsActivity
                val activity = target as AdaptRequirementsActivity
                // Below Android 12 the click does nothing; the result comes back to the activity
                // under request code 34.
                if (BluetoothPermissions.isAndroid12OrLater()) {
                    Logger3.instance.logBreadcrumb("Pressed: Nearby Devices Permission Required")
                    activity.requestPermissions(BluetoothPermissions.permissions.toTypedArray(), 34)
                }
            }
            6 -> { // SettingsPartnersActivity
                val activity = target as SettingsPartnersActivity
                // Opens the partner app whose package name the activity holds.
                activity.openPartnerApp(activity.nikeTrainingPackage)
            }
            else -> { // PelsaLiaActivity
                val activity = target as PelsaLiaActivity

                // Settings access is tracked and logged before navigation starts.
                TrackManager.isSettingsAccessed("Main")
                Logger3.instance.logBreadcrumb("Pressed: Settings")
                SettingsDestination().navigate(activity)
            }
        }
    }
}
