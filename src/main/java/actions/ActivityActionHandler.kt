package actions

import android.Manifest
import android.view.View
import app.logging.Logger3
import app.util.BluetoothPermissions
import com.jalsalix.adapt.ui.navigation.BluetoothSettingsDoNavigate
import com.jalsalix.adapt.ui.requirements.AdaptRequirementsActivity

/**
 * The requirements screen's buttons that act through the screen: type 1 asks for the location
 * permission (request code 23), 3 opens the Bluetooth settings, any other asks for the nearby
 * devices permissions (request code 34). The screen's onRequestPermissionsResult reads both codes.
 */
class ActivityActionHandler(val target: Any, val type: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val activity = target as AdaptRequirementsActivity
        when (type) {
            1 -> {
                Logger3.instance.log("Pressed: Permission Required")
                activity.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 23)
            }
            3 -> BluetoothSettingsDoNavigate.from(activity)
            else -> activity.requestPermissions(BluetoothPermissions.permissions.toTypedArray(), 34)
        }
    }
}
