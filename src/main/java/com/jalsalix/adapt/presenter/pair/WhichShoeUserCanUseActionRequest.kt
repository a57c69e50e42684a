/*
 * Parcelable singleton request in the pairing-shoe action family, carrying no data.
 */
package com.jalsalix.adapt.presenter.pair

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
object WhichShoeUserCanUseActionRequest : PairingShoeActionRequest(), Parcelable
