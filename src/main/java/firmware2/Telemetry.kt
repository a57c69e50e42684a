package firmware2

/**
 * Read-only view of update progress; this interface places no bound on progress.
 */
interface Telemetry {
    /**
     * The current progress
     */
    val progress: Float

    /**
     * The estimate of the remaining time
     */
    val sample: RemainingEstimate
}
