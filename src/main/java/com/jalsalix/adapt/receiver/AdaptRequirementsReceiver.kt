/*
 * Receiver that, when the Bluetooth adapter state or the location providers change, rechecks
 * whether the required services are available and passes that Boolean to the given callback; any
 * other broadcast action is ignored.
 */
package com.jalsalix.adapt.receiver

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager

import com.jalsalix.adapt.util.AdaptRequirementsUtil

data class AdaptRequirementsReceiver(
    private val hasRequiredServices: (Boolean) -> Unit
) : BroadcastReceiver() {
    /**
     * Fetched on the first relevant broadcast rather than at construction.
     */
    private val requirements by lazy { AdaptRequirementsUtil.get() }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            BluetoothAdapter.ACTION_STATE_CHANGED,
            LocationManager.PROVIDERS_CHANGED_ACTION ->
                hasRequiredServices(requirements.hasRequirements(context).hasRequiredServices())

            else -> Unit // no-op ignore other intents
        }
    }
}
