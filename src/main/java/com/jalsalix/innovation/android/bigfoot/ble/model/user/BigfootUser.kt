package com.jalsalix.innovation.android.bigfoot.ble.model.user

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * This object contains data of a Nike user, including first name, last name and avatar url.
 */
@Parcelize
data class BigfootUser(
    val nuid: String,
    val firstName: String? = null,
    val lastName: String? = null,
    val avatarUrl: String? = null,
    val hometown: String? = null,
    val dob: Int?
) : Parcelable
