/*
 * Maps a colorway product code to a display label and a drawable resource. Both lookups switch on
 * the same three code constants, and any null or unrecognised code falls back to the Pure Platinum
 * entry, so neither function returns null.
 */
package com.jalsalix.adapt.util

import androidx.annotation.NonNull
import com.jalsalix.adapt.R

internal object ColorWayUtil {
    const val ColorWayPurePlatinumCode = "AO2582-001"
    const val ColorWayWolfGreyCode = "AO2582-002"
    const val ColorWayDarkGreyCode = "AO2582-004"

    const val ColorWayPurePlatinum = "Black/White/Pure Platinum"
    const val ColorWayWolfGrey = "Wolf Grey/Multi-Color"
    const val ColorWayDarkGrey = "Dark Grey/Multi-Color"

    /**
     * For example, "AO2582-002" gives "Wolf Grey/Multi-Color", while null or "AO2582-003" gives
     * "Black/White/Pure Platinum".
     */
    @NonNull
    fun getColorWayText(colorWay: String?) = when (colorWay) {
        ColorWayPurePlatinumCode -> ColorWayPurePlatinum
        ColorWayWolfGreyCode -> ColorWayWolfGrey
        ColorWayDarkGreyCode -> ColorWayDarkGrey
        else -> ColorWayPurePlatinum
    }

    /**
     * Uses the same code-to-entry pairing and fallback as getColorWayText, so a label and its
     * drawable stay consistent for the same input.
     */
    @NonNull
    fun getColorWayDrawableRes(colorWay: String?) = when (colorWay) {
        ColorWayPurePlatinumCode -> R.drawable.color_way_pure_platinum
        ColorWayWolfGreyCode -> R.drawable.color_way_wolf_grey
        ColorWayDarkGreyCode -> R.drawable.color_way_dark_grey
        else -> R.drawable.color_way_pure_platinum
    }
}
