/*
 * Builds the welcome step of onboarding: the headline, body text, a localized learn-more link and
 * the three buttons. When the fragment starts, it asks a presenter for the network profile, and
 * the result arrives on the main thread through an EventBus subscription that shows the user's
 * first name in the headline. The name is kept in a field, written to the saved-instance bundle
 * and read back in setupView, so the greeting can be rebuilt after the fragment is recreated. The
 * primary button records pairing analytics and moves the onboarding state forward, and the logout
 * link asks for confirmation before it logs out.
 */
package com.jalsalix.adapt.ui.onboarding

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Pair
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.model.OnBoarding
import com.jalsalix.adapt.model.OnBoardingDirection
import com.jalsalix.adapt.presenter.profile.FetchNetworkProfileRequest
import com.jalsalix.adapt.presenter.profile.FetchProfileActionResult
import com.jalsalix.adapt.presenter.profile.FetchProfilePresenter
import com.jalsalix.adapt.ui.getColor
import com.jalsalix.adapt.ui.insertString
import com.jalsalix.adapt.ui.navigation.WebBrowserDoNavigate
import com.jalsalix.adapt.ui.view.SecondaryButton
import com.jalsalix.adapt.util.AdaptPreferenceHelper
import app.device.firmware.PlaceholderFormatter as BigfootTokenStringUtil
import app.device.firmware.LogoutHelper
import com.jalsalix.adapt.util.ShowDialogUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Bundle key under which the fetched first name survives fragment recreation.
 */
private const val PARAM_NAME: String = "PARAM_NAME"

class WelcomeOnBoardingFragment : BaseOnBoardingFragment() {

    companion object {
        private const val BUY_URL = "https://shop.example/buy"
        private const val BREADCRUMB_NEXT = "Pressed: Next"
        private const val BREADCRUMB_BUY_SHOE = "Pressed: Buy Shoe"
    }

    /**
     * Not synchronized, because the only access is from the primary button's click listener.
     */
    private val appPreferenceHelper by lazy(LazyThreadSafetyMode.NONE) { AdaptPreferenceHelper.get() }
    private var name: String? = null
    /**
     * Tells the base class which onboarding step this fragment stands for.
     */
    override val currentOnBoardingState: OnBoarding.State = OnBoarding.State.WELCOME

    /**
     * Created on first access, which is the request made in started().
     */
    private val presenter by lazy { FetchProfilePresenter.create(eventUUID) }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFetchProfileResult(fetchProfileActionResult: FetchProfileActionResult) {
        // A missing user or first name sets the field to null, so the headline keeps its current
        // text and null is what gets saved.
        name = fetchProfileActionResult.bigfootUser?.firstName
        name?.also {
            // The Pair keyed "name" supplies the value for that token in the title resource.
            val text = BigfootTokenStringUtil.format(activity as AppCompatActivity, R.string.adapt_onboarding_pairing_hello_title, Pair("name", it))
            view?.findViewById<TextView>(R.id.messaging_headline_title)?.text = text
        }
    }

    override fun View.setupView(savedInstanceState: Bundle?) {
        // The restored greeting goes through the fragment's view property, so nothing is set while
        // that view is still null.
        name = savedInstanceState?.getString(PARAM_NAME)
        name?.also {
            val text = BigfootTokenStringUtil.format(activity as AppCompatActivity, R.string.adapt_onboarding_pairing_hello_title, Pair("name", it))
            view?.findViewById<TextView>(R.id.messaging_headline_title)?.text = text
        }
        val textMessage = findViewById<TextView>(R.id.messaging_headline_title)
        textMessage.setTextColor(R.color.text_color_black.getColor())
        val description_1 = findViewById<TextView>(R.id.messaging_headline_message_1)
        R.string.adapt_onboarding_pairing_body_1.insertString(description_1)
        findViewById<TextView>(R.id.messaging_headline_message_1)
            .setTextColor(R.color.text_color_black.getColor())
        val description_2_frame =
            findViewById<LinearLayout>(R.id.messaging_headline_message_2_frame)
        // INVISIBLE rather than GONE, so the empty frame still takes up its space in the layout.
        description_2_frame.visibility = View.INVISIBLE
        findViewById<TextView>(R.id.item_adapt_learn_more_copy).visibility = View.VISIBLE
        findViewById<TextView>(R.id.item_adapt_learn_more_url).visibility = View.VISIBLE

        // The first configured locale fills the query, so a device set to en-US sends country=US
        // and language=en.
        val locale = resources.configuration.locales[0]
        val url = "https://agreements.example/rest/agreement?agreementType=dataLearnMore&uxId=YOUR_UX_ID&country=" +
            locale.country + "&language=" + locale.language + "&requestType=redirect"
        // Html.fromHtml turns this anchor into a clickable span, and the LinkMovementMethod set
        // below is what makes a tap on it open the URL.
        val learn_more_link = "<a href=$url >${com.jalsalix.adapt.ui.getString(R.string.adapt_learn_more_title)}</a>"
        val learnMoreLink = findViewById<TextView>(R.id.item_adapt_learn_more_url)
        learnMoreLink.movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.item_adapt_learn_more_url).text = Html.fromHtml(learn_more_link, Html.FROM_HTML_MODE_LEGACY)
        findViewById<TextView>(R.id.item_adapt_learn_more_url).setLinkTextColor(Color.BLUE)

        findViewById<SecondaryButton>(R.id.messaging_cta_secondary).visibility = View.VISIBLE
        R.string.adapt_about_adapt_bb.insertString(findViewById<SecondaryButton>(R.id.messaging_cta_secondary))
        findViewById<SecondaryButton>(R.id.messaging_cta_secondary).setTextColor(ContextCompat.getColor(context, R.color.text_color_black))
        findViewById<SecondaryButton>(R.id.messaging_cta_secondary).background = resources.getDrawable(R.drawable.background_white_rounded_button, null)

        // A tap logs a breadcrumb, records the shop-now event, then opens BUY_URL in a browser.
        findViewById<SecondaryButton>(R.id.messaging_cta_secondary).setOnClickListener {
            NikeLogger.breadCrumb(BREADCRUMB_BUY_SHOE)
            TrackManager.isShopNowSelected()
            WebBrowserDoNavigate(Uri.parse(BUY_URL)).from(it.context)
        }

        R.string.adapt_onboarding_next_button.insertString(findViewById<Button>(R.id.messaging_cta_primary))
        findViewById<Button>(R.id.messaging_cta_primary).setTextColor(ContextCompat.getColor(context, R.color.text_color_white))
        findViewById<Button>(R.id.messaging_cta_primary).setOnClickListener {
            NikeLogger.breadCrumb(BREADCRUMB_NEXT)
            // Only the analytics event depends on the multi-pair preference; both branches then
            // advance the onboarding forward.
            if (appPreferenceHelper.isMultiPairFlow) {
                TrackManager.multipairPairingFlowStarted()
            } else {
                TrackManager.isPairingStarted()
            }
            nextState(OnBoardingDirection.FORWARD)
        }
        findViewById<Button>(R.id.messaging_cta_primary).background = resources.getDrawable(R.drawable.background_dark_rounded_button, null)

        val logout = findViewById<TextView>(R.id.logout_button)
        logout.setOnClickListener {
            // The first lambda only dismisses the dialog; the second records the logout event and
            // then calls LogoutHelper.logout(true).
            ShowDialogUtil.showLogout(requireActivity(), { it.dismiss() }, {
                TrackManager.isPairingLogout()
                LogoutHelper.logout(true)
            })
        }
    }

    override fun viewLayout(): Int {
        return R.layout.fragment_welcome_onboarding
    }

    /**
     * Every start sends a new profile request and logs a new welcome screen view.
     */
    override fun started() {
        super.started()
        presenter.request(FetchNetworkProfileRequest)
        TrackManager.isScreenViewed(TrackManager.Screen.WELCOME)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null name is stored as null, so a later restore leaves the headline as it is.
        outState.putString(PARAM_NAME, name)
    }
}
