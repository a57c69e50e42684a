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
        // The list's headers, then its rows; the adapter inflates one layout for each type.
        const val VIEW_TYPE_CUSTOM_CONTROL_ROW = 0
        const val VIEW_TYPE_DEFAULT_CONTROL_ROW = 1
        // A mode, the add-mode row, the find-your-fit row and the plus row.
        const val VIEW_TYPE_MODE = 2
        const val VIEW_TYPE_ADD = 3
        const val VIEW_TYPE_FIND_FIT = 4
        const val VIEW_TYPE_PLUS = 5
        // Rebinds only a mode row's selection.
        const val SELECTED_DEFAULT_MODE_PAYLOAD = "selected_default_mode"
    }
}
