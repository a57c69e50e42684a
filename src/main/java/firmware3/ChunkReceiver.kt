package firmware3

import adapt.device.SessionInfo
import nordanor.session.NordaNorSessionInformation
import app.syvabex.AdaptIdentifier
import app.syvabex.SessionUnexpectedError
import response.CompletableResponse
import java.util.concurrent.CompletableFuture

/**
 * Receives chunks of session data from the device
 * @param session The current session transfer that is asking for [SessionTransfer.TransferCommand] handling
 * @param sessionInformation The current information about the session such as size and source
 * @param sessionInfo The current information about the session transfer process
 * @param command A command to perform when responding to the session request.
 * @param chunk A completion object for the current data transfer chunk
 */
class ChunkReceiver(
		private val session :SessionTransfer,
		private val sessionInformation :NordaNorSessionInformation,
		private val sessionInfo :SessionInfo,
		private val command :SessionTransfer.TransferCommand,
		private val chunk :CompletableFuture<Unit>) : CompletableResponse {

	// region CompletableResponse Methods

	override fun onChunk(data :Any) {
		val chunk = data as ByteArray
		try {
			// Chunks that arrive after the transfer has stopped are dropped. The command and the
			// future are still completed in finally.
			if (session.transferring) {
				// Example: 900 bytes cached plus a 100-byte chunk, with size 1000, gives
				// (900+100)/1000*100 = 100.
				val progress = (session.readSessionBytes().size + chunk.size)
						.toFloat() / sessionInfo.size.toFloat() * 100
				session.appendBytes(chunk)
				val newBytes = session.readSessionBytes()
				val update = sessionInformation.copy(
						bytesDownloaded = newBytes.size)

				// The transfer ends only when all bytes are present and the device reported state
				// 2. Otherwise only progress is reported.
				if (progress >= 100 && session.isFinalResponse(sessionInfo)) {
					session.transferring = false
					session.listener.onProgress(update)
					session.listener.decodeResult(Pair(sessionInfo, newBytes))
				} else {
					session.listener.onProgress(update)
				}
			}
		} catch (t :Throwable) {
			// An interrupt reports the current byte count as progress rather than as an error.
			if (t is InterruptedException) {
				session.listener.onProgress(
						sessionInformation.copy(
								bytesDownloaded = session
										.readSessionBytes().size))
			}
			else {
				session.listener.onError(t)
			}
		} finally {
			// Always runs, so the loop's chunk.get() returns whatever happened above.
			command.onSuccess(Unit)
			completeChunk()
		}
	}

	override fun onFailure(throwable :Throwable) {
		command.onFailure(throwable)
		session.listener.onError(throwable)
		completeChunk()
	}

	override fun onProgress(current :Float, total :Float) {}

	/**
	 * Reports the information from before this chunk as the starting progress.
	 */
	override fun onStart() { session.listener.onProgress(sessionInformation) }

	override fun onUnexpectedResponse(response :Any) {
		// A response of any type, Boolean or not, is reported as an error and the chunk
		// is completed.
		session.listener.onError(
				SessionUnexpectedError(session.sessionName, request = AdaptIdentifier.NONE,
						sessionId = session.sessionId,
						message = "Un expected response called. "
								+ "This should not be invoked. CRITICAL FAILURE"))
		command.onSuccess(Unit)
		completeChunk()
	}

	// endregion

	// region Public Methods

	fun completeChunk() {
		chunk.complete(Unit)
	}

	// endregion
}
