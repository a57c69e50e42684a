/*
 * Holds three badge counts; the total is their plain sum.
 */
package app.ui

data class BadgeData(
    var firmwareUpdate: Int = 0,
    var zendeZoIntro: Int = 0,
    var gesturesIntro: Int = 0
) {
    fun getTotalCount(): Int = firmwareUpdate + zendeZoIntro + gesturesIntro
}
