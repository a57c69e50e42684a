/*
 * A pair action request with no data; as an object, every use is the same instance.
 */
package com.jalsalix.adapt.presenter.device

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
object DeleteAllBigfootPairActionRequest : BigfootPairActionRequest(), Parcelable
