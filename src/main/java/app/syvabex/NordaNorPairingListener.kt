package app.syvabex

import android.os.Handler
import android.os.Looper
import pairing.NordaNorPairingResult
import pairing.FailedToStartBluetoothScannerError
import pairing.GeneralPairingError
import pairing.PairingException
import pairing.PairingState

/**
 * This class represents a function to call on a Pairing event
 *
 * @property postToMainThread(bool) specifies if the pairing callback should be communicated on the main
 * thread or not.
 * @property onErrorListener: lambda<[FailedToStartBluetoothScannerError]> to call on a general
 * error during scanner process
 * @property onFailureListener: lambda<[GeneralPairingError]> to optionally call upon failure
 * during pairing.
 * @property onPairedListener: lambda<[PairingState]> to call after a successful pairing event
 */
data class NordaNorPairingListener(
    val postToMainThread: Boolean = true,
) : ResultCallback<NordaNorPairingResult, PairingException> {
    /**
     * An optional lambda for receiving success events on succesful interactions
     */
    var onPairedListener: (PairingState.() -> Unit)? = null

    /**
     * An optional lambda for receiving failure events on failed interactions
     */
    var onFailureListener: (GeneralPairingError.() -> Unit)? = null

    /**
     * An optional lambda for receiving error events on failed interactions
     */
    var onErrorListener: (FailedToStartBluetoothScannerError.() -> Unit)? = null

    // Only created when callbacks are to be posted to the main thread; otherwise they run directly
    private val mainHandler = lazy { if (postToMainThread) Handler(Looper.getMainLooper()) else null }

    /**
     * Does nothing when no paired listener is set. With postToMainThread the listener runs later
     * on the main looper; otherwise it runs on the caller's thread before returning.
     */
    override fun onSuccess(result: NordaNorPairingResult) {
        onPairedListener?.let {
            // The first callback creates the handler; when postToMainThread is false the lazy
            // value stays null.
            val handler = mainHandler.value
            if (handler != null) {
                handler.post { it(result.pairingState) }
            } else it(result.pairingState)
        }
    }

    /**
     * Routes by error type: scanner start failures go to onErrorListener, general pairing failures
     * to onFailureListener. Any other PairingException subtype reaches no listener.
     */
    override fun onError(error: PairingException) {
        if (error is FailedToStartBluetoothScannerError) {
            onErrorListener?.let {
                val handler = mainHandler.value
                if (handler != null) {
                    handler.post { it(error) }
                } else it.invoke(error)
            }
        } else if (error is GeneralPairingError) {
            onFailureListener?.let {
                val handler = mainHandler.value
                if (handler != null) {
                    handler.post { it(error) }
                } else it.invoke(error)
            }
        }
    }
}
