package firmware3

import nordanor.controller2.BigfootCommand
import nordanor.controller2.SessionHolder
import nordanor.session.NordaNorSessionId
import nordanor.session.NordaNorSessionInformation
import adapt.device.SessionInfo
import android.content.Context
import app.syvabex.AdaptIdentifier
import app.concurrent2.ExecutorType
import app.ripley.BluetoothAdaptDevice
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import java.util.concurrent.CompletableFuture

/**
 * A single session transfer request. Manages a single sessions transfer to /from the NordaNorDevice
 * @param sessionName The name of the session
 * @param sessionId The id of the session
 * @param transport The transport to use for the transfer
 * @param commandSink The sink to which commands are sent
 * @param errorHandler A function that handles errors that occur during the transfer
 */
class SessionTransfer(
		context :Context,
		internal val sessionName: String,
		internal val sessionId :NordaNorSessionId,
		private val transport: BluetoothAdaptDevice,
		private val commandSink: (BigfootCommand<*>) -> Unit,
		private val errorHandler: (Throwable) -> Boolean,
		resultCallback: ResultCallback) : TransferSettings, Session {

	// region Nested classes

	/**
	 * A command to send a message to the NordaNorDevice
	 * @param name The name of the command
	 * @param action The action to perform when the command is executed
	 */
	inner class TransferCommand(name :String, action :(TransferCommand) -> Unit) : BigfootCommand<Unit>() {

		/**
		 * The name of the command being issued
		 */
		private val commandName = "$sessionName $sessionId $name"

		/**
		 * A callback to execute when the command has complete
		 */
		private val callback :() -> Unit = { action(this) }

		/**
		 * The id of this command used to communicate with the NordaNorDevice
		 */
		private val commandId = AdaptIdentifier(UUID.randomUUID())

		// region BigfootCommand Methods

		override fun getCommandName(): String = commandName

		override fun getPriority(): Int = 1

		/**
		 * Errors are handled by errorHandler, which is why handleError is empty.
		 */
		override fun isHandled(error: Throwable): Boolean = errorHandler(error)

		override fun getRequest(): AdaptIdentifier = commandId

		override fun getCompletion(): () -> Unit = callback

		override fun handleError(throwable: Throwable) {
			// Fulfilled by errorHandler
		}

		override fun handleResult(result: Unit) {}

		// endregion
	}

	// endregion

	// region Private Properties

	/**
	 * The file where session information is stored
	 */
	private val sessionFile = File(
		TransferSettings.SessionStore.getSessionDirectory(context), "$sessionName/${sessionId.id}")
			.also { sessionFile ->
				if (!sessionFile.exists()){
					sessionFile.parentFile?.let { parentFile ->
						parentFile.mkdirs()
						sessionFile.createNewFile()
					}
				}
			}

	/**
	 * Whether the session is currently being transferred
	 */
	internal var transferring = false

	/**
	 * The listener that will respond to events in the transfer
	 */
	internal val listener = SessionResultHandler(resultCallback, this)

	/**
	 * Throws ClassCastException if resultCallback is not a SessionHolder.
	 */
	init {
		// The result callback is told which session it receives results for
		(resultCallback as SessionHolder).sessionId = sessionId
	}

	/**
	 * The thread that is currently handling the transfer
	 */
	private var transferThread :Thread? = null

	/**
	 * The speed at which the transfer is occurring
	 */
	private var transferSpeed = TransferSettings.TransferSpeed.SLOW

	/**
	 * The lock for the session file
	 */
	private val lock = Any()

	// endregion

	// region Public Methods

	/**
	 * Clears the locally cached session data
	 */
	fun clearSessionData() : Boolean {
		// Stops any running loop without telling the device, then truncates the cache to zero
		// bytes. Returns false if the write throws.
		cancelTransfer(notifyDevice = false)
		return try {
			synchronized(lock) {
				sessionFile.writeBytes(byteArrayOf())
			}
			true
		} catch (t :Throwable) {
			false
		}
	}

	/**
	 * Starts a loop to transfer chunks of data from the device
	 */
	fun startTransferLoop() {
		// Prevents a second loop for the same transfer; only cancelTransfer or reaching the final
		// chunk clears this flag.
		if (transferring) return
		transferring = true
		ExecutorType.IO.dispatch {
			try {
				transferThread = Thread.currentThread()
				var requested = false
				while (transferring) {
					requested = true
					val chunk = CompletableFuture<Unit>()
					// The request runs as a separate IO task so this thread stays free to wait on
					// the future.
					ExecutorType.IO.dispatch {
						sendCommand("sessionDetermineSessionInfo") { command ->
							transport.setStateChangeListener(
									ResponseCallback(this@SessionTransfer,
											command, chunk))
						}
					}
					// Blocks this loop thread until the session-info response and any chunk
					// request it triggers have finished. Every path in ResponseCallback,
					// transferChunk and ChunkReceiver completes this future; if one did not, the
					// loop would hang here.
					chunk.get()
					// Pause between requests: 1500 ms at SLOW, or 250 ms once setFastSpeed has
					// been called.
					Thread.sleep(transferSpeed.delayMs)
				}

				// True once the loop body has run, so sessionTransferComplete is sent only after
				// at least one request.
				if (requested) {
					sendCommand("sessionTransferComplete(clearTransfer)",
							CommandDispatcher(this))
				}
			} catch (t :Throwable) {
				// An interrupt from cancelTransfer is a normal stop, not an error. Because it
				// skips the code after the loop, no completion command is sent.
				if (t !is InterruptedException)
					listener.onError(t)
			} finally {
				if (transferThread == Thread.currentThread()) transferThread = null
			}
		}
	}

	/**
	 * Cancels the data transfer from the NordaNorDevice
	 */
	fun cancelTransfer(notifyDevice: Boolean) {
		transferThread?.interrupt()
		if (notifyDevice) {
			sendCommand("sessionCancelFirmware") { command ->
				transport.awaitDisconnect(CommandCallback(command))
			}
		}
		transferring = false
	}

	// endregion

	// region Internal Methods

	/**
	 * Posts a transfer command to the command sink
	 * @param name The name of the command
	 * @param action The action to run when the command is executed
	 */
	internal fun sendCommand(name :String, action :(TransferCommand) -> Unit) =
		commandSink(TransferCommand(name, action))

	/**
	 * Transfers the chunk at [sessionInfo] from the device
	 */
	internal fun transferChunk(
			sessionInfo : SessionInfo,
			chunk: CompletableFuture<Unit>) {

		val sessionBytes = readSessionBytes()
		val progress = sessionBytes.size.toFloat()
		// Example: size 1300 with 1024 bytes cached leaves 276, so 276 are requested. With 200
		// cached, the request is capped at bufferSize 512.
		val remaining = sessionInfo.size.toFloat() - progress
		val byteRequest =
			if (remaining > transferSpeed.bufferSize)
				transferSpeed.bufferSize else remaining.toInt()

		val update = NordaNorSessionInformation.FACTORY
				.create(sessionInfo, readSessionBytes().size)
		// Nothing is left to request. State 2 means this is the final response, so the loop ends
		// and the whole cache is decoded. Otherwise the future is completed and the loop polls
		// again after the delay.
		if (byteRequest < 1) {
			if (sessionInfo.state == 2) {
				transferring = false
				listener.onProgress(update)
				listener.decodeResult(Pair(sessionInfo, sessionBytes))
				chunk.complete(Unit)
			} else {
				chunk.complete(Unit)
			}
		} else {
			sendCommand("sessionTransferData") { command ->
				transport.subscribeChunked(sessionId.id,
						progress.toInt(),
						byteRequest,
						ChunkReceiver(this@SessionTransfer, update, sessionInfo, command, chunk))
			}
		}
	}

	/**
	 * Get the current session transfer speed
	 * @return The current session transfer speed
	 */
	override val speed get() = transferSpeed

	/**
	 * Read the session bytes from the disk
	 * @return The session bytes
	 */
	internal fun readSessionBytes() = synchronized(lock){ sessionFile.readBytes() }

	/**
	 * Change the session read speed to [TransferSettings.TransferSpeed.FAST]
	 */
	override fun setFastSpeed() { transferSpeed = TransferSettings.TransferSpeed.FAST }

	/**
	 * Write new [bytes] to the session cache
	 */
	internal fun appendBytes(bytes: ByteArray) {
		// Append mode makes each chunk extend the cache. This uses the same lock as reads and
		// clearing.
		synchronized(lock) { FileOutputStream(sessionFile, true).use { it.write(bytes) } }
	}

	/**
	 * Does the [sessionInfo] state indicate the final response from the device?
	 */
	internal fun isFinalResponse(sessionInfo: SessionInfo?) = sessionInfo?.state == 2

	// endregion
}
