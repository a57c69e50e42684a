/*
 * Defines the parcelable shape of a battery alert: title, message, dismiss text, primary action,
 * and an optional secondary button.
 */
package app.bigfoot.notification

import android.os.Parcelable

abstract class BatteryNotification: Parcelable {
    abstract val title: String
    abstract val message: String
    abstract val dismissText: String
    abstract val action: CtaAction
    open val secondaryText: String? = null
    open val secondaryAction: CtaAction? = null
}
