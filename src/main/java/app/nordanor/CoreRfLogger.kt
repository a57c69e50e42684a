/*
 * Sends CoreRF log calls to the app logger and, when asked, also reports them as telemetry. A
 * companion object holds static helpers for GL texture setup, draining GL errors, direct float
 * buffers, string resource lookup, and mapping a ConnectionStage to the public ConnectionState.
 */
package app.nordanor

import android.opengl.GLES20
import android.opengl.GLU
import app.nordanor.ConnectionStage.*
import app.syvabex.NordaNor
import app.syvabex.ConnectionState
import core.AppContext
import app.ripley.Logger2
import telemetry.ErrorTelemetry
import telemetry.MessageTelemetryInfo
import telemetry.WarningTelemetry
import app.logging.Logger3 as LogWrapper
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

internal class CoreRfLogger : Logger2 {

  /**
   * When flag is set, an error telemetry record goes out first, with the throwable's localized
   * message appended if there is one. The local error log is written in every case.
   */
  override fun logError(message: String, thr: Throwable?, flag: Boolean, tag: String?) {
    if (flag) {
      NordaNor.logger.report(
        ErrorTelemetry(
          MessageTelemetryInfo(
            message = "CoreRF:$message ${thr?.let { "Exception: ${it.localizedMessage}" } ?: ""}"
          )
        )
      )
    }
    AppContext.logger().apply {
      // The tag becomes "CoreRF", or "CoreRF:<tag>" when a tag is given.
      val s = "CoreRF${tag?.let { ":$it" } ?: ""}"
      thr?.let {
        NordaNor.CoreRfError(thr.message ?: message)
      }
      error(s, message)
    }
  }

  /**
   * Never reports telemetry and always logs at warn level.
   */
  override fun logMessage(message: String, thr: Throwable?, tag: String?) {
    AppContext.logger().apply {
      val s = "CoreRF${tag?.let { ":$it" } ?: ""}"
      thr?.let {
        NordaNor.CoreRfError(thr.message ?: message)
      }
      warn(s, message)
    }
  }

  /**
   * Works like logError, but reports warning telemetry and logs at warn level instead of error.
   */
  override fun logDetailed(message: String, thr: Throwable?, flag: Boolean, tag: String?) {
    if (flag) {
      NordaNor.logger.report(
        WarningTelemetry(
          MessageTelemetryInfo(
            message = "CoreRF:$message ${thr?.let { "Exception: ${it.localizedMessage}" } ?: ""}"
          )
        )
      )
    }
    AppContext.logger().apply {
      val s = "CoreRF${tag?.let { ":$it" } ?: ""}"
      thr?.let {
        NordaNor.CoreRfError(thr.message ?: message)
      }
      warn(s, message)
    }
  }

  override fun logInfo(message: String) {
    AppContext.logger().apply {
      info("CoreRF", message)
    }
  }

  companion object {
    @JvmStatic
    fun setupTexture(texTarget: Int, texId: Int) {
      GLES20.glBindTexture(texTarget, texId)
      checkGlError()
      GLES20.glTexParameteri(texTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
      checkGlError()
      GLES20.glTexParameteri(texTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
      checkGlError()
      GLES20.glTexParameteri(texTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
      checkGlError()
      GLES20.glTexParameteri(texTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
      checkGlError()
    }

    @JvmStatic
    fun checkGlError() {
      var error = GLES20.GL_NO_ERROR
      // glGetError returns one queued flag per call, so the loop drains all of them and logs each.
      // It keeps the last one so it can be logged once more through logGlError.
      while (true) {
        val glError = GLES20.glGetError()
        if (glError == GLES20.GL_NO_ERROR) {
          break
        }
        LogWrapper.error("GlUtil", "glError: ${GLU.gluErrorString(glError)}")
        error = glError
      }
      if (error != GLES20.GL_NO_ERROR) {
        logGlError("glError: ${GLU.gluErrorString(error)}")
      }
    }

    @JvmStatic
    fun logGlError(message: String) {
      LogWrapper.error("GlUtil", message)
    }

    @JvmStatic
    fun createFloatBuffer(values: FloatArray?): FloatBuffer {
      // Allocates 4 bytes per float in native byte order; for example, 3 values take 12 bytes. A
      // null array fails at !!.
      val bb: ByteBuffer = ByteBuffer.allocateDirect(
        values!!.size * java.lang.Float.BYTES
      )
      bb.order(ByteOrder.nativeOrder())
      val fb = bb.asFloatBuffer()
      fb.put(values)
      // Resets the position to 0, so readers start at the first value.
      fb.flip()
      return fb
    }

    @JvmStatic
    fun resolveString(enabled: Boolean, name: String): String {
      // When enabled, name is looked up as a string resource in the app's package, and any failure
      // falls back to the default. When disabled, name is returned unchanged.
      if (enabled) {
        return runCatching {
          val app = NordaNor
          app.application.getString(
            app.application.resources.getIdentifier(
              name,
              "string",
              app.application.packageName
            )
          )
        }.getOrDefault("")
      }
      return name
    }

    @JvmStatic
    fun ConnectionStage.toConnectionState(): ConnectionState {
      var result: ConnectionState
      // The when is exhaustive, so any new stage must be mapped here. In-progress stages collapse
      // to CONNECTING, the three closed stages to NOT_CONNECTED, and both user-intervention stages
      // to one state.
      when (this) {
        NOT_INITIATED -> {
          ConnectionState.NOT_INITIATED
        }
        CONNECTION_STARTING,
        CONNECTING,
        CONNECTED_AND_STARTING_AUTHENTICATION_FLOW,
        CONNECTED_AND_GETTING_INFORMATION,
        -> {
          ConnectionState.CONNECTING
        }
        CONNECTED_AND_AUTHENTICATION_FAILURE -> {
          ConnectionState.CONNECTED_AND_AUTHENTICATION_FAILURE
        }
        CONNECTED_AND_REQUIRES_AUTHENTICATION -> {
          ConnectionState.CONNECTED_AND_REQUIRES_AUTHENTICATION
        }
        CONNECTED_AND_AUTHENTICATED -> {
          ConnectionState.CONNECTED_AND_AUTHENTICATED
        }
        CONNECTED_AND_AUTHENTICATED_REMOTELY -> {
          ConnectionState.CONNECTED_AND_AUTHENTICATED_THROUGH_OTHER_NORDANOR
        }
        BONDING_REQUIRED_BY_USER -> {
          ConnectionState.BOND_DIALOG_PRESENT
        }
        BONDING_FAILED -> {
          ConnectionState.BONDING_DID_NOT_COMPLETE
        }
        DISCONNECTED,
        CLOSED,
        FORCED_CLOSE_BY_CORE_RF,
        -> {
          ConnectionState.NOT_CONNECTED
        }
        USER_INTERVENTION_REQUIRED,
        USER_INTERVENTION_REQUIRED_BLE,
        -> {
          ConnectionState.USER_INTERVENTION_REQUIRED
        }
      }.also {
        // Every mapping is logged as "stage -> state" before it is returned.
        AppContext.logger().info("ConnectionState", "$name -> ${it.name}")
        result = it
      }
      return result
    }
  }
}
