package firmware3

import java.util.concurrent.atomic.AtomicInteger

/**
 * Shared by all instances, so timer names are unique, starting at 1.
 */
object CalibrateFitIds {
    // numbers the calibration timer names
    val counter = AtomicInteger(0)
}
