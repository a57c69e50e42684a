package parcelable

import android.os.Parcelable

/**
 * The country whose regulatory text the details screen shows: [UnitParcelable] the United States,
 * [EmptyParcelable] Canada.
 */
sealed class RegulatoryCountry : Parcelable
