/*
 * Orders by the delegate comparator and breaks its ties by ascending localUpdatedMillis, so two
 * entries the delegate ranks equal, updated at 5 and 9 ms, sort 5 first.
 */
package devices2

import com.jalsalix.adapt.migration.oldbigfoot.BigfootPairedDevices

class TimestampTieBreakComparator<T : BigfootPairedDevices>(
    val delegate: Comparator<T>
) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val result = delegate.compare(o1, o2)
        return if (result != 0) result else compareValues(
            o1.localUpdatedMillis, o2.localUpdatedMillis
        )
    }
}
