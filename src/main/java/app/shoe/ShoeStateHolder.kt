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
            return SharedPrefsAppSettings.ShoeColorPreset

        }
    }

    var wasConnected = false
    var retryCount = 0
    var pending = false

}
