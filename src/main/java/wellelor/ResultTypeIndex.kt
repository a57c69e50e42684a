package wellelor

import com.jalsalix.adapt.analytics.AnalyticsEnumMapper

// Maps each response key ordinal to its case index.
object ResultTypeIndex {
    /**
     * Ordinals that are not set below keep index 0.
     */
    val indexByType: IntArray = run {
        val indexes = IntArray(AnalyticsEnumMapper.createDefaultSizes().size)
        // Writing ordinals 0–7 requires the array to hold at least eight entries.
        indexes[4] = 1
        indexes[6] = 2
        indexes[5] = 3
        indexes[0] = 4
        indexes[1] = 5
        indexes[2] = 6
        indexes[3] = 7
        indexes[7] = 8
        indexes
    }
}
