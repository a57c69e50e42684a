package devices2

import com.jalsalix.adapt.migration.oldbigfoot.BigfootPairedDevices

class DefaultFirstComparator<T : BigfootPairedDevices> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // false sorts before true, so ascending order puts non-default devices before default
        // ones.
        return compareValues(o1.isDefault, o2.isDefault)
    }
}
