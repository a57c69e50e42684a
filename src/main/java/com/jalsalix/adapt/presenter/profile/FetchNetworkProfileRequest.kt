/*
 * Singleton request; the presenter posts the fetched user without touching NewRelic.
 */
package com.jalsalix.adapt.presenter.profile

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
object FetchNetworkProfileRequest : FetchProfileActionRequest(), Parcelable
