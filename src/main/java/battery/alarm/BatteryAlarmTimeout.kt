package battery.alarm

import app.logging.Logger3

/**
 * Ends a battery alarm's connection when the shoes have not answered in time.
 */
class BatteryAlarmTimeout(private val receiver: BatteryAlarmReceiver2) : Runnable {
    override fun run() {
        Logger3.logBreadcrumb("Battery Alarm: Timed out waiting for the shoes")
        receiver.release()
    }
}
