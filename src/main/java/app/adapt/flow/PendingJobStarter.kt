/*
 * Completion callback that starts the activity's resetJob, if there is one, and ignores the
 * throwable.
 */
package app.adapt.flow

import com.jalsalix.adapt.ui.PairingActivity

class PendingJobStarter(private val activity: PairingActivity) : (Throwable?) -> Unit {

  override fun invoke(throwable: Throwable?) {
      activity.resetJob?.start()
  }
}
