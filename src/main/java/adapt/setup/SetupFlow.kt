package adapt.setup

import android.os.Parcelable
import java.util.concurrent.atomic.AtomicInteger
import p.h_2

abstract class SetupFlow : Parcelable {
    abstract fun order(): Int
    abstract fun weight(): Int
    var currentStep: SetupStep? = null
    val steps = h_2<SetupStep>()
    /**
     * The counter only increments, so step keys stay unique within one flow.
     */
    val counter = AtomicInteger(0)
    // Steps are keyed by a running index starting at 1.
    fun addStep(step: SetupStep) {
        steps.f(counter.incrementAndGet(), step)
    }
}
