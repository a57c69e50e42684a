/*
 * Starts SettingsActivity, passing an optional deep-link key and a back-stack flag as extras. A
 * companion holds a lazily resolved support preference key string.
 */
package app.navigation

import android.content.Intent
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.settings.SettingsActivity
import resources.StringResources

/**
 * Describes a navigation event to start [SettingsActivity]
 * @param deepLinkKey Key to a specific section of a [SettingsActivity]
 */
data class SettingsDestination(
  private val deepLinkKey: String? = null,
  private val addToBackStack: Boolean = true,
) : NavigationDestination<SettingsActivity>(
  activityClass = SettingsActivity::class.java,
) {

  val finishOnNavigate = true

  override fun prepareIntent(intent: Intent) {
    intent.putExtra("DEEP_LINK_KEY", deepLinkKey)
    intent.putExtra("ADD_BACK_STACK", addToBackStack)
  }

  /**
   * finishOnNavigate is always true, so navigate always uses startActivityForResult with code 23,
   * overriding the constructor's default of false.
   */
  override fun isForResult(): Boolean {
    return finishOnNavigate
  }

  override fun toString(): String =
    "SettingsDoNavigate(deepLinkKey=$deepLinkKey, addSettingsToBackStack=$addToBackStack)"

  class SettingsKeys internal constructor() {

    fun getSupportPrefKey(
    ) = supportPrefKey.value
  }
  companion object {
    val SETTINGS_KEYS = SettingsKeys()
    /**
     * This is resolved from string resources once, on the first getSupportPrefKey call.
     * LazyThreadSafetyMode.NONE does no locking, so the first access should happen on a single
     * thread.
     */
    private val supportPrefKey: Lazy<String> =
      lazy(LazyThreadSafetyMode.NONE) { StringResources.getString(R.string.adapt_support_pref_key) }
  }
}
