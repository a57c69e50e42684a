/*
 * Answers a connection-state broadcast for the device id carried by the incoming intent. handle
 * finds the session pairings that hold that device on either side and asks each one for its
 * status. It then writes into the ordered broadcast's result extras: this app's id is added to the
 * shared id list, and a bundle stored under that id holds the chosen pairing's left and right
 * connection and state as JSON, together with the action token that ControlRequestReceiver listens
 * on.
 */
package app.nordanor.receiver

import nordanor.NordaNorBroadcaster
import android.os.Bundle
import app.adapt.kit.PairedDevices
import app.syvabex.NordaNor
import app.syvabex.NordaNorDeviceRequester
import org.json.JSONObject
import kotlin.math.max

object ConnectionStateReceiver : NordaNorReceiver() {
    private val guard2 = NordaNorBroadcaster

    override fun getAction(): String = "com.jalsalix.android.nordanor.ACTION_ADAPT_KIT_CONNECTION_STATE"

    override fun handle() {
        fun validPairing(pair: PairedDevices): Boolean {
            return pair.leftDevice.deviceId == deviceId || pair.rightDevice.deviceId == deviceId
        }


        val pairings = NordaNor.sessionList.filter { validPairing(it) }
        // When no pairing matches, the result extras are left untouched.
        if (pairings.isEmpty()) return

        // A pairing whose controller has no state yet is left out.
        val pairingsStatus = pairings.mapNotNull {
            NordaNorDeviceRequester(it).getStatus()
        }
        // the pairing whose left or right shoe has the highest state is reported
        val current = pairingsStatus.maxByOrNull {
            max(
                it.left.state.code, it.right.state.code
            )
        } ?: return

        val response: Bundle = getResponse()
        val applicationId: String = this.applicationId

        val  applicationIds = response.getStringArray("EXTRA_CONNECTION_APPLICATION_IDS")?.toMutableList()

        // Each app that answers the broadcast appends its own id to this list, so a later receiver
        // sees the ids added before it. With no list yet, the list starts with just this id.
        val  ids = when(applicationIds) {
            null-> arrayOf(applicationId) // assume new list
            else-> {
                applicationIds.add(applicationId)
                applicationIds.toTypedArray()
            }
        }

        response.putStringArray("EXTRA_CONNECTION_APPLICATION_IDS", ids)

        val bundle = Bundle().apply {
            putString(
                "EXTRA_REQUEST_CURRENT_CONNECTION",
                JSONObject().apply {
                    put("left", JSONObject().apply {
                        put("connection", current.left.connection.name)
                        put("state", current.left.state.value)
                    })

                    put("right", JSONObject().apply  {
                        put("connection", current!!.right.connection.name)
                        put("state", current.right.state.value)
                    })
                }.toString())
            // A sender uses this token as the intent action to reach ControlRequestReceiver, whose
            // getAction returns the same value.
            putString("EXTRA_CONTROLLER_RECEIVER_ACTION_TOKEN", ControlRequestReceiver.instanceToken)

        }


        response.putBundle(applicationId, bundle)


    }
}
