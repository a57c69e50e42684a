/*
 * Orders SupportedColorway values ascending by their sortIdentifier through compareValues,
 * ignoring every other field.
 */
package app.device.firmware

import app.device.firmware.ShoeHelper.SupportedColorway

class SupportedColorwayComparator : Comparator<SupportedColorway> {
    override fun compare(first: SupportedColorway, second: SupportedColorway): Int {
        return compareValues(first.sortIdentifier, second.sortIdentifier)
    }
}
