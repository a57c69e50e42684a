/*
 * Completion callback that starts the activity's pairingJob, if there is one, and ignores the
 * throwable.
 */
package app.adapt.flow

import com.jalsalix.adapt.ui.PairingActivity

class JobStarter(private val activity: PairingActivity) : (Throwable?) -> Unit {

  override fun invoke(throwable: Throwable?) {
      activity.pairingJob?.start()
  }
}
