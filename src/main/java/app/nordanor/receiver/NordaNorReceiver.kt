/*
 * Base for the app's broadcast receivers. It registers a subclass for its action behind a
 * permission and screens each incoming broadcast. It then stores the intent, device id, app id and
 * ordered-broadcast result extras in fields and calls the subclass's handle, which reads them.
 * These lateinit fields are replaced on every broadcast, so they are only valid inside handle.
 */
package app.nordanor.receiver

import nordanor.NordaNorBroadcaster
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import app.syvabex.NordaNor
import java.util.UUID

abstract class NordaNorReceiver : BroadcastReceiver() {
    /**
     * A new random UUID for each instance; a singleton object keeps one value for the life of the
     * process.
     */
    val instanceToken = UUID.randomUUID().toString()


    abstract fun getAction(): String
    abstract fun handle()

    private var registered = false

    /**
     * The flag makes repeated calls register only once. Senders must hold the given permission,
     * and onReceive runs on the given handler's thread.
     */
    fun register(context: Context) {
        if (!registered) {
            registered = true
            val filter = IntentFilter(getAction())
            context.registerReceiver(
                this,
                filter,
                "com.jalsalix.android.nordanor.permission.ACCESS_ADAPT_KIT",
                NordaNorBroadcaster.ReceiverHandlerThread.handler
            )
        }
    }

    /** Undoes register, so that a later register takes again. */
    fun unregister(context: Context) {
        if (registered) {
            registered = false
            context.unregisterReceiver(this)
        }
    }


    private val guard = NordaNorBroadcaster

    lateinit var applicationId: String

    private lateinit var response: Bundle

    val deviceId: String
        get() = _deviceId
    private lateinit var _deviceId: String

    lateinit var intent: Intent

    override fun onReceive(context: Context, intent: Intent) {

        fun handleDevice(intent: Intent, deviceId: String) {
            if (intent.action == getAction()) {
                applicationId = context.packageName
                // getResultExtras(false) returns null when the broadcast has no result extras yet;
                // getResultExtras(true) then creates an empty bundle, so handle always has a
                // bundle to write into.
                response = getResultExtras(false) ?: getResultExtras(true)
                this.intent = intent;
                _deviceId = deviceId

                handle()

            }

        }

        // Only broadcasts from another application carrying the same UPM id are handled
        kotlin.runCatching {
            // A missing application, UPM or device id extra throws at !!, and runCatching then
            // drops that broadcast without a response. Exceptions thrown by handle are dropped the
            // same way.
            val intentApplicationId: String = intent.getStringExtra("EXTRA_APPLICATION_ID")!!
            if (context.packageName != intentApplicationId) {
                val intentUpmId: String = intent.getStringExtra("EXTRA_UPM_ID")!!

                val intentUPMId: String = NordaNor.authProvider.getUpmId()

                if (intentUpmId == intentUPMId) {
                    val deviceId: String = intent.getStringExtra("EXTRA_ADAPT_KIT_DEVICE_ID")!!

                    handleDevice(intent, deviceId)

                }
            }
        }
    }

    fun getResponse() = response!!
}
