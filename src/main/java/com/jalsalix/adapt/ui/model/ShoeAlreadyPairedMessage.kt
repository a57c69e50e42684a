/*
 * A Parcelable message for a shoe that is already paired, with its title, body and primary CTA
 * label read lazily from string resources. Its primary action wraps the Bluetooth settings intent
 * and overrides postIntentStart. That hook calls nuke on both preference helpers, resets
 * onboarding to NORMAL type at the WELCOME state, navigates to the reset-shoes settings screen and
 * finishes the activity. Parceling writes only a marker int, and reading builds a fresh instance.
 */
package com.jalsalix.adapt.ui.model

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.provider.Settings
import com.jalsalix.adapt.R
import com.jalsalix.adapt.model.OnBoarding
import com.jalsalix.adapt.ui.getString
import com.jalsalix.adapt.ui.navigation.SettingsResetShoesDoNavigate
import com.jalsalix.adapt.util.BigfootOnBoardingPreferenceHelper
import com.jalsalix.innovation.android.bigfoot.ble.util.BigfootPreferenceHelper

class ShoeAlreadyPairedMessage : BigfootMessageType() {

    /**
     * Only postIntentStart reads this, so the helper is created there on first use; NONE skips
     * locking around that creation.
     */
    private val preference by lazy(LazyThreadSafetyMode.NONE) {
        BigfootOnBoardingPreferenceHelper.get()
    }

    override val title: String by lazy {
        getString(R.string.adapt_shoe_already_paired_title)
    }

    override val message1: String by lazy {
        getString(R.string.adapt_shoe_already_paired_body)
    }

    override val primaryCta: String by lazy {
        getString(R.string.adapt_shoe_preferences_reset_shoes_title)
    }
    override val primaryCtaAction: CtaAction =
        object : FinishCurrentActivityCtaAction(Intent(Settings.ACTION_BLUETOOTH_SETTINGS)) {
            override fun postIntentStart(messagingActivity: Activity) {
                // Both nukes come first, so the type and state written next are set after the
                // reset.
                preference.nuke()
                BigfootPreferenceHelper.nuke()
                preference.setOnBoardingType(OnBoarding.Type.NORMAL)
                preference.setOnBoardingState(OnBoarding.State.WELCOME)
                // Navigation starts from the messaging activity while it is still alive, and only
                // then is it finished.
                SettingsResetShoesDoNavigate.from(messagingActivity)
                messagingActivity.finish()
            }
        }

    override val isLedColorEnforced: Boolean = false

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A nonzero marker tells createFromParcel to build an instance, because no field is
        // parceled.
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<ShoeAlreadyPairedMessage> {
        override fun createFromParcel(parcel: Parcel): ShoeAlreadyPairedMessage? {
            // A 0 marker yields null; otherwise the new object simply starts with the same
            // defaults.
            return if (parcel.readInt() != 0) ShoeAlreadyPairedMessage() else null
        }

        override fun newArray(size: Int): Array<ShoeAlreadyPairedMessage?> {
            return arrayOfNulls(size)
        }
    }
}
