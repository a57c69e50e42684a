/*
 * Settings row with a custom layout holding a badge; on each bind it finds the badge and, only
 * when this preference's key equals the app-icon key resource, shows it or makes it invisible per
 * a shared-preferences flag that defaults to true.
 */
package com.jalsalix.adapt.ui.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.jalsalix.adapt.R
import resources.StringResources
import adapt.settings.SharedPrefsAppSettings

class PreferenceWithBadge @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : Preference(context, attrs, defStyleAttr) {

    private val appSettings: SharedPrefsAppSettings = SharedPrefsAppSettings

    private var badgeView: View? = null

    init {
        layoutResource = R.layout.preference_with_badge
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // Kept in a field so updateBadgeVisibility can be called again after the flag changes; it
        // stays null until the first bind, so earlier calls do nothing.
        badgeView = holder.findViewById(R.id.ic_soft_updates)
        updateBadgeVisibility()
    }

    fun updateBadgeVisibility() {
        val appIconKey = StringResources.getString(R.string.adapt_settings_app_icon_pref_key)
        badgeView?.apply {
            if (key == appIconKey) {
                val shouldShowBadge = appSettings.getSharedPreferences().getBoolean(
                        "PREF_SHOULD_SHOW_JORDAN_APP_ICON_BADGE", true
                )
                visibility = if (shouldShowBadge) View.VISIBLE else View.INVISIBLE
            }
        }
    }
}
