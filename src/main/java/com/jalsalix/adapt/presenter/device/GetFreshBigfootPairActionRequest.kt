/*
 * A pair action request with no data; as an object, there is only one instance.
 */
package com.jalsalix.adapt.presenter.device

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
object GetFreshBigfootPairActionRequest : BigfootPairActionRequest(), Parcelable
