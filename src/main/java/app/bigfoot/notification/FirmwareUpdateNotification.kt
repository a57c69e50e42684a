/*
 * Describes the alert shown after a failed connection. The primary button targets the support
 * settings screen, and the secondary one targets FirmwareUpdateActivity. Both actions are
 * FinishActivityAction, whose perform only finishes the activity. Only a marker int is parceled,
 * so reading one builds a new instance with freshly created intents.
 */
package app.bigfoot.notification

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.settings.FirmwareUpdateActivity
import app.navigation.SettingsDestination
import resources.StringResources

class FirmwareUpdateNotification() : BatteryNotification() {
    override val title: String by StringResources.globalLazy {
        StringResources.getString(R.string.adapt_connection_failed_cta_dialog_title)
    }
    override val message: String by StringResources.globalLazy {
        StringResources.getString(R.string.adapt_connection_failed_cta_dialog_description)
    }
    override val dismissText: String by StringResources.globalLazy {
        StringResources.getString(R.string.adapt_connection_failed_cta_cta_title)
    }
    /**
     * Built on every construction, including each createFromParcel, from
     * BigfootApplication.application, so that must be set before any instance exists. It is typed
     * as FinishActivityAction so callers holding this class reach its intent and perform.
     */
    override val action: FinishActivityAction = FinishActivityAction(
        SettingsDestination(SettingsDestination.SETTINGS_KEYS.getSupportPrefKey(), false).createIntent(BigfootApplication.application)
    )
    override val secondaryText: String by StringResources.globalLazy {
        StringResources.getString(R.string.adapt_try_again_button_title)
    }
    override val secondaryAction: FinishActivityAction = FinishActivityAction(Intent(BigfootApplication.application, FirmwareUpdateActivity::class.java))

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The intents are not written; they are recreated on read.
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FirmwareUpdateNotification> = FirmwareUpdateCreator()
    }

    class FirmwareUpdateCreator : Parcelable.Creator<FirmwareUpdateNotification> {
        override fun createFromParcel(parcel: Parcel): FirmwareUpdateNotification? {
            parcel.readInt()
            return FirmwareUpdateNotification()
        }

        override fun newArray(size: Int) = arrayOfNulls<FirmwareUpdateNotification>(size)
    }
}
