/*
 * Sort key that returns a list item's left-side connection state.
 */
package app.dorsano

import app.adapt.state.ConnectionState

internal object LeftConnectionSelector : (DorsaNoItem) -> ConnectionState {
    override fun invoke(item: DorsaNoItem): ConnectionState {
        return item.leftConnection
    }
}
