package firmware3

import nordanor.session.NordaNorSessionId
import android.content.Context
import java.io.File

/**
 * Settings and utilities related to session transfers.
 */
interface TransferSettings {

	/**
	 * The different transfer speeds that can be set for session transfers
	 * @param delayMs The delay in milliseconds between each transfer request
	 */
	enum class TransferSpeed(val delayMs :Long) {
		SLOW(1500),
		FAST(250);

		/// The largest number of bytes requested per transfer
		val bufferSize = 512
	}

	/**
	 * An object that manages the storage of transfer session data.
	 * This allows for the storage and retrieval of session data in session transfers.
	 */
	object SessionStore {

		/**
		 * The size reported when the session file doesn't exist
		 */
		val initialValue = 0

		/**
		 * Gets the cached size of the data present in the session.
		 * This doesn't actually contact the device.
		 * @return The size of the session as an integer if the session is valid. Otherwise, zero
		 */
		fun getSessionSize(context :Context, deviceId : String, sessionId :NordaNorSessionId) : Int {
			// One cache file per device id and session number, under the shared session directory.
			val sessionFile = File(getSessionDirectory(context), deviceId+"/"+sessionId.id)
			// A missing file is created empty, so a new session reports zero bytes; initialValue
			// is returned only if creation fails.
			if (!sessionFile.exists()){
				sessionFile.parentFile?.let { parentFile ->
					parentFile.mkdirs()
					sessionFile.createNewFile()
				}
			}
			return if (!sessionFile.exists()) {
				initialValue
			} else {
				// The size is the full count of cached bytes, read into memory to measure it.
				sessionFile.readBytes().size
			}
		}

		fun getSessionDirectory(context :Context) = File(
				"${context.filesDir}/nordanor_session_data"
		)
	}
}
