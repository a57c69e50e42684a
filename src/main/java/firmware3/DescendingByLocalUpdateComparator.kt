package firmware3

import app.adapt.kit.PairedDevices

/**
 * Sorts PairedDevices by localUpdatedMillis descending, largest value first, by swapping the
 * arguments passed to compareValues.
 */
class DescendingByLocalUpdateComparator<T> : Comparator<PairedDevices> {
    override fun compare(first: PairedDevices, second: PairedDevices): Int {
        return compareValues(second.localUpdatedMillis, first.localUpdatedMillis)
    }
}
