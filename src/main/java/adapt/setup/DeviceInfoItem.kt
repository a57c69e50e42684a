/*
 * Lists three device-info entries, each tied to a string resource title, and makes them Parcelable
 * by writing the constant's name and rebuilding it with valueOf.
 */
package adapt.setup

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.jalsalix.adapt.R

enum class DeviceInfoItem(@StringRes val titleRes: Int) : Parcelable {
    ABOUT_THIS_VERSION(R.string.adapt_settings_about_version_title),
    MODEL_INFO(R.string.adapt_shoe_preferences_model_info_title),
    FIRMWARE_VERSION(R.string.adapt_shoe_preferences_firmware_version_title);

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    class Creator : Parcelable.Creator<DeviceInfoItem> {
        override fun createFromParcel(source: Parcel): DeviceInfoItem {
            // valueOf matches names exactly, so renaming a constant stops parcels written under
            // the old name from being restored.
            return DeviceInfoItem.valueOf(source.readString()!!)
        }

        override fun newArray(size: Int): Array<DeviceInfoItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceInfoItem> =
            Creator()
    }
}
