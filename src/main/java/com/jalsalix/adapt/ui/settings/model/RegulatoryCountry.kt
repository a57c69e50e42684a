/*
 * Sealed Parcelable base, so a when can cover cases and values fit Bundles.
 */
package com.jalsalix.adapt.ui.settings.model

import android.os.Parcelable

sealed class RegulatoryCountry : Parcelable
