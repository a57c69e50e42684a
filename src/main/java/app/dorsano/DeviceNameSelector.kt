/*
 * Sort key that reads a list item's device pair name.
 */
package app.dorsano

internal object DeviceNameSelector : (DorsaNoItem) -> String {
    override fun invoke(item: DorsaNoItem): String {
        return item.device.pairName
    }
}
