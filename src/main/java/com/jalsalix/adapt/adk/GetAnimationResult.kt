/*
 * Parcels the current animation reported for one shoe together with its event UUID. Fields go out
 * and come back in a fixed order (event UUID, shoe name, animation), so adding a field means
 * changing writeToParcel and createFromParcel alike.
 */
package com.jalsalix.adapt.adk

import android.os.Parcel
import android.os.Parcelable

import com.jalsalix.adapt.adk.model.AdaptCurrentAnimation

import events.EventUuid

data class GetAnimationResult(
    override val eventUUID: EventUuid,
    val shoe: Shoe,
    val animation: AdaptCurrentAnimation
) : DeviceControllerResult() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        eventUUID.writeToParcel(parcel, flags)
        parcel.writeString(shoe.name)
        animation.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android's unmarshalling finds it as the class's static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<GetAnimationResult> {
        override fun createFromParcel(parcel: Parcel): GetAnimationResult {
            return GetAnimationResult(
                EventUuid.CREATOR.createFromParcel(parcel),
                Shoe.valueOf(parcel.readString()!!),
                AdaptCurrentAnimation.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<GetAnimationResult?> {
            return arrayOfNulls(size)
        }
    }
}
