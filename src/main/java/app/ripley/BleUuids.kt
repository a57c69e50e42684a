/*
 * Holds the GATT service and characteristic UUIDs plus the broadcast action and extra strings for
 * device notifications. Each UUID literal is parsed once, when the object is first touched; a
 * malformed literal would make that initialisation fail. @JvmField exposes every entry as a plain
 * static field. The entries declared var can therefore be reassigned at runtime, and every later
 * reader sees the new value.
 */
package app.ripley

import java.util.UUID

object BleUuids {
    /**
     * Reassignable. Code that copies this UUID early keeps the old value if it is replaced later,
     * so read it at the point of use.
     */
    @JvmField var deviceServiceUuid: UUID = "1A2328AF-3D0B-4B04-A2AA-973C239D3904".run(UUID::fromString)
    @JvmField var characteristicUuid: UUID = "226BAEA6-1543-40C2-8EAE-A69B02171B08".run(UUID::fromString)
    @JvmField var writeCharacteristicUuid: UUID = "30C4142F-B083-42CF-865A-D5B91801BCD7".run(UUID::fromString)
    /**
     * Fixed for the object's lifetime, like the audio and battery UUIDs below it; only some UUIDs
     * here are var.
     */
    @JvmField val deviceInfoServiceUuid: UUID = "4D287912-0ADA-45FE-BAFD-010EAF817CD3".run(UUID::fromString)
    @JvmField val audioServiceUuid: UUID = "2E0E6143-BCAD-4DB4-A4F0-7C8224AB5AB7".run(UUID::fromString)
    @JvmField val batteryServiceUuid: UUID = "0000180F-0000-1000-8000-00805f9b34fb".run(UUID::fromString)
    @JvmField val batteryLevelCharUuid: UUID = "00002A19-0000-1000-8000-00805f9b34fb".run(UUID::fromString)
    /**
     * Reassignable like the first three UUIDs, unlike the battery UUIDs just above it.
     */
    @JvmField var clientConfigUuid: UUID = "00002902-0000-1000-8000-00805f9b34fb".run(UUID::fromString)
    /**
     * Base prefix. Every action string below is this value plus a dot and a suffix; for example,
     * batteryAction is this prefix followed by ".battery".
     */
    @JvmField val updateNotificationAction: String = "com.jalsalix.corerf.update.notification"
    /**
     * Intent extra key. It shares the package-style prefix but, unlike the actions, is not built
     * from updateNotificationAction.
     */
    @JvmField val deviceIdExtra: String = "com.jalsalix.corerf.device.id"
    @JvmField val servoCompleteAction: String = "$updateNotificationAction.servo_complete"
    @JvmField val keyExchangeAction: String = "$updateNotificationAction.key_exchange"
    @JvmField val userAnimationStoppedAction: String = "$updateNotificationAction.user_animation_stopped"
    @JvmField val customAnimationStoppedAction: String = "$updateNotificationAction.custom_animation_stopped"

    /**
     * Session and battery broadcasts. A receiver must filter on these exact strings, so renaming a
     * suffix breaks every matching filter.
     */
    @JvmField val batteryAction: String = "$updateNotificationAction.battery"
    @JvmField val sessionEndedAction: String = "$updateNotificationAction.session_ended"
    @JvmField val sessionDataAction: String = "$updateNotificationAction.session_data"
    @JvmField val sessionAggregateDataAction: String = "$updateNotificationAction.session_aggregate_data"
    @JvmField val sessionRawDataAction: String = "$updateNotificationAction.session_raw_data"
    @JvmField val sessionCapsenseDataAction: String = "$updateNotificationAction.session_capsense_data"
    @JvmField val sessionTemperatureDataAction: String = "$updateNotificationAction.session_temperature_data"

    /**
     * The names of these two actions differ only in the activity and state segments; keep them
     * distinct so each classification has its own broadcast.
     */
    @JvmField val autoFitActivityClassificationAction: String = "$updateNotificationAction.auto_fit_session_activity_classification"
    @JvmField val autoFitStateClassificationAction: String = "$updateNotificationAction.auto_fit_session_state_classification"
    @JvmField val gestureEventAction: String = "$updateNotificationAction.gesture_event"
    @JvmField val debugTextAction: String = "$updateNotificationAction.debug_text"
}
