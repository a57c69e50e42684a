/*
 * Shows the settings preference hierarchy from R.xml.settings_preferences, optionally rooted at a
 * nested screen, and turns each tap into a navigation, a logout dialog, a dial intent or a badge
 * update. onCreatePreferences builds the screen, removes the voice entry outside the US locale and
 * may replay a tap named by a "PREF_KEY" argument. onViewCreated then sets the action bar title
 * and creates the requester and device controller for sessionId. Connection results delivered on
 * the main thread through an EventBus subscription record the paired device, and the regulatory
 * tap reads it to put a colorway extra on the host activity's intent.
 */
package app.firmwareupdate

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import app.adapt.request.ErrorDisplayComposeFragment
import app.adapt.kit.PairedDevices
import reporting.AnalyticsReporter
import app.device.firmware.CommonDialogs
import app.device.firmware.LogoutHelper
import app.device.firmware.SupportCountry
import app.logging.Logger3
import app.navigation.AppIconsDestination
import app.navigation.SettingsAboutDestination
import app.navigation.SettingsAcknowledgementDestination
import app.navigation.SettingsNotificationsDestination
import app.navigation.SettingsPartnersDestination
import app.navigation.SettingsPrivacyDestination
import app.navigation.SettingsRegulatoryDestination
import app.navigation.SettingsSupportDestination
import app.navigation.SettingsVersionInfoDestination
import app.navigation.SettingsVoiceDestination
import app.navigation.SettingsWebViewDestination
import app.navigation.SupportDeleteAccountDestination
import app.navigation.SupportTipsDestination
import resources.StringResources
import adapt.settings.AppSettings
import adapt.settings.SharedPrefsAppSettings
import adapt.setup.DeviceInfoItem
import adapt.setup.SupportLink
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.block
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.settings.PreferenceWithBadge
import connecting.ConnectionStateHandler
import java.util.Locale
import locator.requesterFactory
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingsFragment : ErrorDisplayComposeFragment(), PreferenceFragmentCompat.OnPreferenceStartScreenCallback {
  /**
   * Serves both as the breadcrumb prefix in onPreferenceTreeClick and as screenName.
   */
  private val logTag = "SettingsFragment"
  /**
   * Assigned in onViewCreated, so reading it before the view exists throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var adaptRequester: IAdaptRequester
  /**
   * Created in onViewCreated for the same sessionId as adaptRequester.
   */
  lateinit var deviceController: IDeviceController
  private val deviceSettings: AppSettings = SharedPrefsAppSettings

  /**
   * Stays null until a ConnectedAndAuthenticatedToPair result with a non-null device arrives; the
   * regulatory branch only adds the colorway extra when this is set.
   */
  private var connectedDevice: PairedDevices? = null

  /**
   * These keys are resolved from string resources when the fragment instance is constructed, and
   * onPreferenceTreeClick matches them in order, so the first equal key wins.
   */
  private val supportPrefKey = StringResources.getString(R.string.adapt_support_pref_key)
  private val supportTipsPrefKey = StringResources.getString(R.string.adapt_support_tips_pref_key)
  private val supportBrowseFaqsPrefKey =
      StringResources.getString(R.string.adapt_support_browse_faqs_pref_key)
  private val supportCallPrefKey =
      StringResources.getString(R.string.adapt_support_call_nike_pref_key)
  private val supportDeleteAccountKey =
      StringResources.getString(R.string.adapt_support_delete_account_key)
  private val aboutPrefKey = StringResources.getString(R.string.adapt_about_pref_key)
  private val submitFeedbackPrefKey =
      StringResources.getString(R.string.adapt_submit_feedback_pref_key)
  private val aboutVersionPrefKey =
      StringResources.getString(R.string.adapt_settings_about_version_pref_key)
  private val voicePrefKey = StringResources.getString(R.string.adapt_settings_voice_pref_key)
  private val privacyPolicyPrefKey =
      StringResources.getString(R.string.adapt_privacy_policy_pref_key)
  private val termsOfUsePrefKey = StringResources.getString(R.string.adapt_terms_of_use_pref_key)
  private val regulatoryPrefKey =
      StringResources.getString(R.string.adapt_regulatory_screen_pref_key)
  private val logoutPrefKey = StringResources.getString(R.string.adapt_logout_pref_key)
  private val acknowledgementKey = StringResources.getString(R.string.adapt_acknowledgement_key)
  private val appIconPrefKey = StringResources.getString(R.string.adapt_settings_app_icon_pref_key)
  private val privacyPrefKey = StringResources.getString(R.string.adapt_privacy_pref_key)
  private val notificationsPrefKey =
      StringResources.getString(R.string.adapt_notifications_pref_key)
  private val partnersPrefKey =
      StringResources.getString(R.string.adapt_partners_pref_key)

  override fun onResume() {
    super.onResume()
    val appIconPref = preferenceManager.findPreference<Preference>(appIconPrefKey)
    // Runs on every resume, so the badge reflects the stored flag after returning from another
    // screen; a missing preference is skipped, but one that is not a PreferenceWithBadge makes the
    // cast throw.
    appIconPref?.let { it as PreferenceWithBadge }?.updateBadgeVisibility()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // A saved state takes priority over the arguments, and Bundle.EMPTY stands in when both are
    // null, so the lookups below need no null checks.
    val state = savedInstanceState ?: arguments ?: Bundle.EMPTY
    // If a root key is present, the title comes from that nested screen's preference; otherwise
    // the default settings title is used.
    state.get(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT)?.let {
      val root = state.get(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT)
      // The regulatory screen is drawn without dividers.
      if (root == regulatoryPrefKey) setDivider(null)
      if (root is String) {
        (activity as AppCompatActivity).supportActionBar?.apply {
          // If no preference matches the root key, the title is set to null.
          title = findPreference<Preference>(root)?.title
        }
      }
    } ?: run {
      (activity as AppCompatActivity).supportActionBar?.apply {
        title = StringResources.getString(R.string.adapt_settings_title)
      }
    }

    // Both objects are recreated each time the view is created; NoOpAction2 and
    // NoDeviceFoundLogger are the two callbacks handed to the requester.
    adaptRequester = requesterFactory().createDefaultRequester(
      this, sessionId, NoOpAction2,
            NoDeviceFoundLogger(this))
    deviceController = requesterFactory().createDeviceController(
      this, sessionId
    )
  }

  override fun onPreferenceTreeClick(preference: Preference): Boolean {
    // Preferences without a key are not handled here, so the method returns false.
    val key: String = preference.key ?: return false
    Logger3.logBreadcrumb("$logTag ${preference.title}")
    // Logout is left out of this tracking; it is tracked instead by LogoutConfirmAction when the
    // user confirms.
    if (key != logoutPrefKey) TrackManager.isSettingsAccessed(key)

    when (key) {
      logoutPrefKey -> {
        // Nothing happens until the user chooses: DismissDialogAction only closes the dialog, and
        // LogoutConfirmAction tracks and logs out.
        CommonDialogs.showLogoutConfirmationDialog(requireActivity(), DismissDialogAction, LogoutConfirmAction)
        return true
      }
      supportPrefKey -> {
        SettingsSupportDestination.navigate(requireActivity())
        return true
      }
      supportTipsPrefKey -> {
        SupportTipsDestination.navigate(requireActivity())
        return true
      }
      supportCallPrefKey -> {
        // Uses the country of the first configured locale; a country with no matching
        // SupportCountry entry, or an empty country, falls back to the USA number.
        val countryCode: String? = resources.configuration.locales[0].country
        val match: SupportCountry? = SupportCountry.values().find { it.countryCode == countryCode }
        val states: SupportCountry = match ?: SupportCountry.USA
        // Separators such as spaces, dashes and parentheses are removed, so the tel: URI carries a
        // plain dialable string.
        val supportNumber = PhoneNumberUtils.stripSeparators(StringResources.getString(states.supportNumberResId))

        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call,
        // so no call permission is needed.
        val callIntent = Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:$supportNumber"))
        // resolveActivity returns null when no app handles tel: URIs, in which case startActivity
        // would throw ActivityNotFoundException; the tap counts as handled either way.
        return if (callIntent.resolveActivity(requireActivity().packageManager) != null) {
          startActivity(callIntent)
          true
        } else {
          true
        }
      }
      supportDeleteAccountKey -> {
        SupportDeleteAccountDestination.navigate(requireActivity())
        return true
      }
      supportBrowseFaqsPrefKey -> {
        SettingsWebViewDestination(SupportLink.FAQS).navigate(requireActivity())
        return true
      }
      aboutPrefKey -> {
        SettingsAboutDestination.navigate(requireActivity())
        return true
      }
      submitFeedbackPrefKey -> {
        SettingsWebViewDestination(SupportLink.SUBMIT_FEEDBACK).navigate(requireActivity())
        return true
      }
      voicePrefKey -> {
        SettingsVoiceDestination.navigate(requireActivity())
        return true
      }
      partnersPrefKey -> {
        SettingsPartnersDestination.navigate(requireActivity())
        return true
      }
      privacyPolicyPrefKey -> {
        SettingsWebViewDestination(SupportLink.PRIVACY_POLICY).navigate(requireActivity())
        return true
      }
      termsOfUsePrefKey -> {
        SettingsWebViewDestination(SupportLink.TERMS_OF_USE).navigate(requireActivity())
        return true
      }
      regulatoryPrefKey -> {
        // The regulatory ids of the user's shoes are shown by the regulatory screen that About opens too.
        SettingsRegulatoryDestination.navigate(requireActivity())
        // Navigation starts first; the extra is added only when a paired device with a non-null
        // colorway is known.
        connectedDevice?.let { device ->
          device.colorway?.let { colorway ->
            var context = preference.context
            // The preference's context may be wrapped several times; the loop unwraps baseContext
            // until it reaches an Activity, which must be checked first because an Activity is
            // itself a ContextWrapper.
            while (context is ContextWrapper) {
                if (context is Activity) break
                context = context.baseContext
            }
            (context as? Activity)?.intent?.apply {
              putExtra("COLORWAY", colorway)
            }
            return true
          }
        }

        return true
      }
      aboutVersionPrefKey -> {
        SettingsVersionInfoDestination(DeviceInfoItem.ABOUT_THIS_VERSION).navigate(requireActivity())
        return true
      }
      acknowledgementKey -> {
        SettingsAcknowledgementDestination.navigate(requireActivity())
        return true
      }
      privacyPrefKey -> {
        // The page view is recorded before navigating.
        TrackManager.elviNorPageViewed()
        SettingsPrivacyDestination.navigate(requireActivity())
        return true
      }
      appIconPrefKey -> {
        AppIconsDestination.navigate(requireActivity())
        // Clears the stored app icon badge flag, then refreshes the badge at once instead of
        // waiting for onResume.
        deviceSettings.setShouldShowJordanAppIconBadge(false)
        val appIconPref = preferenceManager.findPreference<Preference>(appIconPrefKey)
        appIconPref?.let { it as PreferenceWithBadge }?.updateBadgeVisibility()
        return true
      }
      notificationsPrefKey -> {
        SettingsNotificationsDestination.navigate(requireActivity())
        return true
      }
    }
    // Keys not matched above fall through to the superclass handling.
    return super.onPreferenceTreeClick(preference)
  }

  override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    // Throws if the preference manager is not yet available.
    val contextManager = preferenceManager ?: throw RuntimeException("This should be called after super.onCreate.")
    val context = requireContext()
    // Inflating with a null root creates a new hierarchy from the whole XML file.
    var preferenceScreen = contextManager.inflateFromResource(context, R.xml.settings_preferences, null)
    if (rootKey != null) {
      val root = preferenceScreen.findPreference<Preference>(rootKey)
      // Throws IllegalArgumentException when rootKey is absent from the XML or names a preference
      // that is not a nested screen.
      require(root is PreferenceScreen) { "Preference object with key $rootKey is not a PreferenceScreen" }
      preferenceScreen = root
    }

    // The screen must be set before the voice check, because the removal goes through
    // contextManager.preferenceScreen.
    setPreferenceScreen(preferenceScreen)

    // The voice settings are only offered for the US locale
    if (Locale.getDefault() != Locale.US) {
      // Locale.US means language en and country US, so a default such as es_US or en_GB removes
      // the entry; if the preference is not found, nothing changes.
      val voicePreference = contextManager.findPreference<Preference>("adapt_settings_voice_pref_key")
      voicePreference?.let {
        contextManager.preferenceScreen.removePreference(it)
      }
    }

    // A "PREF_KEY" argument opens a nested screen through the activity's callback, which is
    // skipped if the activity does not implement it; any other preference gets a simulated tap,
    // and an unknown key is ignored.
    arguments?.getString("PREF_KEY")?.let { key ->
      val pref = contextManager.findPreference<Preference>(key)
      if (pref is PreferenceScreen) {
        (requireActivity() as? PreferenceFragmentCompat.OnPreferenceStartScreenCallback)?.onPreferenceStartScreen(this, pref)
      } else {
        pref?.let { onPreferenceTreeClick(it) }
      }
    }
  }

  override fun onPreferenceStartScreen(caller: PreferenceFragmentCompat, pref: PreferenceScreen): Boolean {
    // Swaps the caller's screen in place rather than opening a new fragment, and returns true to
    // mark the request as handled.
    caller.setPreferenceScreen(pref)
    return true
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
    // Results for which block(sessionId) returns true are dropped before any reporting.
    if (result.block(sessionId)) return
    AnalyticsReporter.report(errorDisplays, result)
    // Only a paired result with a non-null device replaces connectedDevice; a null device returns
    // early and keeps the previous value.
    when (result) {
      is ConnectedAndAuthenticatedToPair -> connectedDevice = result.device ?: return
      else ->  Unit
    }
  }

  override val screenName: String
    get() = logTag

  /**
   * Starts as an empty list built on first access and is passed to AnalyticsReporter with each
   * connection result.
   */
  override val errorDisplays: List<ConnectionStateHandler> by StringResources.lazy {
    mutableListOf()
  }

  /**
   * These callbacks are stateless objects, so the dialog keeps no reference to the fragment.
   */
  companion object {
    private object DismissDialogAction : (AlertDialog) -> Unit {
      override fun invoke(dialog: AlertDialog) {
        dialog.dismiss()
      }
    }

    private object LogoutConfirmAction : (AlertDialog) -> Unit {
      override fun invoke(dialog: AlertDialog) {
        TrackManager.isLogout()
        // The dialog is not dismissed here; this only tracks the logout and calls
        // LogoutHelper.logout(true).
        LogoutHelper.logout(true)
      }
    }
  }
}
