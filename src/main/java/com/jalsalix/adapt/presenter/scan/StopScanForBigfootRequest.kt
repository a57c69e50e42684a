/*
 * Parcelable singleton request to stop scanning; every stop shares one instance.
 */
package com.jalsalix.adapt.presenter.scan

import kotlinx.android.parcel.Parcelize

@Parcelize
object StopScanForBigfootRequest : BigfootScanActionRequest()
