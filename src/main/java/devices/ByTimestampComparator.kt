/*
 * Orders devices newest first: negating localUpdatedMillis makes larger times sort earlier.
 */
package devices

import app.adapt.kit.PairedDevices

class ByTimestampComparator : Comparator<PairedDevices> {
    override fun compare(o1: PairedDevices, o2: PairedDevices): Int {
        return compareValues(-o1.localUpdatedMillis, -o2.localUpdatedMillis)
    }
}
