/*
 * Settings row that shows a profile summary. When bound, it reads the user from the shared app
 * settings and fills the avatar, full name, age-and-city line and member-since year. If no user is
 * stored, it returns after the base binding and leaves the profile views as the layout defines
 * them. The age-and-city and member-since views are switched to visible only when their data is
 * present.
 */
package com.jalsalix.adapt.ui.settings

import android.content.Context
import android.util.AttributeSet
import android.util.Pair
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.jalsalix.adapt.R
import com.bumptech.glide.request.RequestOptions
import adapt.settings.AppSettings
import adapt.settings.SharedPrefsAppSettings
import app.device.firmware.PlaceholderFormatter
import app.imageloader.ImageLoader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ProfilePreference @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : Preference(context, attrs, defStyleAttr) {

    init {
        layoutResource = R.layout.settings_profile_stats
    }

    /**
     * Four-digit year pattern in the device's default locale, used only for the member-since line.
     */
    @Suppress("SimpleDateFormat")
    private val yearFormat = SimpleDateFormat("yyyy", Locale.getDefault())

    /**
     * Resolved on first bind without synchronisation, since LazyThreadSafetyMode.NONE does no
     * locking.
     */
    private val userLazy: Lazy<AppSettings> = lazy(LazyThreadSafetyMode.NONE) { SharedPrefsAppSettings }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val root = holder.itemView
        val avatarView = holder.findViewById(R.id.setting_profile_avatar) as ImageView
        val nameView = holder.findViewById(R.id.settings_profile_stats_name) as TextView
        val ageAndCityView = holder.findViewById(R.id.settings_profile_stats_age_plus_city) as TextView
        val memberSinceView = holder.findViewById(R.id.settings_profile_stats_member_since) as TextView
        // With no stored user, return before touching any of the looked-up views.
        val user = userLazy.value.getBigfootUser() ?: return

        //avatar
        user.avatarUrl?.let {
            ImageLoader.instance.getLoader().loadAvatar(it, RequestOptions.circleCropTransform(), avatarView)
        }

        //name
        StringBuilder().run {
            val firstName = user.firstName
            val lastName = user.lastName

            firstName?.let(this::append)
            // The separating space is added only when a first name was appended first, so first
            // "A" and last "B" give "A B", while a lone last name "B" gives "B" with no leading
            // space.
            lastName?.let {
                if (length > 0) {
                    append(" ")
                }
                append(it)
            }

            nameView.text = this.toString()
        }

        //age & city
        StringBuilder().run {
            val dob = user.dob
            val hometown = user.hometown

            // The line is filled only when a hometown is present, e.g. dob "30" and hometown
            // "Town" give "30, Town"; with no hometown the view is left as laid out.
            if (!hometown.isNullOrEmpty()) {
                ageAndCityView.visibility = android.view.View.VISIBLE
                append(dob)
                append(", ")
                append(hometown)
                ageAndCityView.text = this.toString()
            }
        }

        //member since
        user.registrationTimestamp?.let(::Date)?.run {
            val year = yearFormat.format(this).orEmpty()
            if (year.isNotEmpty()) {
                memberSinceView.visibility = android.view.View.VISIBLE
                memberSinceView.text = PlaceholderFormatter.formatResource(
                        root.context, R.string.adapt_user_member_since, Pair("year", year)
                )
            }
        }
    }
}
