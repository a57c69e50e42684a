/*
 * Orders device modes by ascending displayOrder; the adapter's init sorts its starting mode list
 * with it.
 */
package app.modes

import app.adapt.kit.NordaNorDeviceMode

class ModeRankComparator : Comparator<NordaNorDeviceMode> {
    override fun compare(o1: NordaNorDeviceMode, o2: NordaNorDeviceMode): Int {
        return compareValues(
            o1.displayOrder,
            o2.displayOrder
        )
    }
}
