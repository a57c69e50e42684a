/*
 * Holds a replaceable listener for FirmwareUpdateStates updates and a handler field.
 */
package app.syvabex

import android.os.Handler
import firmware2.FirmwareUpdateStates

class CallbackHolder() {
    var listener : ((FirmwareUpdateStates) -> Unit)? = null
    val handler : Handler? = null
}
