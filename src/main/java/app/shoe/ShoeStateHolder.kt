package app.shoe

import adapt.settings.AppSettings
import adapt.settings.SharedPrefsAppSettings

object ShoeStateHolder {
    private val deviceLazy: Lazy<AppSettings> = lazy(LazyThreadSafetyMode.NONE, DeviceProvider)

    fun getDevice(): AppSettings {
        return deviceLazy.value
    }

    fun isDeviceConnected(): Boolean  {
        return getDevice().getElviNorState() == 1
    }

    object DeviceProvider : Function0<AppSettings> {
        override fun invoke(): AppSettings {
            return SharedPrefsAppSettings

        }
    }

    var wasConnected = false
    var retryCount = 0
    var pending = false

    /** Cleared each time the app moves to the background. */
    var isLockOutActive = false
    var isServiceModeActive = false

    /** While trackingState is 1, each move of the app to the background is counted. */
    val shoe = ShoeTracking()

    class ShoeTracking {
        var trackingState = 0
        var backgroundCount = 0
    }

}
