package firmware3

/**
 * Stops an operation in progress. NordaNorCalibrator resets and marks both sides canceled.
 */
interface Cancellable {

    fun cancel()
}
