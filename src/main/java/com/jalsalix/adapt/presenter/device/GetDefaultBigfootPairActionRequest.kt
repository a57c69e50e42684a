/*
 * A pair action request with no data, shared as one object instance.
 */
package com.jalsalix.adapt.presenter.device

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
object GetDefaultBigfootPairActionRequest : BigfootPairActionRequest(), Parcelable
