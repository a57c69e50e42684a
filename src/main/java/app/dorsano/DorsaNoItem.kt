/*
 * Holds one list row. The device and both connection fields can be reassigned, while the badgeData
 * reference stays fixed; toString prints a custom class label.
 */
package app.dorsano

import app.adapt.kit.PairedDevices
import app.adapt.state.ConnectionState
import app.ui.BadgeData

data class DorsaNoItem(

    var device: PairedDevices,

    var leftConnection: ConnectionState,

    var rightConnection: ConnectionState,

    val badgeData: BadgeData

) {

    override fun toString(): String =
        "DorsaNoWithConnection(device=$device, leftConnection=$leftConnection, rightConnection=$rightConnection, badgeData=$badgeData)"

}
