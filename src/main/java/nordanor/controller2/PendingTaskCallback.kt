/*
 * Completion that removes the given GestureStatisticsCommand from the device's callbacks.
 */
package nordanor.controller2

class PendingTaskCallback(val controller: NordaNorDeviceController,
                          val task: GestureStatisticsCommand) : () -> Unit {

    override fun invoke() {
        controller.device.removeCallback(task)
    }
}
