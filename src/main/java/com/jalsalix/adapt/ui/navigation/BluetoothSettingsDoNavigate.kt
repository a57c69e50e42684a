/*
 * Opens the system Bluetooth settings screen with the new-task, no-history flags of
 * ExternalActionDoNavigate.
 */
package com.jalsalix.adapt.ui.navigation

import android.provider.Settings

object BluetoothSettingsDoNavigate : ExternalActionDoNavigate() {
    override val action: String = Settings.ACTION_BLUETOOTH_SETTINGS
}
