/*
 * Parcels the notice that an animation stopped: the event UUID, the Shoe, the CurrentAnimation and
 * how it ended. writeToParcel puts the fields out in that order, and CREATOR must read them back
 * in the same sequence, since a Parcel holds no field names.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable
import com.jalsalix.adapt.adk.model.AdaptCurrentAnimation
import events.EventUuid
import adapt.kit.model.CurrentAnimation

data class StopAnimationNotificationResult(
    override val eventUUID: EventUuid,
    val shoe: Shoe,
    val animation: CurrentAnimation,
    val endingState: AdaptCurrentAnimation.AnimationEndingState
) : DeviceControllerResult() {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        eventUUID.writeToParcel(out, flags)
        out.writeString(shoe.name)
        out.writeParcelable(animation, flags)
        // Stored by its enum name, like the Shoe, so the reader can rebuild it with valueOf.
        out.writeString(endingState.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StopAnimationNotificationResult> {
            override fun createFromParcel(parcel: Parcel) = StopAnimationNotificationResult(
                    EventUuid.CREATOR.createFromParcel(parcel),
                    Shoe.valueOf(parcel.readString()!!),
                    parcel.readParcelable<CurrentAnimation>(StopAnimationNotificationResult::class.java.classLoader)!!,
                    AdaptCurrentAnimation.AnimationEndingState.valueOf(parcel.readString()!!))

            override fun newArray(size: Int) = arrayOfNulls<StopAnimationNotificationResult>(size)
        }
    }
}
