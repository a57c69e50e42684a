/*
 * Sort key that returns a list item's right-side connection state.
 */
package app.dorsano

import app.adapt.state.ConnectionState

internal object RightConnectionSelector : (DorsaNoItem) -> ConnectionState {
    override fun invoke(item: DorsaNoItem): ConnectionState {
        return item.rightConnection
    }
}
