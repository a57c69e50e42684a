/*
 * Base for onboarding screens: it reports start and stop to the agent's ApplicationStateMonitor.
 * When a child activity launched with request code 23 returns RESULT_OK, it records the
 * FETCH_PROFILE step, navigates onward and closes itself. onActivityResult and onStop are final,
 * so subclasses can hook only onStart.
 */
package app.adapt.flow

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import adapt.settings.OnBoardingPreferenceStore
import adapt.setup.SetupStep
import com.jalsalix.adapt.AdaptRequirementsNotRequired as AdaptScreen
import app.navigation.OnBoardingDestination
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace

@Instrumented
abstract class AdaptBaseActivity : AppCompatActivity(), AdaptScreen, TraceFieldInterface {
  val store = OnBoardingPreferenceStore

  final override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    super.onActivityResult(requestCode, resultCode, intent)

    // A null result intent skips the check entirely, even when the result is RESULT_OK.
    intent?.let {
      if (resultCode == Activity.RESULT_OK && requestCode == 23) {
        store.setPairInfo(SetupStep.FETCH_PROFILE)
        OnBoardingDestination.navigate(this)
        finish()
      }
    }
  }

  final override fun _nr_setTrace(trace: Trace?) {
  }

  override fun onStart() {
    super.onStart()
    ApplicationStateMonitor.getInstance().activityStarted()
  }

  final override fun onStop() {
    super.onStop()
    ApplicationStateMonitor.getInstance().activityStopped()
  }

}
