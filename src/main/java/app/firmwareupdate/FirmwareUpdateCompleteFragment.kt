/*
 * Shows the update-complete screen. onCreateView checks and binds the layout's button and Lottie
 * animation, then records the success. Each view creation sets the connect-attempt-after-upgrade
 * flag, resets the stored progress to 0, reports softwareUpdateSuccess and logs two breadcrumbs,
 * so recreating the view repeats all of them.
 */
package app.firmwareupdate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import adapt.settings.SharedPrefsAppSettings
import app.adapt.onboarding.ViewClickListener
import app.adapt.request.BaseFragment
import app.logging.Logger3
import app.ui.binding.LinearButtonBinding
import com.airbnb.lottie.LottieAnimationView
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.coroutine.MainCoroutineScope

class FirmwareUpdateCompleteFragment : BaseFragment() {

    companion object

    private val fragmentName = "FirmwareUpdateCompleteFragment"

    /**
     * Always reports the fixed fragmentName string.
     */
    override val screenName: String get() = fragmentName

    private val prefsHelper: SharedPrefsAppSettings = SharedPrefsAppSettings
    private lateinit var binding: LinearButtonBinding
    /**
     * A scope owned by this fragment and visible within the module.
     */
    internal val coroutineScope = MainCoroutineScope()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_software_update_complete, container, false)

        // Both views of the layout are required; a missing one fails the inflation.
        fun missingView(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val btnGotIt = ViewBindings.findChildViewById(view, R.id.btn_got_it) as Button?
                ?: missingView(R.id.btn_got_it)
        val checkIcon = ViewBindings.findChildViewById(view, R.id.check_icon) as LottieAnimationView?
                ?: missingView(R.id.check_icon)

        // The root view must be a LinearLayout, otherwise this cast throws.
        binding = LinearButtonBinding(
                view as LinearLayout,
                btnGotIt,
                checkIcon)
        prefsHelper.setConnectAttemptAfterFwUpgrade(true)
        prefsHelper.setLftProgress(0)
        TrackManager.softwareUpdateSuccess()
        val logger = Logger3
        logger.logBreadcrumb("Update Complete!")
        logger.logBreadcrumb("FirmwareUpdateCrumb Update Fully Complete : FW_STATS")
        // The animation starts as soon as the view is built, and the button is wired to
        // ViewClickListener with this fragment.
        binding.animation.playAnimation()
        binding.button.setOnClickListener(ViewClickListener(this, 2))
        return binding.root
    }
}
