/*
 * Converts a controller result from the BLE layer into the matching presenter action result,
 * stamping it with the caller's eventUUID and copying the device id and payload across. Some
 * result kinds also write values into the shared device cache: battery, serial number, tightness,
 * color and firmware version. Color is also saved through the preference helper. Every cache write
 * finishes before the action result is returned, so a caller that reads the cache after getting
 * the result sees the new value. The function keeps no state of its own; the cache and the saved
 * color are the only state it changes.
 */
package com.jalsalix.adapt.presenter.controller

import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.innovation.android.bigfoot.ble.IDeviceCache
import com.jalsalix.innovation.android.bigfoot.ble.model.battery.BatteryState
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.AuthenticationKeyControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.BatteryControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.BigfootConnectionStateControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.BigfootControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.BigfootCurrentConnectionStateControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.BlinkControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.CancelLargeFileTransferControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.ChangeColorControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.CurrentPositionControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.DeviceRestartActionResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.DisconnectControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.EnableFootPressureSensorActionResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.FactoryResetControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.GetColorControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.GetFirmWareVersionControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.GetFirmwareImageStatsActionResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.GetFirmwareImageStatsInUpgradeSlotActionResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.GetLargeFileTransferControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.GetPresetControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.LoosenControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.MoveToControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.MoveToPresetControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.ResetDeviceActionResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.SerialNumberControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.SetGoldSlotActionResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.SetPresetControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.SetUpgradeSlotActionResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.TightenControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.UpdateFirmwareControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.UpdatedNotificationControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDeviceColor
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDeviceLEDIntensity
import com.jalsalix.innovation.android.bigfoot.ble.model.firmware.BatteryUpdateNotification
import com.jalsalix.innovation.android.bigfoot.ble.model.firmware.ServoMoveCompleteUpdateNotification
import com.jalsalix.innovation.android.bigfoot.ble.util.BigfootPreferenceHelper

/**
 * Each branch maps one concrete subtype, and most branches pass result and error through
 * unchanged. Every call builds a new action result.
 */
internal fun BigfootControllerResult.mapAndUpdateDeviceCache(eventUUID: EventUUID, deviceCache: IDeviceCache): BigfootControllerActionResult {
    // The when is used as a value and has no else branch, so it must cover every subtype of
    // BigfootControllerResult. A new subtype needs its own branch here.
    val result = when (this) {
        is DisconnectControllerResult -> {
            DisconnectControllerActionResult(eventUUID, this.deviceId, this.result, this.error)
        }
        is TightenControllerResult -> {
            TightenControllerActionResult(eventUUID, this.deviceId, this.result, this.error)
        }
        is LoosenControllerResult -> {
            LoosenControllerActionResult(eventUUID, this.deviceId, this.result, this.error)
        }
        is BatteryControllerResult -> {
            // A reading in the ERROR state never overwrites the cached battery, so the cache keeps
            // the last good value, but the result is still forwarded with its ERROR state. The
            // check looks only at the state, so a non-null error with a non-ERROR state still
            // updates the cache.
            if (this.result.state != BatteryState.ERROR) {
                deviceCache.battery = this.result
            }
            BatteryControllerActionResult(eventUUID, this.deviceId, this.result, this.error)
        }
        is MoveToPresetControllerResult -> {
            MoveToPresetControllerActionResult(eventUUID, this.deviceId, this.result, this.error)
        }
        is BlinkControllerResult -> {
            BlinkControllerActionResult(eventUUID, this.deviceId, this.result, this.error)
        }
        is SerialNumberControllerResult -> {
            // This write has no check, so the cache takes the reported serial number even when
            // error is set.
            deviceCache.serialNumber = this.result
            SerialNumberControllerActionResult(eventUUID, this.deviceId, this.result, this.error)
        }
        is MoveToControllerResult -> {
            MoveToControllerActionResult(eventUUID, this.deviceId, this.result, this.error)
        }
        is SetPresetControllerResult -> {
            SetPresetControllerActionResult(eventUUID, this.deviceId, this.result, this.error)
        }
        is GetPresetControllerResult -> {
            GetPresetControllerActionResult(eventUUID, this.deviceId, this.result, this.error)
        }
        is FactoryResetControllerResult -> {
            FactoryResetControllerActionResult(eventUUID, this.deviceId, this.result, this.error)
        }
        is ResetDeviceActionResult -> {
            DeviceResetControllerActionResult(eventUUID, this.deviceId, this.result, this.error)
        }
        is ChangeColorControllerResult -> {
            ChangeColorControllerActionResult(eventUUID, this.deviceId, this.result, this.error)
        }
        is CurrentPositionControllerResult -> {
            // This branch and the servo-move notification branch both write lastKnownTightness, so
            // whichever arrives last is what the cache holds.
            deviceCache.lastKnownTightness = this.result
            CurrentPositionControllerActionResult(eventUUID, this.deviceId, this.result, this.error)
        }
        is BigfootConnectionStateControllerResult -> {
            BigfootConnectionStateControllerActionResult(eventUUID, this.deviceId, this.result)
        }
        is BigfootCurrentConnectionStateControllerResult -> {
            BigfootCurrentConnectionStateControllerActionResult(eventUUID, this.deviceId, this.result)
        }
        is GetColorControllerResult -> {
            // Copying the result into a local lets the smart cast to non-null hold inside the if.
            val colorPreset = this.result
            if (colorPreset != null) {
                //Persist the reported color so it is available when the device reports none
                val color = BigfootDeviceColor(colorPreset, BigfootDeviceLEDIntensity.HIGHEST)
                BigfootPreferenceHelper.saveShoeLedColor(color)
                deviceCache.color = color
                // Returns the value just written to the cache rather than the local color.
                GetColorControllerActionResult(eventUUID, this.deviceId, deviceCache.color, this.error)
            } else {
                // When no preset is reported, the cache is left as it is and the color last saved
                // through the preference helper is returned instead. That color may come from an
                // earlier read.
                GetColorControllerActionResult(eventUUID, this.deviceId, BigfootPreferenceHelper.shoeLedColor, this.error)
            }
        }
        is GetFirmWareVersionControllerResult -> {
            // Unlike the battery check, this one requires error to be null, so a failed read
            // leaves the previous firmware version in the cache.
            if (this.error == null) {
                deviceCache.firmwareVersion = this.result
            }

            GetFirmwareVersionControllerActionResult(eventUUID, this.deviceId, this.result, this.error)
        }
        is UpdatedNotificationControllerResult -> {
            // Only servo-move and battery notifications update the cache; all others are forwarded
            // untouched.
            when (val updateNotification = this.result) {
                is ServoMoveCompleteUpdateNotification -> {
                    // Writes the same field as the current-position branch, using the
                    // notification's position.
                    deviceCache.lastKnownTightness = updateNotification.position
                }
                is BatteryUpdateNotification -> {
                    // Uses the same ERROR filter as the direct battery result, so an error reading
                    // never replaces a cached good one.
                    if (updateNotification.battery.state != BatteryState.ERROR) {
                        deviceCache.battery = updateNotification.battery
                    }
                }
                else -> {}
            }
            // The notification is forwarded whatever its kind, and this action result has no error
            // field.
            UpdatedNotificationControllerActionResult(eventUUID, this.deviceId, this.result)
        }
        is GetLargeFileTransferControllerResult -> {
            // This is the only branch that forwards an isComplete flag alongside result and error.
            GetLargeFileTransferControllerActionResult(eventUUID, this.deviceId, this.result, this.isComplete, this.error)
        }
        is CancelLargeFileTransferControllerResult -> {
            CancelLargeFileTransferControllerActionResult(eventUUID, this.deviceId, this.result, this.error)
        }
        is UpdateFirmwareControllerResult -> {
            UpdateFirmwareControllerActionReult(eventUUID, this.deviceId, this.result)
        }
        is AuthenticationKeyControllerResult -> {
            // Forwards address and authKey instead of a result and error pair, and nothing is
            // cached.
            AuthenticationKeyControllerActionResult(eventUUID, this.deviceId, this.address, this.authKey)
        }
        is EnableFootPressureSensorActionResult -> {
            EnableFootPressureControllerSensorActionResult(eventUUID, this.deviceId, this.result)
        }
        is GetFirmwareImageStatsActionResult -> {
            // Only the requiresUpgrade flag is carried across, here and in the upgrade-slot
            // variant below.
            GetFirmwareImageStatsControllerActionResult(eventUUID, this.deviceId, this.requiresUpgrade)
        }
        is GetFirmwareImageStatsInUpgradeSlotActionResult -> {
            GetFirmwareImageStatsInUpgradeSlotControllerActionResult(eventUUID, this.deviceId, this.requiresUpgrade)
        }
        is SetGoldSlotActionResult -> {
            SetGoldSlotControllerActionResult(eventUUID, this.deviceId, this.result)
        }
        is SetUpgradeSlotActionResult -> {
            SetUpgradeSlotControllerActionResult(eventUUID, this.deviceId, this.result)
        }
        is DeviceRestartActionResult -> {
            DeviceRestartControllerActionResult(eventUUID, this.deviceId, this.result)
        }
    }
    // The cache updates above have already happened by the time the mapped result is returned.
    return result
}
