/*
 * Rate-app result whose status says whether the rating dialog may be displayed.
 */
package com.jalsalix.adapt.repository

data class ShowRateAppDialog(val status: Boolean) : RateApp()
