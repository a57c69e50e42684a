package nordanor.controller2

import core.AppContext

/**
 * Runs a queued command and logs its start, its end and how long it took.
 * A failure thrown by the command is handed back to the command.
 */
class TimedCommandInvoker(
    private val device: NordaNorDeviceController,
    private val command: BigfootCommand<*>
) : () -> Unit {

    override fun invoke() {
        // Set before the first log line, so activeCommand already points at this command if
        // logging or the completion throws.
        device.activeCommand = command
        AppContext.logger().log("THREAD_WATCH_CMD", command.commandName + ".start " + Thread.currentThread().name)
        val startTime = System.currentTimeMillis()

        try {
            AppContext.logger().log("QUEUE_BIGFOOT", "Pre-Command: " + command.describe())

            command.active = true
            command.completion()

            AppContext.logger().log("QUEUE_BIGFOOT", "Post-Command: " + command.describe())
        } catch (e: Throwable) {
            // The failure goes only to the command and is not rethrown, so the end log below still
            // runs.
            command.fail(e)
        }

        val endTime = System.currentTimeMillis()
        // Wall-clock milliseconds, including any time spent in fail().
        val duration = endTime - startTime
        AppContext.logger().log(
            "THREAD_WATCH_CMD",
            command.commandName + ".end " + Thread.currentThread().name + " duration: " + duration
        )
    }
}
