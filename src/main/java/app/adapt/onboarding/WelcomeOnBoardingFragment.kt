/*
 * Drives the welcome onboarding screen from a profile request and a lookup of the user's paired
 * shoes. On creation it publishes a profile fetch, then fetches pairs from the network on a
 * background dispatcher and syncs any result into the local repository. Either the lookup or view
 * creation may finish first; both call applyResultState, which acts only once both are ready. With
 * no pairs it shows the welcome content, a learn-more link and the start and logout buttons; with
 * pairs it records setup as completed and navigates on if requirements are met. A profile event
 * fills the headline with the user's first name.
 */
package app.adapt.onboarding

import adapt.settings.AppSettings
import adapt.settings.OnBoardingPreferenceStore
import adapt.setup.FlowType
import adapt.setup.SetupStep
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.adapt.kit.PairedDevices
import app.adapt.request.BusAwareFragment
import app.nordanor.receiver.DefaultRequirementsChecker
import app.device.firmware.PlaceholderFormatter
import app.navigation.PelsaLiaDestination
import app.ui.ClickActionListener
import app.ui.binding.CtaButtonsBinding
import app.ui.binding.WelcomeOnboardingBinding
import com.jalsalix.adapt.ui.ktx.forAllChildren
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.api.PairDataApi
import com.jalsalix.adapt.adk.api.PairDataRepository
import com.jalsalix.adapt.analytics.TrackManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import dorrimex.ContactActionClickListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import profile.FetchProfileSucceeded as FetchProfileAction
import profile.AbsFetchProfilePresenter as FetchProfilePresenter
import profile.AbsFetchProfilePresenter as ProfilePresenter
import profile.ProfileUpdatedEvent
import requirements.NordaNorRequirements
import resources.StringResources as AppResources

class WelcomeOnBoardingFragment : BusAwareFragment() {

    companion object {
        private const val PARAM_NAME = "PARAM_NAME"

        // Result of looking up the user's paired shoes
        const val STATE_NONE = 1
        private const val STATE_NO_DATA_FOR_USER = 2
        private const val STATE_GOT_DATA = 3
    }

    /**
     * Set in onAttach from the host activity; reading it before attach throws.
     */
    lateinit var onBoardingStateManager: ShoeStateSource

    /**
     * Assigned in onCreateView; the CTA binding is bound to the same root view rather than
     * inflated on its own.
     */
    lateinit var binding: WelcomeOnboardingBinding
    lateinit var itemMessagingCtaBinding: CtaButtonsBinding

    override val screenName = "WelcomeOnBoardingFragment"

    /**
     * Created on first use, in onCreate, with the fragment's sessionId.
     */
    private val profileViewModel: ProfilePresenter by lazy {
        FetchProfilePresenter(sessionId)
    }

    /**
     * Exposed as a plain field holding the Lazy itself; the settings instance is read only when
     * its value is requested, without locking.
     */
    @JvmField
    val configLazy = lazy(mode = LazyThreadSafetyMode.NONE) { AppSettings.instance }

    /**
     * Unsynchronized lazy; first read in applyResultState, which runs on the main thread.
     */
    val stateManager by lazy(mode = LazyThreadSafetyMode.NONE) { OnBoardingPreferenceStore.instance }

    /**
     * Stays STATE_NONE until the network lookup finishes, then becomes STATE_GOT_DATA or
     * STATE_NO_DATA_FOR_USER.
     */
    private var resultState: Int = STATE_NONE

    /**
     * Set once onCreateView has bound the views; applyResultState waits for it.
     */
    private var viewCreated: Boolean = false

    /**
     * Restored from saved state, replaced by each profile event and saved again in
     * onSaveInstanceState.
     */
    private var firstName: String? = null

    /**
     * Guards applyResultState so a branch runs once; onCreateView clears it for the welcome case.
     */
    private var actionStarted = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host that does not supply shoe state fails at attach instead of later.
        if (context !is ShoeStateSource) {
            throw IllegalStateException(
                "Activity must implement ${ShoeStateSource::class.java.simpleName}"
            )
        }
        onBoardingStateManager = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null on a fresh start, since there is no saved bundle.
        firstName = savedInstanceState?.getString(PARAM_NAME)
        // Requests the profile; the headline is filled later in onFetchProfileResult when a
        // ProfileUpdatedEvent is posted.
        profileViewModel.publish(FetchProfileAction)
        coroutineScope.launch {
            var pairs: List<PairedDevices>? = null
            // Fetch and sync run off the main thread; pairs is a local var so the result can be
            // read after this block returns.
            withContext(Dispatchers.Default) {
                pairs = PairDataApi.get().retrievePairFromNetwork()
                pairs?.let { PairDataRepository.syncPairData(it) }
            }
            // Back on the main thread so resultState and the views change only there, e.g. two
            // pairs give STATE_GOT_DATA, while an empty list or null gives STATE_NO_DATA_FOR_USER.
            withContext(Dispatchers.Main) {
                // A failed lookup (null) is not synced above and shows as having no pairs.
                pairs.orEmpty().let {
                    resultState = if (it.isNotEmpty()) STATE_GOT_DATA else STATE_NO_DATA_FOR_USER

                    // Returns early if the view is not bound yet; onCreateView calls it again
                    // then.
                    applyResultState()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = WelcomeOnboardingBinding.inflate(layoutInflater, container, false)
        itemMessagingCtaBinding = CtaButtonsBinding.bind(binding.root)
        with(binding.root) {
            forAllChildren { alpha = 1f }
            // On a recreated view after the welcome branch already ran, clearing the guard lets
            // the new views be filled again; the got-data branch is not repeated.
            if (resultState == STATE_NO_DATA_FOR_USER) {
                actionStarted = false
            }
            viewCreated = true
            // Covers the case where the lookup finished before the view existed.
            applyResultState()
        }
        return binding.root
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFetchProfileResult(fetchProfileActionResult: ProfileUpdatedEvent) {
        // A missing user or first name leaves the headline unchanged but still sets firstName to
        // null.
        firstName = fetchProfileActionResult.user?.firstName
        firstName?.let {
            val context = activity as AppCompatActivity
            // Puts the first name into the name placeholder of the hello title.
            binding.welcomeHeadline.text = PlaceholderFormatter.format(
                context.getString(R.string.adapt_onboarding_pairing_hello_title),
                *arrayOf(Pair("name", it)),
            )
        }
    }

    private fun applyResultState() {
        // Runs once per view for the welcome screen and at most once otherwise, and only when the
        // view exists and a lookup result is known; whichever of the coroutine or onCreateView
        // finishes last triggers it.
        if (!viewCreated || resultState == STATE_NONE || actionStarted) {
            return
        }
        // Set before the branch runs, so a later call from the other path returns early.
        actionStarted = true
        when (resultState) {
            STATE_NO_DATA_FOR_USER -> {
                stateManager.setPairInfo(SetupStep.WELCOME)
                binding.welcomeHeadline.setTextColor(AppResources.getColor(R.color.text_color_black))
                binding.itemAdaptLearnMoreCopy.setVisibility(View.VISIBLE)
                binding.itemAdaptLearnMoreUrl.setVisibility(View.VISIBLE)
                // The first configured locale supplies the country and language query values of
                // the learn-more link.
                val localeList = resources.configuration.getLocales()
                val locale = localeList[0]
                val country = locale.country
                val language = locale.language
                val agreementsUrl =
                    "https://agreements.example/rest/agreement?agreementType=dataLearnMore&uxId=com.example.app&" +
                    "country=$country&language=$language&requestType=redirect"
                // Wraps the learn-more title in an anchor; the link movement method set below
                // makes it clickable.
                val text =
                    """<a href=${agreementsUrl} >${AppResources.getString(R.string.adapt_learn_more_title)}</a>"""
                binding.itemAdaptLearnMoreUrl.movementMethod = LinkMovementMethod.getInstance()
                binding.itemAdaptLearnMoreUrl.text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
                binding.itemAdaptLearnMoreUrl.setLinkTextColor(Color.BLACK)
                itemMessagingCtaBinding.messagingCtaPrimary.text =
                    AppResources.getString(R.string.adapt_start_button_title)
                context?.let {
                    itemMessagingCtaBinding.messagingCtaPrimary.setTextColor(
                        ContextCompat.getColor(it, R.color.text_color_white)
                    )
                }
                itemMessagingCtaBinding.messagingCtaPrimary.setOnClickListener(ClickActionListener(this, 2))
                itemMessagingCtaBinding.messagingCtaPrimary.background =
                    resources.getDrawable(R.drawable.background_dark_pill_button, null)
                binding.logoutButton.setOnClickListener(ContactActionClickListener(this, 1))
                // The progress bar gives way to the welcome content only after everything above is
                // set up.
                binding.fetchingProfileProgressBar.setVisibility(View.GONE)
                binding.welcomeScreen.setVisibility(View.VISIBLE)
                TrackManager.isScreenViewed(TrackManager.Screen.WELCOME)
            }

            STATE_GOT_DATA -> {
                // Clears earlier pair data first, then stores the normal flow and the completed
                // step.
                stateManager.clearPair()
                stateManager.setPairStatus(FlowType.NORMAL)
                stateManager.setPairInfo(SetupStep.COMPLETED)
                activity?.let {
                    // Navigation happens only when the requirement check passes; otherwise this
                    // branch ends without navigating.
                    if ((DefaultRequirementsChecker.checkRequirements(it) as NordaNorRequirements).areRequirementsMet()) {
                        PelsaLiaDestination().navigate(it)
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Keeps the last known first name so onCreate can restore it.
        outState.putString(PARAM_NAME, firstName)
    }
}
