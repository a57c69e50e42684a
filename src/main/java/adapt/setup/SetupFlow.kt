/*
 * Base for the setup flows. It holds the ordered steps, the current step and the abstract order
 * and weight hooks.
 */
package adapt.setup

import android.os.Parcelable
import java.util.concurrent.atomic.AtomicInteger
import androidx.collection.SparseArrayCompat

abstract class SetupFlow : Parcelable {
    abstract fun order(): Int
    abstract fun weight(): Int
    var currentStep: SetupStep? = null
    /**
     * Keys only increase, so indexOfValue returns a position equal to the key minus one.
     */
    val steps = SparseArrayCompat<SetupStep>()
    val counter = AtomicInteger(0)
    // Steps are keyed by a running index starting at 1.
    fun addStep(step: SetupStep) {
        steps.put(counter.incrementAndGet(), step)
    }
}
