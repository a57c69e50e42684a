package devices2

import com.jalsalix.adapt.migration.oldbigfoot.BigfootPairedDevices

class DefaultFirstComparator<T : BigfootPairedDevices> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // false sorts before true, so comparing in reverse order puts default devices before
        // non-default ones.
        return compareValues(o2.isDefault, o1.isDefault)
    }
}
