/*
 * Shows the data-sharing confirmation screen: it inflates a fixed layout, sends one analytics
 * event and sets no click handlers.
 */
package app.elvinor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapt.request.CoroutineObserverFragment
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager

class ElviNorConfirmationFragment : CoroutineObserverFragment() {
    override val screenName: String = SCREEN_NAME

    companion object {
        private const val SCREEN_NAME = "ElviNorConfirmationFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_data_opt_confirmation, container, false)

        // The event fires on each view creation, so a view rebuilt after a back-stack return
        // reports again.
        TrackManager.elviNorConfirmationPresented()

        return view
    }
}
