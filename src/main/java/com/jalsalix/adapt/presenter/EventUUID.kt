/*
 * Parcelable event identifier; data class equality compares both the tag and the uuid.
 */
package com.jalsalix.adapt.presenter

import kotlinx.android.parcel.Parcelize
import android.os.Parcelable
import java.util.UUID

@Parcelize
data class EventUUID(
        val tag: String,
        val uuid: UUID
) : Parcelable
