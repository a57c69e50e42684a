/*
 * Singleton request; on success the presenter also tags NewRelic with the user id.
 */
package com.jalsalix.adapt.presenter.profile

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
object FetchLocalProfileRequest : FetchProfileActionRequest(), Parcelable
