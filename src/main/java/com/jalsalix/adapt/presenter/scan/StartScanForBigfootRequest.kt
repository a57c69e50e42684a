/*
 * Stateless singleton request that makes ScanPresenterImpl begin scanning.
 */
package com.jalsalix.adapt.presenter.scan

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
object StartScanForBigfootRequest : BigfootScanActionRequest(), Parcelable
