/*
 * A Parcelable connection-failure message tied to firmware updates, with its title, description
 * and two CTA labels loaded lazily from string resources. Both CTA actions wrap intents that are
 * built when the message is constructed, using the application context. The primary opens settings
 * navigation built with the support title. The secondary reopens FirmwareUpdateActivity with a
 * connection_error flag. Parceling writes only a marker int, and reading rebuilds a new instance.
 */
package com.jalsalix.adapt.ui.model

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.getString
import com.jalsalix.adapt.ui.navigation.SettingsDoNavigate
import com.jalsalix.adapt.ui.settings.FirmwareUpdateActivity

class ShoeConnectionErrorMessageOTA : BigfootMessageType() {

    override val title: String by lazy {
        getString(R.string.adapt_connection_failed_cta_dialog_title)
    }

    override val message1: String by lazy {
        getString(R.string.adapt_connection_failed_cta_dialog_description)
    }

    override val primaryCta: String by lazy {
        getString(R.string.adapt_connection_failed_cta_cta_title)
    }

    override val secondaryCta: String by lazy {
        getString(R.string.adapt_try_again_button_title)
    }
    /**
     * This is built eagerly, unlike the lazy strings, so BigfootApplication.APPLICATION must be
     * usable whenever an instance is created, including in createFromParcel.
     */
    override val primaryCtaAction: CtaAction = FinishCurrentActivityCtaAction(
        SettingsDoNavigate(getString(R.string.adapt_support_title), false)
            .generateIntent(BigfootApplication.APPLICATION)
    )

    /**
     * The connection_error extra is set to true on this launch of FirmwareUpdateActivity.
     */
    override val secondaryCtaAction: CtaAction =
        FinishCurrentActivityCtaAction(Intent(BigfootApplication.APPLICATION, FirmwareUpdateActivity::class.java).putExtra("connection_error", true))
    override val isLedColorEnforced: Boolean = false
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<ShoeConnectionErrorMessageOTA> {
        override fun createFromParcel(parcel: Parcel): ShoeConnectionErrorMessageOTA? {
            return if (parcel.readInt() != 0) ShoeConnectionErrorMessageOTA() else null
        }

        override fun newArray(size: Int): Array<ShoeConnectionErrorMessageOTA?> {
            return arrayOfNulls(size)
        }
    }
}
