package app.dispatch

import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.gestures.GesturesTutorialActivity
import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity
import nordanor.controller2.NordaNorDeviceController
import nordanor.controller2.TimedCommandInvoker
import app.concurrent2.ExecutorType
import connecting.ConnectionErrorDialog
import core.AppContext
import java.util.concurrent.TimeUnit

/**
 * Runs one action chosen by kind; target must be of the type that branch casts to, or a
 * ClassCastException is thrown.
 */
class QueueRunnable(
    val target: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            3 ->
                (target as ConnectionErrorDialog).showDialog(true)
            4 -> {

                val owner = target as GesturesTutorialActivity
                // Reports 2 once either gesture is done, otherwise 1, before counting the timeout.
                TrackManager.gestureTimeoutFailure(shoeNumber = if (owner.firstGestureDone || owner.secondGestureDone) 2 else 1)
                owner.timeoutCount++
                owner.updateTutorial(false, false)
            }
            5 -> {
                val owner = target as PelsaLiaActivity
                // Throws the same error as an unset lateinit if the helper is not created yet.
                val leftHelper = owner.leftPelsaLiaUiHelper ?: throw UninitializedPropertyAccessException("leftPelsaLiaUiHelper")
                leftHelper.layoutShoe(false)
                leftHelper.markReadyAndRun()
            }
            else -> {

                // Any kind other than 0..5 runs a command loop that blocks this thread until it is
                // interrupted.
                val controller = target  as NordaNorDeviceController

                try {
                    while (true) {
                        // Polls every 20 ms; an empty queue loops back without logging.
                        Thread.sleep(20)
                        val command = controller.commandQueue.poll() ?: continue
                        AppContext.logger().debug(
                            "QUEUE_BIGFOOT",
                            "Executing: " + command.describe()
                        )
                        // The command runs on another executor, while this thread waits below, so
                        // the next command is taken only after this one finishes or times out.
                        ExecutorType.ADAPT_DEVICE.dispatch(
                            TimedCommandInvoker(
                                controller,
                                command
                            )
                        )
                        AppContext.logger().debug(
                            "QUEUE_BIGFOOT",
                            "Waiting: " + command.describe()
                        )
                        try {
                            // Waits at most getTimeout() seconds. A timeout, an execution error or
                            // an InterruptedException from this wait goes to onFailure, so none of
                            // them ends the loop.
                            command.completion.get(command.getTimeout(), TimeUnit.SECONDS)
                        } catch (e: Throwable) {
                            AppContext.logger().error(
                                "QUEUE_BIGFOOT",
                                command.getCommandName()
                                    .toString() + ".exception " + e.javaClass.simpleName.toString() + "} " + Thread.currentThread().name + " timeout in seconds: " + command.getTimeout()
                            )
                            command.onFailure(e)
                        }

                        // Cleared after every command, whether it succeeded or failed.
                        controller.activeCommand = null
                        // Integer seconds go into the tag; e.g. 2500 ms gives THREAD_WATCH_CMD_2.
                        val completionTimeInMillis =
                            System.currentTimeMillis() - command.createdAt
                        AppContext.logger().debug(
                            StringBuilder().append("THREAD_WATCH_CMD_")
                                .append(completionTimeInMillis / 1000).toString(),
                            "Millis from init->complete: " + completionTimeInMillis + " command: " + command.getCommandName()
                        )
                        AppContext.logger().debug(
                            "QUEUE_BIGFOOT",
                            "Completed: " + command.describe()
                        )
                    }
                } catch (e: InterruptedException) {
                    // An interrupt during sleep ends the loop without rethrowing; the thread's
                    // interrupt flag is left cleared.
                    AppContext.logger().debug("QUEUE_BIGFOOT", "Closed Queue")
                }
            }
        }
    }
}
