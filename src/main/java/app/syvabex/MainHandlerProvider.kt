/*
 * Supplies a main-looper Handler when the listener's postToMainThread flag is set, and null
 * otherwise; every invoke builds a new Handler.
 */
package app.syvabex

import android.os.Handler
import android.os.Looper

internal class MainHandlerProvider(private val settings: NordaNorPairingListener) :
        () -> Handler? {

  override fun invoke(): Handler? {
    val handler =
            if (settings.postToMainThread) {
              Handler(Looper.getMainLooper())
            } else {
              null
            }
    return handler
  }
}
