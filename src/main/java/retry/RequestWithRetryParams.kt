package retry

import kotlin.time.Duration

/**
 * With the defaults, retries are effectively unbounded and start at the ten-second default delay,
 * with no upper cap on the delay.
 */
data class RequestWithRetryParams(
    /**
     * Number of retries
     */
    val retries: Int = Int.MAX_VALUE - 1,
    /**
     * Initial delay
     */
    val initialDelay: Duration = DefaultTimeout.defaultTimeout,
    /**
     * The maximum possible delay
     */
    val maxDelay: Duration = Duration.INFINITE,
    val backoffFactor: Double = 2.0
)
