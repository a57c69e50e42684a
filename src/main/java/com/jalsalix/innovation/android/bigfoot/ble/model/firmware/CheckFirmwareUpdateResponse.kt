/*
 * Parcelable result of a firmware update check. When update is false, the other fields may all
 * stay null. When update is true, construction fails unless version, beta, forceUpdate, md5 and
 * url are all set.
 */
package com.jalsalix.innovation.android.bigfoot.ble.model.firmware

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CheckFirmwareUpdateResponse(
    val update: Boolean = false,
    val version: String? = null,
    val beta: Boolean? = null,
    val forceUpdate: Boolean? = null,
    val md5: String? = null,
    val url: String? = null
) : Parcelable {

    /**
     * The checks run in order, and check throws IllegalStateException at the first null it meets,
     * so update=true with both md5 and url null reports md5.
     */
    init {
        if (update) {
            check(version != null) { "Version cannot be null if there is an update present" }
            check(beta != null) { "bet cannot be null if there is an update present" }
            check(forceUpdate != null) { "forceUpdate cannot be null if there is an update present" }
            check(md5 != null) { "md5 cannot be null if there is an update present" }
            check(url != null) { "url cannot be null if there is an update present" }
        }
    }
}
