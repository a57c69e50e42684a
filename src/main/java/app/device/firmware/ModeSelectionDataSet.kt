package app.device.firmware

import app.adapt.kit.NordaNorDeviceMode

/**
 * isSelected is a constructor property, so changing it changes equals and hashCode.
 */
data class ModeSelectionDataSet(
    val viewType: Int,
    val devicePreset: NordaNorDeviceMode? = null,
    var isSelected: Boolean = false
) {
    companion object{
        var placeholder = ""
    }
}
