/*
 * Keeps the suspended state of controller.slotErrorType between resumptions, and on resume
 * re-enters that method with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package nordanor.controller2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SlotErrorTypeContinuation(val repository : NordaNorDeviceController, continuation : Continuation<*>) : ContinuationImpl(continuation as Continuation<Any?>) {
    var label : Int = 0
    var result : Any? = null
    var slot : Slot? = null
    var slotState : FirmwareFile? = null

    public override fun invokeSuspend(result : Result<Any?>) : Any? {
        this.result = result
        // The sign bit flags the re-entry below as a resumption of this continuation, following
        // Kotlin's suspend-function convention.
        this.label = this.label or Int.MIN_VALUE
        return repository.slotErrorType(0, null, this)
    }

}
