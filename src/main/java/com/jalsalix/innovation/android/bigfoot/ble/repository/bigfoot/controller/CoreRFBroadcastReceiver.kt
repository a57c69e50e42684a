/*
 * Turns core RF broadcasts for one device into cache updates and listener results. Each intent is
 * first matched against the repository's address, then its byte payload is decoded into a Message;
 * only EVENT actions are handled, and the message type picks one of three branches. Servo and
 * battery events parse a telemetry payload, write it into the repository's deviceCache and then
 * publish an UpdatedNotificationControllerResult; the key exchange event publishes a fixed
 * notification. Other types and actions are dropped.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import device.telemetry.BatteryStatus
import device.telemetry.PositionStatus
import com.jalsalix.corerf.bigfoot.Message
import com.jalsalix.corerf.bigfoot.marshaller.toBatteryState
import com.jalsalix.innovation.android.bigfoot.ble.logger
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.UpdatedNotificationControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.firmware.BatteryUpdateNotification
import com.jalsalix.innovation.android.bigfoot.ble.model.firmware.ExhangeKeyReadyUpdateNotification
import com.jalsalix.innovation.android.bigfoot.ble.model.firmware.ServoMoveCompleteUpdateNotification
import com.jalsalix.innovation.android.bigfoot.ble.util.parseTo

/**
 * provider is used only to reach its repository for the address, cache, listeners and device id.
 */
internal class CoreRFBroadcastReceiver(
    private val provider : CoreRFBroadcastReceiverFactory
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent is ignored, and so is one with no DEVICE_ADDRESS extra, because ?.equals
        // then yields null, which is not true.
        intent?.run {
            // ignore event if message is not from for this device
            if (getStringExtra(BigfootControllerRepositoryImpl.DEVICE_ADDRESS)?.equals(provider.repository.address) == true){
                val messageData = getByteArrayExtra(BigfootControllerRepositoryImpl.CORERF_EXTRA_DATA)
                val message = Message.decode(messageData)
                when (message.action) {
                    Message.Action.EVENT -> {
                        // The type is compared as an Int against the repository's event constants;
                        // a type matching none of them has no effect.
                        when (message.type.toInt()) {
                            // servo status event
                            BigfootControllerRepositoryImpl.SERVO_MOVE_COMPLETE_EVENT -> {
                                // Only NullPointerException is caught, falling back to a position
                                // of 0 in both cache and result; any other exception from parsing
                                // leaves onReceive.
                                try {
                                    val event = PositionStatus.parseFrom(message.payload).positionPercentage
                                    val update = ServoMoveCompleteUpdateNotification(event)
                                    // The cache is written before listeners are notified, so a
                                    // listener reading lastKnownTightness sees the new position.
                                    provider.repository.deviceCache.lastKnownTightness = update.position
                                    logger.debug("message: $update")
                                    provider.repository.bigfootResultListeners.produceAResult(UpdatedNotificationControllerResult(provider.repository.deviceId, update))
                                } catch (e : NullPointerException){
                                    provider.repository.deviceCache.lastKnownTightness = 0
                                    provider.repository.bigfootResultListeners.produceAResult(UpdatedNotificationControllerResult(provider.repository.deviceId, ServoMoveCompleteUpdateNotification(0)))
                                }
                            }
                            // battery charger state
                            BigfootControllerRepositoryImpl.BATTERY_CHARGER_STATE_GET -> {
                                val batteryCharger = BatteryStatus.parseFrom(message.payload)
                                // The raw status is mapped with toBatteryState and combined with
                                // the percentage into the corerf Battery, which parseTo converts
                                // to the model stored in deviceCache.battery.
                                val batteryState = batteryCharger.status.toBatteryState()
                                val batteryPercent = batteryCharger.batteryPercent
                                val battery =
                                    com.jalsalix.corerf.bigfoot.model.Battery(batteryPercent, batteryState).parseTo()
                                provider.repository.deviceCache.battery = battery

                                provider.repository.bigfootResultListeners.produceAResult(
                                    UpdatedNotificationControllerResult(
                                        provider.repository.deviceId,
                                        BatteryUpdateNotification(battery)
                                    )
                                )
                            }
                            // exchange key ready
                            BigfootControllerRepositoryImpl.EXCHANGE_PUBLIC_KEY -> {
                                // Key readiness carries no payload; the single notification object
                                // is published as is.
                                provider.repository.bigfootResultListeners.produceAResult(
                                    UpdatedNotificationControllerResult(
                                        provider.repository.deviceId,
                                        ExhangeKeyReadyUpdateNotification
                                    )
                                )
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
