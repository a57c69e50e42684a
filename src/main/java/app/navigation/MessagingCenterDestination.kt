/*
 * Opens the messaging center for one battery notification, passed as the PARAM_MESSAGE_TYPE extra.
 * Instances holding the same notification compare equal.
 */
package app.navigation

import android.content.Intent
import com.jalsalix.adapt.ui.messaging.MessagingCenterActivity
import app.bigfoot.notification.BatteryNotification

data class MessagingCenterDestination(
    val messageType: BatteryNotification
) : NavigationDestination<MessagingCenterActivity>(MessagingCenterActivity::class.java){

    override fun prepareIntent(intent: Intent) {
        intent.putExtra("PARAM_MESSAGE_TYPE", messageType)
    }

    override fun toString() =
        "MessagingCenterDoNavigate(messageType=$messageType)"
}
