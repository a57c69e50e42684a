/*
 * Sealed base for parcelable pairing states. describe() wraps the name, e.g. PairingState[state:
 * StoppingPairingState].
 */
package pairing

import android.os.Parcelable

sealed class PairingState : Parcelable {
    abstract fun getStateName(): String
    fun describe(): String = "PairingState[state: ${getStateName()}]"
}
