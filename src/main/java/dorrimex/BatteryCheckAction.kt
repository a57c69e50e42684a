/*
 * Runs the wrapped callback, then queues the selected light pack on the lights controller only if
 * both shoes report battery above 20 percent; otherwise it shows a disabled subtitle and a
 * low-battery dialog.
 */
package dorrimex

import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.ui.lighting.dorrimex.DorriMexActivity

class BatteryCheckAction(
        private val callback: () -> Unit,
        private val activity: DorriMexActivity
) : () -> Unit {
    override fun invoke() {
        callback()
        // The test is strictly greater than: a shoe at exactly 20 percent takes the low-battery
        // path.
        if (InMemoryCache.leftDevice.battery.percent > 20
            && InMemoryCache.rightDevice.battery.percent > 20) {
            activity.myLightsController?.queueLightPack(activity.selectedLightPack)
        } else {
            activity.subtitleManager.showDisabledSubtitle(activity.selectedLightPack)
            activity.showLowBatteryDialog()
        }
    }
}
