/*
 * Adapts a Boolean ResponseListener to a TransferCommand: success forwards Unit and drops the
 * Boolean, while failures pass the throwable through.
 */
package firmware3

import response.ResponseListener

class CommandCallback(val command: SessionTransfer.TransferCommand) : ResponseListener<Boolean> {
    override fun onSuccess(value: Boolean) {
        command.onSuccess(Unit)
    }
    override fun onFailure(throwable: Throwable) {
        command.onFailure(throwable)
    }
}
