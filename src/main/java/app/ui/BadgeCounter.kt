/*
 * Keeps a 0-or-1 count for each badge type, recomputes one type per call from the shoe cache, shoe
 * status or settings, and shows the sum in a single text view that is hidden whenever the sum is
 * zero.
 */
package app.ui

import android.view.View
import android.widget.TextView
import app.device.firmware.ConnectedShoeHelper
import adapt.settings.AppSettings
import adapt.settings.SharedPrefsAppSettings
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.adk.api.PairDataRepository

class BadgeCounter(private val badgeTextView: TextView) {

    enum class BadgeType {
        FirmwareUpdate,
        ZendeZoIntro,
        JordanAppIcon,
        Gestures
    }

    private val dataSource: AppSettings = SharedPrefsAppSettings

    private val typeCountMap: HashMap<BadgeType, Int> = HashMap()
    private val shoeStatus = ConnectedShoeHelper

    /**
     * Seeding every type with 0 lets the sum treat types never updated as absent.
     */
    init {
        BadgeType.entries.forEach { type ->
            typeCountMap[type] = 0
        }
    }

    fun updateTypeCount(badgeType: BadgeType) {
        val count = when (badgeType) {
            BadgeType.FirmwareUpdate -> {
                if (InMemoryCache.hasShoeUpdates) 1 else 0
            }
            BadgeType.ZendeZoIntro -> {
                if (shoeStatus.isDefaultShoeReady()) 1 else 0
            }
            BadgeType.JordanAppIcon -> {
                if (dataSource.shouldShowJordanAppIconBadge()) 1 else 0
            }
            BadgeType.Gestures -> {
                if (shoeStatus.isShoeUnselected(PairDataRepository.getDefaultAndConnectedId())) 1 else 0
            }
        }

        typeCountMap[badgeType] = count

        // Other types keep their last stored value, so with firmware updates and gestures flagged
        // the view reads 2.
        val totalCount = typeCountMap.values.sum()
        badgeTextView.text = totalCount.toString()
        badgeTextView.visibility = if (totalCount > 0) View.VISIBLE else View.GONE
    }
}
