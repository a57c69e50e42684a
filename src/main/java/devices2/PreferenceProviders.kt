package devices2

import android.content.Context
import android.content.SharedPreferences
import com.newrelic.agent.android.instrumentation.Instrumented
import com.jalsalix.adapt.BigfootApplication
import util.Utils

@Instrumented
object PreferenceProviders {
    /**
     * Both stores open lazily on first access, so the application must be available by then.
     */
    val pairedDevicesPreferences: Lazy<SharedPreferences?> = Utils.lazyValue(PreferenceProviders.PairedDevicesPreferencesFactory)
    val adaptPreferences: Lazy<SharedPreferences?> = Utils.lazyValue(PreferenceProviders.AdaptPreferencesFactory)

    /**
     * Changing this file name points to a different, empty store and leaves saved pairings behind.
     */
    private object PairedDevicesPreferencesFactory : () -> SharedPreferences? {
        override operator fun invoke(): SharedPreferences {
            return BigfootApplication.Companion.application()
                .getSharedPreferences("bigfoot_paired_devices", Context.MODE_PRIVATE)
        }
    }

    private object AdaptPreferencesFactory : () -> SharedPreferences? {
        override operator fun invoke(): SharedPreferences {
            // MODE_PRIVATE keeps this file readable only by this app.
            return BigfootApplication.Companion.application()
                .getSharedPreferences("adapt_preferences", Context.MODE_PRIVATE)
        }
    }
}
