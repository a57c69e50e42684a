/*
 * Tracks a busy flag for each shoe side and runs a callback only when clearing one side leaves
 * both sides idle. setBusy marks a side from a Shoe value, and runIfIdle uses clearBusy to detect
 * the busy-to-idle step.
 */
package app.adapt.state

import com.jalsalix.adapt.adk.Shoe

class BusyGate {

    companion object {
        fun runIfIdle(gate: BusyGate, left: Boolean, action: Function0<Unit>) {
            // With both sides busy, runIfIdle(gate, true) leaves right busy and does nothing; a
            // later runIfIdle(gate, false) returns true and runs the action. On an idle gate the
            // action never runs.
            if (gate.clearBusy(left)) {
                gate.leftBusy = false
                gate.rightBusy = false
                action.invoke()
            }
        }
    }

    var leftBusy = false
    var rightBusy = false

    fun setBusy(busy: Boolean, shoe: Shoe) {
        if (shoe.isLeft) {
            leftBusy = busy
        } else {
            rightBusy = busy
        }
    }

    // Clears one side; true only when this left the gate idle
    fun clearBusy(left: Boolean): Boolean {
        if (!isBusy()) {
            return false
        }
        if (left) {
            leftBusy = false
        } else {
            rightBusy = false
        }
        return !isBusy()
    }

    fun isBusy(): Boolean {
        return leftBusy || rightBusy
    }
}
