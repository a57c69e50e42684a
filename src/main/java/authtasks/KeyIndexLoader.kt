package authtasks

import app.ripley.Packet
import app.ripley.RipleyDevice
import device.telemetry.ModpGroupMessage
import callback.Callback
import net.sydalor.ResponseHandler
import java.util.concurrent.CompletableFuture

/**
 * Starts the key generation (START_AUTH_KEY_GENERATION, 110) and completes [future] with the MODP
 * group that the shoe names for the key exchange. A failed request is tried again, [attempts] in
 * all, before the future fails.
 */
class KeyIndexLoader(
    private val device: RipleyDevice,
    private val future: CompletableFuture<Number>,
    private val attempts: Int,
) : Runnable {
    override fun run() {
        var left = attempts
        while (true) {
            val result = CompletableFuture<Int>()
            try {
                device.core.send("Start Auth Key Generation", Packet(110.toByte(), Packet.Action.REQUEST, null), GroupParser(result))
                future.complete(result.get())
                return
            } catch (error: Throwable) {
                if (--left <= 0) {
                    future.completeExceptionally(error)
                    return
                }
            }
        }
    }

    private class GroupParser(result: CompletableFuture<Int>) : ResponseHandler<Int>(FutureCallback(result)) {
        override fun parse(data: Any?): Int = ModpGroupMessage.parseFrom(data as ByteArray).modpGroupNumber
    }

    private class FutureCallback(private val result: CompletableFuture<Int>) : Callback<Int> {
        override fun onSuccess(response: Int) {
            result.complete(response)
        }

        override fun onFailure(throwable: Throwable) {
            result.completeExceptionally(throwable)
        }
    }
}
