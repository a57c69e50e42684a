package connecting

import adapt.settings.AppSettings
import adapt.settings.SharedPrefsAppSettings

internal object ConstantProvider : () -> Any? {
    override operator fun invoke(): Any? {
        // The companion read is discarded, and only the settings instance is returned.
        AppSettings.instance
        return SharedPrefsAppSettings.instance
    }
}
