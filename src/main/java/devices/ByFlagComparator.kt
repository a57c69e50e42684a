/*
 * Orders default devices before non-default ones, because false sorts before true.
 */
package devices

import app.adapt.kit.PairedDevices

class ByFlagComparator : Comparator<PairedDevices> {
    override fun compare(o1: PairedDevices, o2: PairedDevices): Int {
        return compareValues(!o1.isDefault, !o2.isDefault)
    }
}
