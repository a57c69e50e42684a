/*
 * Parcelable action wrapping an Intent; unlike IntentCtaAction it has no perform method, so it
 * only carries the intent.
 */
package app.bigfoot.notification

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

/**
 * Being a data class, equals, hashCode and copy follow the wrapped intent.
 */
data class IntentBasedCtaAction(val intent: Intent): CtaAction() {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(intent, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IntentBasedCtaAction> = IntentBasedCtaCreator()
    }

    class IntentBasedCtaCreator: Parcelable.Creator<IntentBasedCtaAction> {
        override fun createFromParcel(parcel: Parcel) =
            IntentBasedCtaAction(parcel.readParcelable(IntentBasedCtaAction::class.java.classLoader)!!)

        override fun newArray(size: Int) = arrayOfNulls<IntentBasedCtaAction>(size)
    }
}
