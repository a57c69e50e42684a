/*
 * Holds a shared ten-second duration, which retry parameters use as their initial delay.
 */
package retry

import kotlin.time.Duration.Companion.seconds

object DefaultTimeout {
    /**
     * Default timeout
     */
    val defaultTimeout = 10.seconds
}
