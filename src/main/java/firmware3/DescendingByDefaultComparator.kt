package firmware3

import app.adapt.kit.PairedDevices

/**
 * Sorts PairedDevices descending by isDefault by passing the second argument to compareValues
 * first.
 */
class DescendingByDefaultComparator<T> : Comparator<PairedDevices> {
    override fun compare(first: PairedDevices, second: PairedDevices): Int {
        return compareValues(second.isDefault, first.isDefault)
    }
}
