/*
 * Bundles a view type, optional device preset and mutable selection flag, default false.
 */
package zendezo

import app.adapt.kit.NordaNorDeviceMode

data class ZendeZoDataSet(
    val viewType: Int,
    val devicePreset: NordaNorDeviceMode?,
    var isSelected: Boolean = false,
)
