package com.jalsalix.corerf.bigfoot.request.model

/*
* Color Data model to represent a single RGB value and brightness for the light
*/
data class BigfootColor(val red: Int, val green: Int, val blue: Int, val brightness: BigfootBrightness)
