/*
 * Holds two app-wide SharedPreferences files, each opened in private mode from the application
 * context the first time it is read. Each factory object is the initializer handed to lazy. The
 * default lazy mode is synchronized, so concurrent first reads share one instance, and every later
 * read reuses it. The two files have separate names, so keys in one never clash with the other.
 */
package devices2

import android.content.Context
import android.content.SharedPreferences
import com.newrelic.agent.android.instrumentation.Instrumented
import core.AppContext

@Instrumented
object AdaptSharedPreferences {
    val pairedDevicesPreferences: SharedPreferences by lazy(PairedDevicesPreferencesFactory)
    val adaptPreferences: SharedPreferences by lazy(AdaptPreferencesFactory)

    private object PairedDevicesPreferencesFactory : () -> SharedPreferences {
        override operator fun invoke(): SharedPreferences {
            return AppContext.applicationLazy.value
                .getSharedPreferences("bigfoot_paired_devices", Context.MODE_PRIVATE)
        }
    }

    private object AdaptPreferencesFactory : () -> SharedPreferences {
        override operator fun invoke(): SharedPreferences {
            return AppContext.applicationLazy.value
                .getSharedPreferences("adapt_preferences", Context.MODE_PRIVATE)
        }
    }
}
