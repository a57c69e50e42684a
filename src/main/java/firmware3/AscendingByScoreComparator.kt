/*
 * Sorts PairedDevices ascending by their scheduledForDeletion value using compareValues, which
 * treats null as smallest.
 */
package firmware3

import app.adapt.kit.PairedDevices

class AscendingByScoreComparator<T> : Comparator<PairedDevices> {
    override fun compare(first: PairedDevices, second: PairedDevices): Int {
        return compareValues(first.scheduledForDeletion, second.scheduledForDeletion)
    }
}
