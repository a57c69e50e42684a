package nordanor.controller

import adapt.kit.model.NordaNorBattery
import nordanor.controller2.KitController
import app.syvabex.AdaptIdentifier
import app.syvabex.ResultDispatcher
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref

/**
 * Reads the battery and suspends until a matching battery result arrives, or returns null on a
 * matching error.
 */
suspend fun KitController.syncBatteryCheck(dispatcherRef: Ref.ObjectRef<ResultDispatcher>): NordaNorBattery? {
    return suspendCoroutine { continuation ->
        val adaptIdentifier = AdaptIdentifier(UUID.randomUUID())

        // Guards against resuming the continuation more than once
        val resumed = AtomicBoolean(false)

        val resultDispatcher = ResultDispatcher(false)
        resultDispatcher.onAcceptedResult = { handlers ->
            handlers.onProgress = { batteryResult, _ ->
                if (batteryResult.adaptIdentifier == adaptIdentifier && !resumed.getAndSet(true)) {
                    continuation.resume(batteryResult.battery)
                }
            }
        }
        // An error for this call resumes with null instead of throwing.
        resultDispatcher.onErrorResult = {
            it.callback = {
                if (it.adaptIdentifier == adaptIdentifier && !resumed.getAndSet(true)) {
                    continuation.resume(null)
                }
            }
        }
        // Registered before the read goes out, so an immediate reply is not missed.
        addCallback(resultDispatcher)
        // Hands the dispatcher back to the caller through the shared reference.
        dispatcherRef.element = resultDispatcher
        sendIdentify(adaptIdentifier)
    }
}
