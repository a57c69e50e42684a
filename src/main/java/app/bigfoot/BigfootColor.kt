/*
 * A colour given as integer red, green and blue values plus a brightness level.
 */
package app.bigfoot

import com.jalsalix.corerf.bigfoot.request.model.BigfootBrightness

data class BigfootColor(
    val red: Int,
    val green: Int,
    val blue: Int,
    val brightness: BigfootBrightness
)
