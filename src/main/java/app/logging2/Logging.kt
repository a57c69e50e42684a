/*
 * Forwards errors to Logger3's logErrorWithCause with the given name, message and cause, ignoring
 * every other argument.
 */
package app.logging2

import app.logging.Logger3

interface Logging {
    class LogHelper {
        companion object {
            @JvmStatic
            fun log(logging: Logging, activityName: String, message: String, e: Throwable, warning: Boolean?=null, errorLevel: Int, extra: Any?) {
                Logger3.instance.logErrorWithCause(activityName, message, e)
            }
        }
    }
}
