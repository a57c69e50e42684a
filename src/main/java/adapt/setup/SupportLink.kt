package adapt.setup

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.jalsalix.adapt.R

/**
 * Lists five support links, each tied to a string resource title, and makes them Parcelable by
 * writing the constant's name.
 */
enum class SupportLink(@StringRes val titleRes: Int) : Parcelable {
    FAQS(R.string.adapt_support_faqs_title),
    SUBMIT_FEEDBACK(R.string.adapt_submit_feedback_title),
    PRIVACY_POLICY(R.string.adapt_privacy_policy_title),
    TERMS_OF_USE(R.string.adapt_terms_of_use_title),
    LEARN_MORE(R.string.adapt_welcome_learn_more_button_title);

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writing the name rather than the ordinal keeps restoring correct if the constants are
        // reordered.
        out.writeString(name)
    }

    class Creator : Parcelable.Creator<SupportLink> {
        override fun createFromParcel(source: Parcel): SupportLink {
            // valueOf matches names exactly, so a renamed constant cannot be restored from an
            // older parcel.
            return SupportLink.valueOf(source.readString()!!)
        }

        override fun newArray(size: Int): Array<SupportLink?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SupportLink> =
            Creator()
    }
}
