/*
 * Parcelable event posted after a profile fetch: eventUUID identifies the presenter that issued
 * it, and bigfootUser is null when the fetch failed.
 */
package com.jalsalix.adapt.presenter.profile

import android.os.Parcelable
import com.jalsalix.adapt.presenter.ActionResult
import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.innovation.android.bigfoot.ble.model.user.BigfootUser
import kotlinx.android.parcel.Parcelize

@Parcelize
class FetchProfileActionResult(
        override val eventUUID: EventUUID,
        val bigfootUser: BigfootUser?
) : ActionResult, Parcelable
