/*
 * Button action that carries an Intent through parcels yet, when performed, only finishes the
 * hosting activity.
 */
package app.bigfoot.notification

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

class FinishActivityAction(intent: Intent): IntentCtaAction(intent) {
    /**
     * Shadows the inherited intent with its own field holding the same Intent passed to the
     * superclass.
     */
    override val intent: Intent = intent

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(intent, flags)
    }

    /**
     * Ignores the stored intent and only closes the activity passed in.
     */
    override fun perform(messagingActivity: Activity) {
        messagingActivity.finish()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FinishActivityAction> = FinishActivityCreator()
    }

    class FinishActivityCreator: Parcelable.Creator<FinishActivityAction> {
        /**
         * A parcel with a null Intent makes the !! throw NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel) =
            FinishActivityAction(parcel.readParcelable(FinishActivityAction::class.java.classLoader)!!)

        override fun newArray(size: Int) = arrayOfNulls<FinishActivityAction>(size)
    }
}
