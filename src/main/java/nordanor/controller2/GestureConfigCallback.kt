/*
 * Completion that passes the owning GestureConfigTask to the device's readServices.
 */
package nordanor.controller2

internal class GestureConfigCallback(val controller: NordaNorDeviceController,
                      val task: GestureConfigTask) : () -> Unit {

    override fun invoke() {
        controller.device.readServices(task)
    }
}
