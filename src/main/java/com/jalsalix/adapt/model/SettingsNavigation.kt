/*
 * Groups three Parcelable enums whose constants each carry a string resource id in title, so a
 * chosen option can travel in a Bundle or Intent and its label be looked up from that id.
 */
package com.jalsalix.adapt.model

import android.os.Parcelable

import com.jalsalix.adapt.R

import kotlinx.android.parcel.Parcelize

object SettingsNavigation {

    /**
     * State describing the different options for Shoe info.
     * They describe the user's intent as he navigates through the different sections.
     */
    @Parcelize
    enum class ShoePrefs(val title: Int) : Parcelable {
        CALIBRATE_FIT(R.string.adapt_shoe_preferences_calibrate_fit_title),
        FIRMWARE_VERSION(R.string.adapt_shoe_preferences_firmware_version_title),
        MODEL_INFO(R.string.adapt_shoe_preferences_model_info_title),
        USAGE_DATA(R.string.adapt_shoe_preferences_usage_data),
        RESET_SHOES(R.string.adapt_shoe_preferences_reset_shoes_title)
    }

    /**
     * Reuses the MODEL_INFO and FIRMWARE_VERSION names and title ids of ShoePrefs, but these
     * constants are a separate type and never compare equal to those.
     */
    @Parcelize
    enum class VersionInfo(val title: Int) : Parcelable {
        ABOUT_THIS_VERSION(R.string.adapt_settings_about_version_title),
        MODEL_INFO(R.string.adapt_shoe_preferences_model_info_title),
        FIRMWARE_VERSION(R.string.adapt_shoe_preferences_firmware_version_title)
    }

    /**
     * This State belongs to SettingsNavigation and is unrelated to OnBoarding.State.
     */
    @Parcelize
    enum class State(val title: Int) : Parcelable {
        FAQS(R.string.adapt_support_faqs_title),
        SUBMIT_FEEDBACK(R.string.adapt_submit_feedback_title),
        PRIVACY_POLICY(R.string.adapt_privacy_policy_title),
        TERMS_OF_USE(R.string.adapt_terms_of_use_title)
    }
}
