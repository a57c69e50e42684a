/*
 * Restarts the app process in two hops. The companion's restart starts this activity in a new task
 * and ends the current process at once. The relaunched activity shows its layout, waits the
 * requested delay, picks an entry screen from the package manager's enabled states, starts it with
 * the splash flag, then finishes and ends its own process. Each hop asks for the next activity
 * before calling exit, so the launch is already handed to the system when the process stops.
 */
package com.jalsalix.adapt.ui

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import app.logging.Logger3
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.JordanLauncherAlias
import com.jalsalix.adapt.R
import com.jalsalix.adapt.SplashScreenActivity
import com.jalsalix.adapt.coroutine.MainCoroutineScope
import android.os.Bundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Instrumented
class AdaptRestartActivity : AppCompatActivity(), TraceFieldInterface {
    override fun _nr_setTrace(trace: Trace?) {
        // tracing is started explicitly in onCreate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        TraceMachine.startTracing("AdaptRestartActivity")
        // Calls enterMethod once and ignores a NoSuchFieldError; any other exception
        // still escapes onCreate.
        try {
            TraceMachine.enterMethod(null, "AdaptRestartActivity#onCreate", null)
        } catch (e: NoSuchFieldError) {
        }
        super.onCreate(savedInstanceState)
        // The restart layout stays on screen while the delay runs.
        setContentView(R.layout.adapt_restart_activity)

        // With no extras the defaults apply: show the splash screen and wait 2000 ms.
        val showSplashScreen = intent.getBooleanExtra("SHOW_SPLASH_SCREEN", true)
        val delayTime = intent.getLongExtra("PARAM_DELAY_TIME", 2000L)
        // A new MainCoroutineScope instance is used instead of lifecycleScope, and nothing in this
        // activity cancels it.
        MainCoroutineScope().launch {
            withContext(Dispatchers.Default) {
                delay(delayTime)
            }

            val app = BigfootApplication.globals.applicationOrThrow

            val pm = app.packageManager
            // All three intents are built, but only the chosen one is started.
            val splashIntent = Intent(app, SplashScreenActivity::class.java)
            val jordanIntent = Intent(app, JordanLauncherAlias::class.java)
            val loginIntent = Intent(app, LoginActivity::class.java)

            // Restart through the splash screen if it is enabled, otherwise through the
            // launcher alias if that is enabled, otherwise through the login screen
            val packageManager: Intent = (
                if (pm.getComponentEnabledSetting(ComponentName(app, SplashScreenActivity::class.java))
                    == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    || pm.getComponentEnabledSetting(ComponentName(app, SplashScreenActivity::class.java))
                    == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                ) splashIntent
                else if (pm.getComponentEnabledSetting(ComponentName(app, JordanLauncherAlias::class.java))
                    == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                ) jordanIntent
                else loginIntent
            ).putExtra(
                "PARAM_SPLASH_SCREEN_SHOW",
                showSplashScreen
            )
            // The next activity is started before finish and exit, so the request is made before
            // the process ends.
            this@AdaptRestartActivity.startActivity(packageManager)
            finish()
            Runtime.getRuntime().exit(0)
        }

        // Runs as soon as the coroutine is launched, not after the restart.
        TraceMachine.exitMethod()
    }

    public override fun onStart() {
        super.onStart()

        // Reports each start and stop to ApplicationStateMonitor so it can track foreground and
        // background.
        ApplicationStateMonitor.getInstance().activityStarted()
    }

    public override fun onStop() {
        super.onStop()

        ApplicationStateMonitor.getInstance().activityStopped()
    }

    companion object Restarter {
        fun restart(showSplashScreen: Boolean, delayTime: Long) {
            Logger3.instance.logBreadcrumb("PROCESS KILL AND RESTART")

            val app = BigfootApplication.globals
            val intent: Intent = Intent(app.application, AdaptRestartActivity::class.java).apply {
                // Required because the activity is started from the Application context, not from
                // an activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // These keys are the ones onCreate reads.
                putExtra("SHOW_SPLASH_SCREEN", showSplashScreen)
                putExtra("PARAM_DELAY_TIME", delayTime)
            }

            app.application.startActivity(intent)
            // Runs right after startActivity, so the breadcrumb and the launch request are the
            // last work done in this process.
            Runtime.getRuntime().exit(0)
        }
    }
}
