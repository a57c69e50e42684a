/*
 * Shared no-op instance for any place that needs an (Intent) -> Unit hook.
 */
package nordanor

import android.content.Intent

// Leaves the intent unchanged.
class IntentCallback : Function1<Intent, Unit> {
    override fun invoke(intent: Intent) = Unit

    companion object {
        val instance: IntentCallback = IntentCallback()
    }
}
