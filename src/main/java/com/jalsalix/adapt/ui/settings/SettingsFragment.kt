/*
 * Shows the app's settings preference hierarchy and handles taps on its known keys by opening a
 * screen, the dialer or a logout dialog. While the fragment runs, two responders drive each shoe's
 * connection: they connect when no connection was started, and once authenticated they enable the
 * foot presence sensor and ask for the firmware version. Action results come in on the main thread
 * through the EventBus subscriber, which hands each result to both responders. Both responders are
 * lateinit and assigned in onCreatePreferences, so that must run before any result reaches the
 * subscriber. An optional preference key passed at creation opens that screen or runs that item's
 * click action on first creation.
 */
package com.jalsalix.adapt.ui.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.marshaller.EitherBigfootEventResponder
import com.jalsalix.adapt.model.SettingsNavigation
import com.jalsalix.adapt.presenter.controller.BigfootControllerActionResult
import com.jalsalix.adapt.presenter.controller.doWhen
import com.jalsalix.adapt.ui.getString as getResString
import com.jalsalix.adapt.ui.base.ConnectRequest
import com.jalsalix.adapt.ui.base.GetFirmwareVersionRequest
import com.jalsalix.adapt.ui.base.PreferencePairFragment
import com.jalsalix.adapt.ui.base.RequestType
import com.jalsalix.adapt.ui.base.SetFootPresenceSensorRequest
import com.jalsalix.adapt.ui.error.BlurConnectingErrorDisplay
import com.jalsalix.adapt.ui.error.ErrorDisplay
import com.jalsalix.adapt.ui.navigation.FirmwareUpdateDoNavigate
import com.jalsalix.adapt.ui.navigation.SettingsVersionInfoDoNavigate
import com.jalsalix.adapt.ui.navigation.SettingsWebViewDoNavigate
import com.jalsalix.adapt.ui.navigation.SupportTipsDoNavigate
import com.jalsalix.adapt.util.CountryCode
import app.device.firmware.LogoutHelper
import com.jalsalix.adapt.util.ShowDialogUtil
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingsFragment : PreferencePairFragment(), PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

    companion object {
        /**
         * Argument key holding the preference key to open directly; read in onCreatePreferences.
         */
        const val PREF_ID = "PREF_KEY"

        @JvmStatic
        fun newInstance(prefKeyDeepLink: String? = null): SettingsFragment = SettingsFragment().apply {
            // Arguments are only set when a key is given, so a null key leaves arguments null and
            // the deep-link branch in onCreatePreferences is skipped.
            if (prefKeyDeepLink != null) this.arguments = Bundle().apply {
                putString(PREF_ID, prefKeyDeepLink)
            }
        }
    }

    /**
     * Rebuilt on every read: one blur display over the list container while the flag is true,
     * otherwise none. The lambda reads the flag when it is called, not when the list is built.
     */
    override val errorDisplays: List<ErrorDisplay>
        get() = if (showConnectionError) {
            arrayListOf(BlurConnectingErrorDisplay(
                    android.R.id.list_container, this) { !showConnectionError })
        } else {
            arrayListOf()
        }

    /**
     * Set to true by startedAndDevicesGettingConnectionState.
     */
    private var hasCurrentPair = false
    /**
     * Assigned in onCreatePreferences; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var leftShoeResponder: EitherBigfootEventResponder
    private lateinit var rightShoeResponder: EitherBigfootEventResponder
    private var showConnectionError = false
    /**
     * Each key is resolved once, when the fragment object is constructed, and compared by value in
     * onPreferenceTreeClick.
     */
    private val keyShoeUpdates = getResString(R.string.adapt_settings_firmware_update_pref_key)
    private val keyTips = getResString(R.string.adapt_support_tips_pref_key)
    private val keyBrowseFaqs = getResString(R.string.adapt_support_browse_faqs_pref_key)
    private val keyCallNike = getResString(R.string.adapt_support_call_nike_pref_key)
    private val keyAbout = getResString(R.string.adapt_about_pref_key)
    private val keySubmitFeedBack = getResString(R.string.adapt_submit_feedback_pref_key)
    private val keyAboutVersion = getResString(R.string.adapt_settings_about_version_pref_key)
    private val keyPrivacyPolicy = getResString(R.string.adapt_privacy_policy_pref_key)
    private val keyTermsOfUse = getResString(R.string.adapt_terms_of_use_pref_key)
    private val keyRegulatory = getResString(R.string.adapt_regulatory_screen_pref_key)
    private val keyLogout = getResString(R.string.adapt_logout_pref_key)

    private fun createShoeResponders(requestType: RequestType): EitherBigfootEventResponder {
        // The UUID is chosen by isLeftShoe, but the label is chosen by isRightShoe: the label ends
        // in RIGHT only when isRightShoe is true and in LEFT otherwise.
        val deviceUUID = if (requestType.isLeftShoe) leftDeviceUUID else rightDeviceUUID
        return EitherBigfootEventResponder(
                action = "Firmware Update: Connection|${if (requestType.isRightShoe) "RIGHT" else "LEFT"}",
                on = deviceUUID,
                connectionState = {
                    when (it.result) {
                        // With no connection started, asking to connect leads to a later state
                        // update; when that update is CONNECTED_AND_AUTHENTICATED, the sensor
                        // request is sent first and the version request second. Every other state
                        // is ignored.
                        BigfootConnectionState.NOT_INITIATED -> request(requestType, ConnectRequest)
                        BigfootConnectionState.CONNECTED_AND_AUTHENTICATED -> {
                            NikeLogger.debug("Settings Fragment", "Connected And Authenticated")
                            request(requestType, SetFootPresenceSensorRequest(true))
                            request(requestType, GetFirmwareVersionRequest)
                        }
                        else -> {
                        }
                    }
                },
                firmwareVersion = { NikeLogger.debug("Setting Fragment Firmware Version", it.result) }
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBigfootDeviceActionResult(result: BigfootControllerActionResult) {
        result.doWhen(leftShoeResponder, rightShoeResponder)
    }

    override fun onPreferenceStartScreen(caller: PreferenceFragmentCompat?, pref: PreferenceScreen?): Boolean {
        // Swaps the caller's visible screen for pref. Both branches return true, so the event
        // counts as handled even when caller is null.
        return caller?.let {
            it.preferenceScreen = pref
            true
        } ?: true
    }

    override fun onStart() {
        super.onStart()
        // Refreshes the badge each time the fragment becomes visible again.
        updateShoeUpdateBadge()
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments take precedence over saved state. Bundle.EMPTY makes both lookups return
        // null, which falls through to the default title.
        val bundle = arguments ?: savedInstanceState ?: Bundle.EMPTY
        // The nested screen key that PreferenceFragmentCompat keeps in its arguments under this
        // name; null means the top-level settings screen.
        val root = bundle.get("androidx.preference.PreferenceFragmentCompat.PREFERENCE_ROOT")
        if (bundle.get("androidx.preference.PreferenceFragmentCompat.PREFERENCE_ROOT") == keyRegulatory)
            setDivider(null) // Just don't show the divider for Regulatory
        if (root != null) {
            // A String root takes its title from the preference with that key; a root of any other
            // type leaves the title unchanged. The cast to AppCompatActivity throws if the host is
            // another kind of activity.
            if (root is String) {
                val supportActionBar = (activity as AppCompatActivity).supportActionBar
                supportActionBar?.apply {
                    title = findPreference(root).title
                }
            }
        } else {
            val supportActionBar = (activity as AppCompatActivity).supportActionBar
            supportActionBar?.apply {
                title = getResString(R.string.adapt_settings_title)
            }
        }
    }

    override fun onPreferenceTreeClick(preference: Preference?): Boolean {
        // A null preference or key returns false. Every key except logout is tracked, including
        // keys that fall through to super.
        preference?.key?.apply {
            if (this != keyLogout)
                TrackManager.isSettingsAccessed(preference.key)
            when (this) {
                keyLogout -> {
                    // Only onYesClicked tracks the event and logs out; the other button just
                    // dismisses the dialog.
                    ShowDialogUtil.showLogout(requireActivity(),
                            onPositiveClicked = { dialog -> dialog.dismiss() },
                            onYesClicked = {
                                TrackManager.isLogout()
                                LogoutHelper.logout(wasIntentional = true)
                            }
                    )
                }
                keyShoeUpdates -> FirmwareUpdateDoNavigate(showNotAvailableDialogBeforeUpdate = true, openedViaDeepLink = false).from(requireActivity())
                keyTips -> SupportTipsDoNavigate.from(requireActivity())
                keyCallNike -> {
                    // The first configured locale's language and country pick a CountryCode whose
                    // phone string resource is read. stripSeparators drops formatting, so "(555)
                    // 010-0000" becomes "5550100000". ACTION_DIAL only fills in the dialer; the
                    // user still places the call.
                    val locale = resources.configuration.locales[0]
                    val phoneNo = PhoneNumberUtils.stripSeparators(getResString(CountryCode.from(locale.language, locale.country).phoneNo))
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:$phoneNo")
                    startActivity(intent)
                }
                keyBrowseFaqs -> SettingsWebViewDoNavigate(SettingsNavigation.State.FAQS).from(requireActivity())
                // Consumed with no action here, so it returns true without calling super.
                keyAbout -> {}
                keySubmitFeedBack -> SettingsWebViewDoNavigate(SettingsNavigation.State.SUBMIT_FEEDBACK).from(requireActivity())
                keyPrivacyPolicy -> SettingsWebViewDoNavigate(SettingsNavigation.State.PRIVACY_POLICY).from(requireActivity())
                keyTermsOfUse -> SettingsWebViewDoNavigate(SettingsNavigation.State.TERMS_OF_USE).from(requireActivity())
                keyRegulatory -> {}
                keyAboutVersion -> SettingsVersionInfoDoNavigate(SettingsNavigation.VersionInfo.ABOUT_THIS_VERSION).from(requireActivity())
                else -> return super.onPreferenceTreeClick(preference)
            }
            // Every matched key reports the click as handled.
            return true
        } ?: return false
    }

    override fun startedAndDevicesGettingConnectionState() {
        hasCurrentPair = true
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Loads the hierarchy rooted at rootKey, or the whole XML when rootKey is null.
        setPreferencesFromResource(R.xml.settings_preferences, rootKey)
        // Create the Shoe Responders, these connect each shoe and request its firmware version
        rightShoeResponder = createShoeResponders(RequestType.RIGHT_SHOE)
        leftShoeResponder = createShoeResponders(RequestType.LEFT_SHOE)

        // Open directly to the preference whose key was passed in the arguments under PREF_ID.
        if (savedInstanceState == null) arguments?.getString(PREF_ID)?.apply { // get the key
            // Runs only when savedInstanceState is null, so the deep link is followed on first
            // creation and not again after recreation.
            preferenceManager.findPreference(this)?.apply { // find the pref with this key
                // if the final preference is a preference screen, hand it to the activity's onPreferenceStartScreen,
                // this moves us down a level in the hierarchy.
                if (this is PreferenceScreen) {
                    val activity = requireActivity()
                    // If the activity does not implement the callback, a screen deep link does
                    // nothing.
                    if (activity is PreferenceFragmentCompat.OnPreferenceStartScreenCallback) {
                        activity.onPreferenceStartScreen(this@SettingsFragment, this)
                    }
                } else { // otherwise just show what our preference does when clicked
                    // Runs the same handling as a tap, so a deep link to the about-version key
                    // goes straight to the version info screen.
                    onPreferenceTreeClick(this)
                }
            }
        }
    }

    private fun updateShoeUpdateBadge() {
        // If the preference is missing, nothing happens; if it is another type, the cast throws
        // ClassCastException.
        preferenceManager.findPreference(keyShoeUpdates)?.run {
            (this as PreferenceSoftwareUpdates).updateSoftUpdatesBadge()
        }
    }
}
