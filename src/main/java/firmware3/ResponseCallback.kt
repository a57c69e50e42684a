package firmware3

import adapt.device.SessionId
import adapt.device.SessionInfo
import response.ValueResponse
import java.util.concurrent.CompletableFuture

/**
 * Handles responses for [SessionTransfer]
 * @param command A [SessionTransfer.TransferCommand] that should be called when this request completes.
 * @param session The calling [SessionTransfer] instance
 * @param chunk A future waiting for the result of a block of data that was requesting from the device
 */
class ResponseCallback(
		/**
		 * The current session transfer operation
		 */
		private val session :SessionTransfer,

		/**
		 * A [SessionTransfer.TransferCommand] that should be called when this request completes.
		 */
		private val command :SessionTransfer.TransferCommand,

		/**
		 * A future waiting for the result of a block of data that was requesting from the device
		 */
		private val chunk :CompletableFuture<Unit>) : ValueResponse {

	// region Private Properties

	/**
	 * The session id that state changes are applied to
	 */
	private val value = SessionId(session.sessionId.id)

	// endregion

	// region ValueResponse Methods

	override fun onResponse(response: Any) {
		// Any response that is not a SessionInfo throws ClassCastException here.
		response as SessionInfo
		// The command is completed before transferChunk can post the sessionTransferData command.
		command.onSuccess(Unit)
		session.transferChunk(response, chunk)
	}

	override fun onFailure(throwable: Throwable) {
		command.onFailure(throwable)
		// Completing the future on failure unblocks the loop. The loop retries after the delay
		// while transferring is still true.
		chunk.complete(Unit)
		session.listener.onError(throwable)
	}

	override fun getValue(): SessionId = value

	// endregion
}
