/*
 * Holds one shoe's identifiers and key, parcelable and stored as JSON by the preference helper.
 */
package com.jalsalix.adapt.util

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BigfootOnboardingShoe (var id: String, var address: String, var authKey: String, var scanDesignation: String): Parcelable
