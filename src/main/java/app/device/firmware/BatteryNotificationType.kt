package app.device.firmware

/**
 * The battery notifications, in the order that their numbers (1, 2, 3) stand for: critical, low
 * and fully charged. Their names travel in the notification's intents.
 */
enum class BatteryNotificationType {
    CRITICAL,
    LOW,
    FULL
}
