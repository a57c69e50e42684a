/*
 * Routes a view click to one of several screen actions, chosen by the integer actionId fixed at
 * construction. Each branch casts target to the type it expects, so the pair passed in must match,
 * or the click throws ClassCastException. Ids 0 to 4 come from the companion constants, and any
 * other id falls to the else branch, which treats target as a PelsaLiaActivity.
 */
package app.adapt.flow

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.view.View
import app.nordanor.util.pulseView
import app.firmwareupdate.deleteAccountCoroutine as DeleteAccountCoroutine
import app.logging.Logger3
import app.messaging.MessagingCenterFragment
import app.modes.ModeListAdapter
import app.navigation.SettingsVoiceDestination
import app.pelsalia.LightsPressedAction
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.GoogleVoicePromptActivity
import com.jalsalix.adapt.ui.requirements.AdaptRequirementsActivity
import com.jalsalix.adapt.ui.settings.SupportDeleteAccountActivity
import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity
import kotlinx.coroutines.launch

class ClickHandler(private val target: Any,
                   private val actionId: Int
): View.OnClickListener {

    override fun onClick(view: View) {
        when(actionId) {
            REQUIREMENTS_ACTIVITY_BLUETOOTH_REQUIRED -> {
                val context: Context = target as AdaptRequirementsActivity
                Logger3.logBreadcrumb("Pressed: Bluetooth Required")
                // If getSystemService or its adapter returns null, the click only logs a
                // breadcrumb.
                val manager = context.getSystemService(BluetoothManager::class.java)
                val bluetoothAdapter: BluetoothAdapter? = manager?.adapter
                bluetoothAdapter?.enable()
            }
            MESSAGING_CENTER_CTA_PRIMARY -> {
                val mainActivity = target  as MessagingCenterFragment
                Logger3.logBreadcrumb("Pressed: Primary Button")
                // Forwards the action of the fragment's current message type to its CTA callback.
                mainActivity.messagingCenterCtaSelected.onUpdate(mainActivity.messageType.action)
            }
            GOOGLE_VOICE_VIEW_ALL -> {
                val mainActivity = target  as GoogleVoicePromptActivity
                TrackManager.googleVoiceViewAll()
                SettingsVoiceDestination.navigate(mainActivity)
            }
            SUPPORT_DELETE_ACCOUNT -> {
                val mainActivity = target  as SupportDeleteAccountActivity
                TrackManager.settingsDeleteAccountSelected()
                mainActivity.apply {
                    // The spinner, blank label and overlay are set before the launch, so they show
                    // while the delete call runs in the activity's scope.
                    binding.deleteAccountSpinner.visibility = View.VISIBLE
                    binding.deleteAccountButton.text = " "
                    binding.transparentOverlay.visibility = View.VISIBLE
                        coroutineScope.launch {
                            DeleteAccountCoroutine(mainActivity)
                        }
                }
            }
            MODE_LIST -> {
                val onClick = target as ModeListAdapter
                onClick.clickListener.onAddModeClicked()
            }
            else -> {
                val mainActivity = target  as PelsaLiaActivity
                // Pulses the clicked view itself, handing pulseView a LightsPressedAction built
                // for the activity.
                view.pulseView(LightsPressedAction(mainActivity))
            }
        }
    }

    /**
     * Action ids for the constructor; each must match the target type its branch casts to, e.g.
     * MODE_LIST needs a ModeListAdapter.
     */
    companion object {
        const val GOOGLE_VOICE_VIEW_ALL = 0
        const val MESSAGING_CENTER_CTA_PRIMARY = 1
        const val MODE_LIST = 2
        const val REQUIREMENTS_ACTIVITY_BLUETOOTH_REQUIRED = 3
        const val SUPPORT_DELETE_ACCOUNT = 4
    }
}
