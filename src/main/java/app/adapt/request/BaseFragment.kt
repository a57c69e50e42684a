package app.adapt.request

import androidx.fragment.app.Fragment

/**
 * Base of the app's fragments: each one names its screen, as LoggingPreferenceFragment does for the
 * preference screens.
 */
abstract class BaseFragment : Fragment() {
    abstract val screenName: String

    /** Runs each time the screen comes to the front. */
    open fun trackScreenView() {}

    override fun onResume() {
        super.onResume()
        trackScreenView()
    }
}
