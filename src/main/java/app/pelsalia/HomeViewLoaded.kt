/*
 * Mutable holder for paired left and right shoe values plus a color name, with every field
 * starting null so partial data can be held; the data class supplies equality and copy.
 */
package app.pelsalia

data class HomeViewLoaded(
    var colorName: String? = null,
    var lacingLeft: Int? = null,
    var lacingRight: Int? = null,
    var leftSerialNumber: String? = null,
    var rightSerialNumber: String? = null,
    var leftBattery: Int? = null,
    var rightBattery: Int? = null,
    var firmwareVersionLeft: String? = null,
    var firmwareVersionRight: String? = null
)
