/*
 * Parcelable singleton that stands for Canada as a RegulatoryCountry case.
 */
package com.jalsalix.adapt.ui.settings.model

import kotlinx.android.parcel.Parcelize

@Parcelize
internal object Canada : RegulatoryCountry()
