/*
 * Orders device modes by ascending displayOrder; modes with equal displayOrder compare as equal.
 */
package zendezo

import app.adapt.kit.NordaNorDeviceMode

class PresetComparator : Comparator<NordaNorDeviceMode> {
    override fun compare(lab: NordaNorDeviceMode, rab: NordaNorDeviceMode): Int {
        return compareValues(lab.displayOrder, rab.displayOrder)
    }
}
